/*
 * Binds maps with the keys driveSchool and address to view_school_item rows. The two text views
 * are cached in a ViewHolder set as the row's tag. The list is held by reference, so the caller
 * updates it and then notifies the adapter.
 */
package com.mimedor.sdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimedor.sdr.R;

import java.util.List;
import java.util.Map;

/**
 * Adapter for school rows: name and address.
 */
public class SchoolItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	public SchoolItemAdapter(Context context, List<Map<String, String>> listMap) {
		this.mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
	}

	public int getCount() {
		return this.listMap.size();
	}

	public Object getItem(int location) {
		return this.listMap.get(location);
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows get a holder in their tag; a recycled row already carries one, so the else
		// branch reads it back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_school_item, null);
			viewHolder = new ViewHolder();
			viewHolder.schoolName = (TextView) convertView.findViewById(R.id.tv_school_name);
			viewHolder.address = (TextView) convertView.findViewById(R.id.tv_school_address);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		Map<String, String> map = listMap.get(position);
		// A missing key gives null, which the TextView shows as empty.
		viewHolder.schoolName.setText(map.get("driveSchool"));
		viewHolder.address.setText(map.get("address"));
		return convertView;
	}

	static class ViewHolder {
		private TextView schoolName;// 驾校名称
		private TextView address;// 驾校地址
	}
}
