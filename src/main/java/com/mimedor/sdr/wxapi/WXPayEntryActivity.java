/*
 * Receives WeChat's payment result and, on success, reports the order as paid to the app's server
 * before returning to MainActivity. onCreate and onNewIntent both hand their intent to the SDK,
 * which calls onResp. onResp toasts the outcome and calls updateOrder only for code 0. updateOrder
 * builds its request from the userInfo preferences, and its callback writes the paid state back
 * there.
 */
package com.mimedor.sdr.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.MainActivity;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MapHandler;
import com.mimedor.sdr.ui.http.RestClient;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.wx_pay_result);
        
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent and re-dispatches it, so a result delivered to an already
		// running instance still reaches onResp.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		System.out.println("openId===="+resp.openId);

		// Codes 0, -1 and -2 are handled; any other code leaves the activity open with no toast.
		if (resp.errCode == 0) {
			Toast.makeText(this, "支付成功！", Toast.LENGTH_LONG).show();
			// The activity is not finished here; updateOrder's callback closes it only if the
			// server confirms.
			updateOrder();
		} else if (resp.errCode == -1) {
			Toast.makeText(this,"支付错误，请稍后再试！",Toast.LENGTH_LONG).show();
			finish();
		}else if(resp.errCode == -2){
			Toast.makeText(this,"支付操作已取消！",Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	public void updateOrder() {
		SharedPreferences  settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Each listed preference key must exist, since toString on a missing value throws before
		// any request is sent; payType is always 2.
		Map<String,String> params =new HashMap();
		Map<String,?> userMap =settings.getAll();
		params.put("userId", userMap.get("userId").toString());
		params.put("payType", "2");
		params.put("teleno", settings.getAll().get("telNum").toString());
		params.put("price", settings.getAll().get("price").toString());
		params.put("trainerId", settings.getAll().get("trainerId").toString());
		params.put("trainerName", settings.getAll().get("trainerName").toString());
		RestClient.post(RestClient.buildUrl("/appcontroller.do?updatePayState&"),params,
				new HttpJsonHandler<>(this,new HttpCallback<Map<String, String>>() {
					@Override
					public void onSuccess(Map<String, String> t) {
						// Only a success value of exactly "true" updates state and navigates; any
						// other reply leaves this screen showing.
						if( "true".equals(t.get("success")) ){
							Toast.makeText(WXPayEntryActivity.this,
									"订单支付成功！",Toast.LENGTH_LONG).show();
							SharedPreferences  settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// Records payState 1 and payStyle 2 in the same userInfo file the
							// request was built from; commit writes synchronously.
							editor.putString("payState", "1");
							editor.putString("payStyle","2");
							editor.commit();
							WXPayEntryActivity.this.finish();
							Intent intent =new Intent(WXPayEntryActivity.this,MainActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void onFinish() {

					}
				}, new MapHandler())
		);
	}
}
