/*
 * Confirms the offline payment choice. The confirm button copies the booking details passed in the
 * intent extras into the "userInfo" preferences and then opens MainActivity. The screen shows no
 * data of its own; the extras must be present, because args is dereferenced on click.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.mimedor.sdr.R;

@SuppressLint("NewApi")
public class PayOfflineActivity extends Activity {
	private Button confirm_button;

	private Bundle args;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payoffline);

		args = this.getIntent().getExtras();

		confirm_button = (Button) findViewById(R.id.confirm_button);

		// Uses the same preferences file and keys as PayFenqiActivity's save, so whichever screen
		// saved last decides the cached userId, schoolId, price and payStyle.
		confirm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp =getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();// 获取编辑器
				editor.putString("userId", args.getString("userId"));
				editor.putString("schoolId", args.getString("schoolId"));
				editor.putString("categoryCode", args.getString("categoryCode"));
				editor.putString("classId", args.getString("classId"));
				editor.putString("price", args.getString("price"));
				editor.putString("payStyle", args.getString("payStyle"));
				editor.putString("trainerId", args.getString("trainerId"));
				editor.putString("trainerName", args.getString("trainerName"));

				// commit blocks until the values are written, so MainActivity sees the stored
				// choice.
				editor.commit();

				Intent intent = new Intent(PayOfflineActivity.this,
						MainActivity.class);
				PayOfflineActivity.this.startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The action bar shows an up arrow without an icon or logo, and it is reapplied on every
		// resume.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);

		getActionBar().setTitle("线下支付");
		
	   
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {		 
		// Up behaves like back and finishes this screen.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:return super.onOptionsItemSelected(item);		
		}
	}
	
	 @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	    }
}
