/*
 * Stand-in for the WeChat payment screen (a billing service that is not rebuilt): it shows the
 * order it was handed and, on its button, hands the WeChat stand-in's answer (unpaid) to
 * WXPayEntryActivity, as the WeChat app would.
 */
package com.weixin.paydemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedor.sdr.wxapi.WXPayEntryActivity;

public class WxPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getIntent().getExtras();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(args.getString("productName") + "\n￥" + args.getString("price"));
		layout.addView(text);
		Button pay = new Button(this);
		pay.setText("微信支付");
		pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(WxPayActivity.this, WXPayEntryActivity.class));
				finish();
			}
		});
		layout.addView(pay);
		setContentView(layout);
	}
}
