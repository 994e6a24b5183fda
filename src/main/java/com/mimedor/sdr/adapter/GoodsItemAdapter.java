/*
 * Binds Product rows into the view_school_item layout. Its name line shows the product name, and
 * its address line shows the tag and price. There is no holder, so each call looks up both text
 * views again.
 */
package com.mimedor.sdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimedor.sdr.R;
import com.mimedor.sdr.model.Product;

import java.util.List;

/**
 * Product rows: name, tag and price.
 */
public class GoodsItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Product> products;

	public GoodsItemAdapter(Context context, List<Product> products) {
		this.mInflater = LayoutInflater.from(context);
		this.products = products;
	}

	public int getCount() {
		return products.size();
	}

	public Object getItem(int location) {
		return products.get(location);
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_school_item, null);
		}
		Product product = products.get(position);
		((TextView) convertView.findViewById(R.id.tv_school_name)).setText(product.name);
		((TextView) convertView.findViewById(R.id.tv_school_address)).setText(product.tag + "  ￥" + product.price);
		return convertView;
	}
}
