/*
 * Binds a list of ClassItem values to grid cells inflated from view_grid_item, setting the icon
 * from iconId and the label from className. The list is kept by reference, so the caller changes
 * it and then notifies the adapter.
 */
package com.mimedor.sdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimedor.sdr.R;

import java.util.List;

/**
 * Grid cells of a school's classes: the icon and the class name.
 */
public class ClassGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ClassItem> mItems;

	public ClassGridAdapter(Context context, List<ClassItem> items) {
		this.mInflater = LayoutInflater.from(context);
		this.mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int location) {
		return mItems.get(location);
	}

	/**
	 * Ids are just positions, so they change when the list is reordered.
	 */
	public long getItemId(int postion) {
		return postion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; both icon and text are set on every call, so
		// nothing from an earlier item remains.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_grid_item, null);
		}
		ClassItem item = mItems.get(position);
		((ImageView) convertView.findViewById(R.id.iv_grid_icon)).setImageResource(item.iconId);
		((TextView) convertView.findViewById(R.id.tv_grid_text)).setText(item.className);
		return convertView;
	}

	public static class ClassItem {
		public int iconId;
		public String className;
		/**
		 * Carried for the caller; the cell never shows it.
		 */
		public String classId;
	}
}
