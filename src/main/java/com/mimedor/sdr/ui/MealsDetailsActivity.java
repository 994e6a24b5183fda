/*
 * Sets no content view; it only titles the action bar 套餐详情 and maps the up button to back.
 */
package com.mimedor.sdr.ui;

import android.app.Activity;
import android.view.MenuItem;

/**
 * 套餐详情, opened from the price list.
 */
public class MealsDetailsActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("套餐详情");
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
