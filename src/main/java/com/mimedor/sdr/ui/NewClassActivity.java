/*
 * Shows the new-class layout with an action bar whose up arrow acts as back; it keeps no state and
 * sends no requests.
 */
package com.mimedor.sdr.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.mimedor.sdr.R;

public class NewClassActivity extends FragmentActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newclass);
	}
	

		/**
		 * The title and up-arrow setup run again on every resume.
		 */
		@Override
	protected void onResume() {
		super.onResume();
		// 设置android.R.id.home按钮的作用为响应回退功能
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("新建班级");
	}
	
	/**
	 * The home item is routed to onBackPressed; every other item goes to the framework.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 处理android.R.id.home按钮的动作
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	
	/**
	 * Empty override: focus changes do nothing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
