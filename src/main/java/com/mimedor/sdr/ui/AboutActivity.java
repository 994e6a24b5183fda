/*
 * Shows the app name and the installed versionName in one text view, and turns the action bar's up
 * button into back.
 */
package com.mimedor.sdr.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.mimedor.sdr.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Starts empty, so if the package lookup throws, the text ends in "版本 " with no number
		// after it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.txt_about)).setText(getString(R.string.app_name) + "\n版本 " + version);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied on every resume, so the up button and title are set again each time the screen
		// comes back to the front.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("关于我们");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
