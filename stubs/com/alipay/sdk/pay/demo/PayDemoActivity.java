/*
 * Stand-in for the Alipay payment screen (a billing service that is not rebuilt): it shows the
 * order it was handed and answers unpaid.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getIntent().getExtras();
		TextView text = new TextView(this);
		text.setText(args.getString("orderName") + "\n" + args.getString("orderDisp") + "\n￥"
				+ args.getString("price") + "\n支付宝支付未完成");
		setContentView(text);
		Toast.makeText(this, "支付宝支付未完成", Toast.LENGTH_LONG).show();
	}
}
