/*
 * Shows a bottom pop-up, inflated from param_popwindow, whose only wired control is a close icon.
 * Tapping it calls the caller's listener and then dismisses the window, so setOnItemClickListener
 * must be called before the icon can be tapped.
 */
package com.mimedor.sdr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.mimedor.sdr.R;

@SuppressLint("CommitPrefEdits")
public class ParamPopWindow implements OnDismissListener ,OnClickListener{
	private Context context;
	private PopupWindow popupWindow;
	private OnItemClickListener listener;	
	private ImageView close_param;
	private final int ADDORREDUCE = 1;
	
	public ParamPopWindow(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.param_popwindow, null);
		
		close_param=(ImageView)view.findViewById(R.id.close_param);
		close_param.setOnClickListener(this);
		
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
			// Only close_param is registered with this listener, so no id check is made. The
			// listener must be set or this throws a NullPointerException.
			listener.onClickOKPop();
			dissmiss();
	}
	@Override
	public void onDismiss() {
	
	}

	/**
	 * Shows the window at the bottom of the window holding parent. Focus and outside touch are set
	 * afterwards and applied by update().
	 */
	public void showAsDropDown(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		System.out.println("===========33333333============");
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
        popupWindow.update();
	}

	public interface OnItemClickListener {
        void onClickOKPop();
    }
	
	public void dissmiss(){
		popupWindow.dismiss();
	}
	
}
