/*
 * Shows one icon per SeatItem in view_grid_item cells, using seatId as the drawable resource id.
 * The cell's text view is never set, so it keeps what the layout inflates.
 */
package com.mimedor.sdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimedor.sdr.R;

import java.util.List;

/**
 * Grid cells of a class's seats, one icon each.
 */
public class PopGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SeatItem> mItems;

	public PopGridAdapter(Context context, List<SeatItem> items) {
		this.mInflater = LayoutInflater.from(context);
		this.mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int location) {
		return mItems.get(location);
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_grid_item, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_grid_icon)).setImageResource(mItems.get(position).seatId);
		return convertView;
	}

	public static class SeatItem {
		/**
		 * Passed straight to setImageResource, so it must be a drawable resource id.
		 */
		public int seatId;
	}
}
