/*
 * Builds a horizontal row of five equal-width buttons in code and tags each with its index in
 * LABELS. A click forwards that index to the matching SortSelectedListener method. Clicks before a
 * listener is set are ignored.
 */
package com.mimedor.sdr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mimedor.sdr.impl.SortSelectedListener;

/**
 * Sort bar: one button per sort choice of SortSelectedListener.
 */
public class GoodsListSort extends LinearLayout implements View.OnClickListener {

	private static final String[] LABELS = { "关注", "销量", "价格降", "价格升", "最新" };
	private SortSelectedListener listener;

	public GoodsListSort(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < LABELS.length; i++) {
			Button button = new Button(context);
			button.setText(LABELS[i]);
			// The tag is the index onClick switches on, so the order of LABELS must match the
			// cases there.
			button.setTag(i);
			button.setOnClickListener(this);
			// Width 0 with weight 1 splits the row equally among the buttons.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setSortSelectedListener(SortSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		switch ((Integer) v.getTag()) {
		case 0:
			listener.SortByFocus();
			break;
		case 1:
			listener.SortBySales();
			break;
		case 2:
			listener.SortByPriceDown();
			break;
		case 3:
			listener.SortByPriceUp();
			break;
		// Index 4, 最新, lands in default.
		default:
			listener.SortByPutime();
			break;
		}
	}
}
