package com.mimedor.sdr.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.mimedor.sdr.view.GoodsListSort;

/**
 * Sort bar of the meals list, the same buttons as the goods list's.
 */
public class MealsListSort extends GoodsListSort {

	public MealsListSort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
