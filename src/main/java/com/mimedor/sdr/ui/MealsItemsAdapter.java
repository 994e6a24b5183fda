package com.mimedor.sdr.ui;

import android.content.Context;

import com.mimedor.sdr.adapter.GoodsItemAdapter;
import com.mimedor.sdr.model.Product;

import java.util.List;

/**
 * Rows of the meals list, shown as product rows.
 */
public class MealsItemsAdapter extends GoodsItemAdapter {

	public MealsItemsAdapter(Context context, List<Product> products) {
		super(context, products);
	}
}
