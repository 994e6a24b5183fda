/*
 * A horizontal row of equal-weight buttons, one per option map. Each button is labelled with the
 * map's "name" and reports the map's "index" to an OnItemListener when tapped. setOptList clears
 * the row first, so each call replaces the buttons rather than adding to them.
 */
package com.mimedor.sdr.ui.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class OptLayout extends LinearLayout {

	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
	private Context context;
	public OptLayout(Context context) {
		super(context);
		init(context);
	}

	public OptLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Weight 1 lets this row share spare space with its siblings in a parent LinearLayout.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	    this.setOrientation(LinearLayout.HORIZONTAL);
	    
	}

	public void setOptList(List<Map<String, Object>> optList, final OnItemListener l){
		
		this.removeAllViews();
		for (int i = 0; i < optList.size(); i++) {
			// 显示按钮
			final Map<String, Object> opt = optList.get(i);
			Button t1 = new Button(getContext());
			// Wrap width with weight 1 splits the spare width among the buttons; the height is
			// 40dp converted to pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
	                    Util.dip2px(getContext(), 40), 1);
			// A lone button gets 30 px side margins instead of 10, so it does not span the whole
			// row; setMargins takes pixels.
			if(optList.size()==1){
				params.setMargins(30, 10, 30, 10);
			}else{
				params.setMargins(10, 10, 10, 10);
			}
	            
	        t1.setBackgroundColor(android.R.color.transparent);       
			
	        t1.setLayoutParams(params);
	        ColorStateList csl =getContext().getApplicationContext().getResources().getColorStateList(R.color.button_font);
	        t1.setTextColor(csl);
	        // Each map needs a non-null "name"; a missing one makes toString throw
	        // NullPointerException.
	        t1.setText(opt.get("name").toString());
	        t1.setTag("xx");
	        t1.setGravity(Gravity.CENTER);
	        t1.setBackgroundResource(R.drawable.opt_button);
	        // "index" must be an Integer: a missing entry throws NullPointerException on unboxing,
	        // and any other type throws ClassCastException. Keeping it in a final local lets the
	        // listener report this button's own value rather than the loop counter.
	        final int index = (Integer)opt.get("index");
	        t1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					System.out.println("pppp:"+index);
					l.onClick(index);
				}
			});
			this.addView(t1);
		}
	}
	/**
	 * Receives an option's "index" value, which need not match the button's position.
	 */
	public interface OnItemListener{
		void onClick(int index);
	}
}
