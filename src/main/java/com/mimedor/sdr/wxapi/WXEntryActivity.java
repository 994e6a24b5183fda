/*
 * Receives the WeChat SDK's callback after a share, shows a toast for success, cancellation or
 * denial, then closes. onCreate hands the launch intent to the SDK, which calls onResp with the
 * result. backToMain separately reopens MainActivity with the stored user id.
 */
package com.mimedor.sdr.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.mimedor.sdr.ui.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	private static final  String TAG = "";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The final false turns off the SDK's signature check for this API instance.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Passing this as the handler makes the SDK call onReq or onResp on this activity with the
        // decoded intent.
        api.handleIntent(this.getIntent(), this);
    	super.onCreate(savedInstanceState);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "分享成功！", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "分享取消！", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "分享拒绝！", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
			}
		// Any other error code shows no toast but still closes the activity.
		finish();
	}
	
	public void backToMain(){
		SharedPreferences  settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Bundle b = new Bundle();
        Map<String,?> userMap =settings.getAll();
        // Requires a userId entry in the userInfo preferences, because calling toString on a
        // missing one throws.
        b.putString("userId", userMap.get("userId").toString());
        this.finish();
        Intent intent =new Intent(this,MainActivity.class);
    	intent.putExtras(b);
		startActivity(intent);
	}

}
