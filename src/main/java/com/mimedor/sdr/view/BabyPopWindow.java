/*
 * Shows a popup for one class, with its name, a line giving the seat limit, a grid of seat icons,
 * and confirm and close controls. Confirming asks the server to add the user to the class and, on
 * success, opens the payment screen. The constructor reads the user id from the application and
 * user fields from the userInfo preferences into a shared request, and binds the grid to a static
 * seat list. showAsDropDown sets the class, requests its seat rows and shows the popup; the seat
 * callback then rebuilds the icon list and refreshes the grid.
 */
package com.mimedor.sdr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.adapter.PopGridAdapter;
import com.mimedor.sdr.adapter.PopGridAdapter.SeatItem;
import com.mimedor.sdr.ui.PayActivity;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.ListHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.ListResult;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the preferences editor in joinClass, which ends its edits with
 * commit().
 */
@SuppressLint("CommitPrefEdits")
public class BabyPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener{
	
	private TextView classname,txt_discrip,pop_ok;
    private ImageView pop_del;  
    private Context context;  
    private PopupWindow popupWindow;
    private PopGridAdapter gridAdapter; 
    private OnItemClickListener listener;
    /**
     * Static, so the seat list is shared by every instance and by the adapter built over it.
     * getSetList clears and refills it in place, so the adapter keeps seeing the same list object.
     */
    private static List<SeatItem> mItems = new ArrayList<SeatItem>();
    private static List<View> imageViews = new ArrayList<View>();
    /** The seat rows of the class last fetched; seats are built from them by index. */
    public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * Class id and name come from showAsDropDown. User id, category type, price and seat count are
     * fixed in the constructor and reused by the seat query and by joinClass.
     */
    private String cID = "",uId = "",cName = "",seatNum = "",cateType ="",price = "";
    /**
     * Join request: user fields are set once in the constructor, and class id and name are added
     * by joinClass at each confirm.
     */
    RequestParams params = new RequestParams();
      
    public interface OnItemClickListener{  
        public abstract void onClickOKPop();
    }  
  
    /**
     * Set this before the popup is shown; both branches of onClick call the listener without a
     * null check.
     */
    public void setOnItemClickListener(OnItemClickListener listener){  
        this.listener = listener;  
    }  
  
	public BabyPopWindow(Context context){  
        this.context = context;  
          
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_popwindow,  null);
        classname = (TextView) view.findViewById(R.id.classname);
        txt_discrip = (TextView) view.findViewById(R.id.txt_discrip);
        pop_ok = (TextView) view.findViewById(R.id.pop_ok);
        pop_del = (ImageView) view.findViewById(R.id.pop_del); 
        pop_ok.setOnClickListener(this);  
        pop_del.setOnClickListener(this);
        // The user id comes from the application object, not from the preferences read below; it
        // is later passed to the payment screen.
        ApplicationEx applicationContext = (ApplicationEx) context.getApplicationContext();
        uId = applicationContext.getLoginUserId();        
     	// Every key read here, seatNum included, must already be stored in userInfo, or toString
     	// on the missing value throws during construction.
     	SharedPreferences settings = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		params.put("userId", settings.getAll().get("userId").toString());
		params.put("schoolId", settings.getAll().get("schoolId").toString());
		params.put("categoryCode", settings.getAll().get("categoryCode").toString());
		params.put("categoryType", settings.getAll().get("categoryType").toString());
		params.put("price", settings.getAll().get("price").toString());
		// Category type and price are also kept as strings, since joinClass writes them back to
		// the preferences and passes price on to the payment screen.
		cateType = settings.getAll().get("categoryType").toString();
		price = settings.getAll().get("price").toString();
		// seatNum is read once, so a later change in the preferences does not reach a popup
		// already built. It must parse as an integer for getSetList.
		seatNum = settings.getAll().get("seatNum").toString();

        popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,  
                LayoutParams.WRAP_CONTENT);  
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);  
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        GridView gridView = (GridView) view.findViewById(R.id.pop_gridview);
        // The adapter wraps the static list itself, which is why the seat callback only needs
        // notifyDataSetChanged to redraw.
        gridAdapter = new PopGridAdapter(context, mItems);
        gridView.setAdapter(gridAdapter);  
    }  
  
    @Override  
    public void onDismiss() {

  
    }  
  
    /**
     * Despite its name, this shows the popup at the bottom of the window holding parent. Class id
     * and name are stored first because joinClass reads them from the fields later. The grid shows
     * the previous seats until the seat reply arrives.
     */
    public void showAsDropDown(View parent, String classId, String className) {
    	cID = classId;
    	cName = className;
    	classname.setText(cName);
    	// The limit text uses seatNum from the constructor, not anything from the seat reply.
    	txt_discrip.setText("本班级最多"+seatNum+"人，确定加入班级，您将进入支付环节");
    	getSetList(cID);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Focus and outside touch are set after showing, so update() applies them.
        popupWindow.setFocusable(true);  
        popupWindow.setOutsideTouchable(true);  
        popupWindow.update();  
    }  
  
    public void dissmiss(){  
        popupWindow.dismiss();  
    }  
  
    @Override  
    public void onClick(View v) { 
        switch (v.getId()) {  
            case R.id.pop_del:

                // Close only notifies the listener and dismisses; nothing is sent.
                listener.onClickOKPop();  
                dissmiss();  
                break;  
            case R.id.pop_ok:

            	// The join request is asynchronous, so the popup is dismissed before its reply.
            	// The callback uses context, not the popup, for its toasts and for starting the
            	// payment screen.
            	listener.onClickOKPop();
                joinClass();
                dissmiss();
                break;  
            default:  
                break;  
        }  
    } 
    
    /**
     * Fetches the seat rows of one class with its own request, separate from the join request.
     * That request carries only the seat count and the class id.
     */
    private void getSetList(String cid) {
    	RequestParams params1 = new RequestParams();
    	params1.put("seatNum", seatNum);
    	params1.put("classId", cid);
		RestClient.get(RestClient.buildUrl("/appcontroller.do?getSeatList&"), 
				params1, new HttpJsonHandler<ListResult>(context,
                new HttpCallback<ListResult>() {
                    @Override
                    public void onSuccess(ListResult listResult) {
                    	// An empty reply shows a failure toast and leaves dataList, mItems and the
                    	// grid as they were.
                    	if(listResult.getListMap().size()==0){
                    		Toast.makeText(context, "获取失败！", Toast.LENGTH_LONG).show();
                    	}else{
                    		// Otherwise the old rows and seat items are all cleared and rebuilt
                    		// from this reply.
                    		dataList.clear();
                    		dataList.addAll(listResult.getListMap());
                    		mItems.clear();
                    		imageViews.clear();
                    		if(dataList.size()>0){
                    			// For an eight-seat class, row i fills seat i+1 for i from 0 to 7,
                    			// and seats past the last row get the empty icon. Example: three
                    			// rows with sex 0, 1, 0 give man, woman, man, then five empty
                    			// seats.
                    			if(Integer.valueOf(seatNum)==8){
                    				SeatItem item1 = new SeatItem();
                                	
                                	// Row 0 exists here because the reply is non-empty. Each row
                                	// read must carry a sex value, or toString throws. Sex 0 picks
                                	// the man icon and 1 the woman icon; any other value still
                                	// adds the item, but without setting seatId.
                                	if("0".equals(dataList.get(0).get("sex").toString())){
                                		item1.seatId = R.drawable.icon_man;//男
                                	}else if("1".equals(dataList.get(0).get("sex").toString())){
                                		item1.seatId = R.drawable.icon_beauty;//女
                                	}
                                	mItems.add(item1);
                                	if(dataList.size()>1){
                                		SeatItem item2 = new SeatItem();

                                    	if("0".equals(dataList.get(1).get("sex").toString())){
                                    		item2.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(1).get("sex").toString())){
                                    		item2.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item2);
                                	}else{
                                		SeatItem item2 = new SeatItem();
                                		item2.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item2);
                                	}
                                	if(dataList.size()>2){
                                		SeatItem item3 = new SeatItem();

                                    	if("0".equals(dataList.get(2).get("sex").toString())){
                                    		item3.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(2).get("sex").toString())){
                                    		item3.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item3);
                                	}else{
                                		SeatItem item3 = new SeatItem();
                                		item3.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item3);
                                	}
                                	if(dataList.size()>3){
                                		SeatItem item4 = new SeatItem();

                                    	if("0".equals(dataList.get(3).get("sex").toString())){
                                    		item4.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(3).get("sex").toString())){
                                    		item4.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item4);
                                	}else{
                                		SeatItem item4 = new SeatItem();
                                		item4.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item4);
                                	}
                                	if(dataList.size()>4){
                                		SeatItem item5 = new SeatItem();

                                    	if("0".equals(dataList.get(4).get("sex").toString())){
                                    		item5.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(4).get("sex").toString())){
                                    		item5.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item5);
                                	}else{
                                		SeatItem item5 = new SeatItem();
                                		item5.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item5);
                                	}
                                	if(dataList.size()>5){
                                		SeatItem item6 = new SeatItem();

                                    	if("0".equals(dataList.get(5).get("sex").toString())){
                                    		item6.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(5).get("sex").toString())){
                                    		item6.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item6);
                                	}else{
                                		SeatItem item6 = new SeatItem();
                                		item6.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item6);
                                	}
                                	if(dataList.size()>6){
                                		SeatItem item7 = new SeatItem();

                                    	if("0".equals(dataList.get(6).get("sex").toString())){
                                    		item7.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(6).get("sex").toString())){
                                    		item7.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item7);
                                	}else{
                                		SeatItem item7 = new SeatItem();
                                		item7.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item7);
                                	}
                                	// Rows past the eighth are ignored, so for this class size the
                                	// grid never gets more than eight items.
                                	if(dataList.size()>7){
                                		SeatItem item8 = new SeatItem();

                                    	if("0".equals(dataList.get(7).get("sex").toString())){
                                    		item8.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(7).get("sex").toString())){
                                    		item8.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item8);
                                	}else{
                                		SeatItem item8 = new SeatItem();
                                		item8.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item8);
                                	}
                    			}
                    			// For a four-seat class the same rule covers seats one to four,
                    			// and rows past the fourth are ignored. Any seat count other than
                    			// 8 or 4 leaves mItems empty, and the grid is refreshed with no
                    			// seats.
                    			if(Integer.valueOf(seatNum)==4){
                    				SeatItem item1 = new SeatItem();
                                	
                                	if("0".equals(dataList.get(0).get("sex").toString())){
                                		item1.seatId = R.drawable.icon_man;//男
                                	}else if("1".equals(dataList.get(0).get("sex").toString())){
                                		item1.seatId = R.drawable.icon_beauty;//女
                                	}
                                	mItems.add(item1);
                                	if(dataList.size()>1){
                                		SeatItem item2 = new SeatItem();

                                    	if("0".equals(dataList.get(1).get("sex").toString())){
                                    		item2.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(1).get("sex").toString())){
                                    		item2.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item2);
                                	}else{
                                		SeatItem item2 = new SeatItem();
                                		item2.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item2);
                                	}
                                	if(dataList.size()>2){
                                		SeatItem item3 = new SeatItem();

                                    	if("0".equals(dataList.get(2).get("sex").toString())){
                                    		item3.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(2).get("sex").toString())){
                                    		item3.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item3);
                                	}else{
                                		SeatItem item3 = new SeatItem();
                                		item3.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item3);
                                	}
                                	if(dataList.size()>3){
                                		SeatItem item4 = new SeatItem();

                                    	if("0".equals(dataList.get(3).get("sex").toString())){
                                    		item4.seatId = R.drawable.icon_man;
                                    	}else if("1".equals(dataList.get(3).get("sex").toString())){
                                    		item4.seatId = R.drawable.icon_beauty;//女
                                    	}
                                    	mItems.add(item4);
                                	}else{
                                		SeatItem item4 = new SeatItem();
                                		item4.seatId = R.drawable.iconfont_ren;//空
                                		mItems.add(item4);
                                	}
                    			}
                    			// Runs once after rebuilding, for either class size, so the
                    			// adapter redraws from the static list.
                    			setGridView();
                    		}
                    	}
                    }
                    @Override
                    public void onFinish() {

                    }
                },
                new ListHandler()));
	}
    
    public void setGridView(){
    	gridAdapter.notifyDataSetChanged();
    }
    
    private void joinClass() {
    	
        SharedPreferences sp = context.getSharedPreferences("userInfo",
                context.MODE_PRIVATE);
        // payState must be stored in userInfo. A value of 1 blocks a second join with a long
        // toast, and nothing is sent.
        String paystatue = sp.getAll().get("payState").toString();
        
        if("1".equals(paystatue)){
        	
			Toast.makeText(context, "您已经有订单支付成功！请返回个人中心查看班级！不要重复报名！",
	        		Toast.LENGTH_LONG).show();
        }else{     
				
			// The class is added to the request; a second confirm overwrites these same keys
			// rather than adding more.
			params.put("classId", cID);
			params.put("className", cName);
			RestClient.get(RestClient.buildUrl("/appcontroller.do?joinClass&"), params, new HttpJsonHandler<MultiResult>(context,
	                new HttpCallback<MultiResult>() {
	                    @Override
	                    public void onSuccess(MultiResult map) {
	                    	// The reply's data must hold success and msg. msg is shown in both
	                    	// branches, as a long toast on failure and a short one on success.
	                    	String result = map.getData().get("success").toString();
	                    	String msg = map.getData().get("msg").toString();
	                    	// Only the exact string false counts as failure; any other value takes
	                    	// the success branch.
	                    	if("false".equals(result)){
	                    		Toast.makeText(context, msg,
        		                		Toast.LENGTH_LONG).show(); 
	                    		
	                    	}else{
	                    		Toast.makeText(context, msg,
        		                		Toast.LENGTH_SHORT).show();                        		
                        		SharedPreferences sp = context.getSharedPreferences("userInfo",
                                        context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                @SuppressWarnings("unchecked")
								Map<String,String> desc = (Map<String, String>) map.getData().get("obj");
	            				editor.putString("driveSchoolId", desc.get("schoolId").toString());
	                    		editor.putString("categoryCode", desc.get("categoryCode").toString());
	                    		editor.putString("categoryType", cateType);
	                    		editor.putString("price", price);
	                        	editor.putString("classId", cID);
	                        	editor.putString("trainerId", "");
	                        	editor.putString("trainerName", "");
	                        	// commit() writes synchronously, so the values are stored before
	                        	// the payment screen starts.
	                        	editor.commit();
	                    		// The payment screen receives the user id from the application and
	                    		// the price read at construction.
	                    		Bundle bundle = new Bundle();
	                    		bundle.putString("userId", uId);                    		                     		
	                    		bundle.putString("price", price);                    		
	                    		Intent pintent = new Intent(context,  
	                    	            PayActivity.class);
	                    		pintent.putExtras(bundle);
	                    	    // The new-task flag lets the start work when context is not an
	                    	    // Activity, such as the application context.
	                    	    pintent.addFlags(pintent.FLAG_ACTIVITY_NEW_TASK);
	                    	    context.startActivity(pintent);
	                    	}
	                    }
	
	                    @Override
	                    public void onFinish() {
	
	                    }
	                },
	                new MultiHandler()));
  	    }
   }  
}
