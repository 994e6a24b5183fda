/*
 * A FrameLayout that gives itself full-width, wrap-content layout params. It does this whether it
 * is built from code or inflated from XML.
 */
package com.mimedor.sdr.ui.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class ImagePickerView extends FrameLayout {

	public ImagePickerView(Context context) {
		super(context);
		// Both constructors go through init, so every instance gets the same params.
		init();
	}

	public ImagePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
			
	private void init(){
		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		final LayoutInflater inflater = LayoutInflater.from(getContext());
	}
		
}
