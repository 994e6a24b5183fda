/*
 * Shows a full-width popup with five area buttons and a close icon, and on an area tap queries a
 * list service for that area and keeps the returned rows. The constructor inflates the layout,
 * sends every button click to onClick, and fills one request with user fields read from the
 * userInfo preferences. Each area tap adds a county id and a page number to that same request,
 * notifies the listener, starts the asynchronous query and dismisses the popup without waiting.
 * Results land in dataList from the network callback, after the popup is gone.
 */
package com.mimedor.sdr.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.ListHandler;
import com.mimedor.sdr.ui.base.model.ListResult;
import com.mimedor.sdr.ui.http.RestClient;
import com.mimedor.sdr.ui.util.QType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

	private Button luyang, shushan, gaoxin, yaohai, baohe;
	private ImageView pop_del;
	private Context context;
	private PopupWindow popupWindow;
	private OnItemClickListener listener;
	/**
	 * Goes up by one after every non-empty page. An area query is a refresh, so it asks for page 1.
	 */
	protected int CUR_PAGE=0;
	/**
	 * Rows of the area last queried; each successful query replaces them.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Holds the county id of the last area tapped; onClick sets it before passing it to qryByArea.
	 */
	String countyId = "";
	/**
	 * One request object is reused for every query, so the user fields set in the constructor stay
	 * while each query overwrites countyId and page.
	 */
	RequestParams params = new RequestParams();

	public interface OnItemClickListener {
		public abstract void onClickOKPop();
	}

	/**
	 * Must be called before any tap, since every branch of onClick calls the listener without a
	 * null check.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public AreaPopWindow(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_pop_area, null);

		luyang = (Button) view.findViewById(R.id.luyang);
		shushan = (Button) view.findViewById(R.id.shushan);
		gaoxin = (Button) view.findViewById(R.id.gaoxin);
		yaohai = (Button) view.findViewById(R.id.yaohai);
		baohe = (Button) view.findViewById(R.id.baohe);
		pop_del = (ImageView) view.findViewById(R.id.pop_del);
		luyang.setOnClickListener(this);
		shushan.setOnClickListener(this);
		gaoxin.setOnClickListener(this);
		yaohai.setOnClickListener(this);
		baohe.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		

		ApplicationEx applicationContext = (ApplicationEx) context.getApplicationContext();
		// All five keys read below must already be stored in userInfo, or toString on the missing
		// value throws and construction fails.
		SharedPreferences settings = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		params.put("userId", settings.getAll().get("userId").toString());
		params.put("schoolId", settings.getAll().get("schoolId").toString());
		params.put("categoryCode", settings.getAll().get("categoryCode").toString());
		params.put("categoryType", settings.getAll().get("categoryType").toString());
		params.put("price", settings.getAll().get("price").toString());

		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// A fully transparent background drawable is set so that touches outside the popup can
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {

	}

	public void showAsDropDown(View parent) {

		// Despite the method name, the popup is placed at the bottom of the window that holds
		// parent, not below parent.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Focus and outside touch are changed while the popup is already showing, so update() is
		// needed to apply them.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dissmiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close icon only notifies the listener and dismisses; no query runs.
		case R.id.pop_del:

			listener.onClickOKPop();
			dissmiss();
			break;
		case R.id.luyang:

			// Each area button follows the same order: notify the listener, store the county id,
			// start the query, then dismiss. The reply arrives later, and dismissing first does
			// not cancel it.
			listener.onClickOKPop();
			countyId="1340101";
			qryByArea(countyId);
			dissmiss();
			break;
		case R.id.yaohai:

			listener.onClickOKPop();
			countyId="1340102";
			qryByArea(countyId);
			dissmiss();
			break;
		case R.id.baohe:

			listener.onClickOKPop();
			countyId="1340104";
			qryByArea(countyId);
			dissmiss();
			break;
		case R.id.shushan:

			listener.onClickOKPop();
			countyId="1340103";
			qryByArea(countyId);
			dissmiss();
			break;
		case R.id.gaoxin:

			listener.onClickOKPop();
			countyId="1340110";
			qryByArea(countyId);
			dissmiss();
			break;
		}
	}
	
	private void qryByArea(String countyId) {
		params.put("countyId", countyId);
		// The type is set to refresh on every call, so the first branch is the one taken and the
		// callback below clears dataList.
		QType type = QType.REFRESH;
		if(type==QType.REFRESH){
			params.put("page", "1");
		}else{
			params.put("page", String.valueOf(CUR_PAGE));
		}
		
		RestClient.get(RestClient.buildUrl("/appcontroller.do?qryCoachByArea&"), params, new HttpJsonHandler<ListResult>(context,
                new HttpCallback<ListResult>() {
                    @Override
                    public void onSuccess(ListResult listResult) {
                    	// Old rows are cleared before the empty check, so an empty reply leaves
                    	// dataList empty and shows a long toast instead.
                    	if(type==QType.REFRESH){
                    		dataList.clear();
                    	}
                    	if(listResult.getListMap().size()==0){
                    		Toast.makeText(context, "已经加载到最后", Toast.LENGTH_LONG).show();
                    	}else{
            				dataList.addAll(listResult.getListMap());
            				// Example: a reply of 10 rows leaves exactly those 10 in dataList and
            				// raises CUR_PAGE by one; an empty reply leaves CUR_PAGE unchanged.
            				CUR_PAGE++;
                    	}
                    }

                    @Override
                    public void onFinish() {

                    }
                },
                new ListHandler()));
	}
}
