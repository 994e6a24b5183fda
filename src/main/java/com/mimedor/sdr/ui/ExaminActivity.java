/*
 * Shows the activity_examin_list layout with an action bar whose up arrow acts like the back key.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.mimedor.sdr.R;

@SuppressLint("NewApi")
public class ExaminActivity extends Activity {
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examin_list);
		
		Intent intent = this.getIntent();
		intent.getExtras();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Action bar setup runs on every resume rather than once in onCreate, so the up arrow and
		// title are reapplied whenever the screen comes back to the front.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("在线模拟");

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onWindowFocusChanged(boolean arg0) {
	}


}
