/*
 * Binds each map of the list to a view_price_item row, reading the keys categoryType, seatNum and
 * price. A ViewHolder stored in the row's tag caches the three text views, so they are looked up
 * once per inflated row.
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
 * Adapter for class kind rows of a school: licence type, seats and price.
 */
public class PriceItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	public PriceItemAdapter(Context context, List<Map<String, String>> listMap) {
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
		// Only freshly inflated rows get a new holder; a recycled row was made here with its
		// holder already in the tag, which the else branch reads back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_price_item, null);
			viewHolder = new ViewHolder();
			viewHolder.categoryType = (TextView) convertView.findViewById(R.id.tv_category_type);
			viewHolder.seatNum = (TextView) convertView.findViewById(R.id.tv_seat_num);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_class_price);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		Map<String, String> map = listMap.get(position);
		// A missing key gives null, which the TextView shows as empty.
		viewHolder.categoryType.setText(map.get("categoryType"));
		// Example: seatNum "4" shows as "4人班"; a missing key shows as "null人班", because
		// concatenation prints null.
		viewHolder.seatNum.setText(map.get("seatNum") + "人班");
		viewHolder.price.setText("￥" + map.get("price"));
		return convertView;
	}

	static class ViewHolder {
		private TextView categoryType;// 驾照类型
		private TextView seatNum;// 座位数
		private TextView price;// 价格
	}
}
