/*
 * Hosts ShowScoreFragment in R.id.container, passing the logged-in user id and the trainerId that
 * the launching intent supplied. It also sets up the action bar and maps its up arrow to the back
 * action.
 */
package com.mimedor.sdr.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;

public class ShowScoreActivity extends FragmentActivity {
	private FragmentManager fragmentManager;
	private Bundle args;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_main);
		args = getIntent().getExtras();
		ApplicationEx app = (ApplicationEx) getApplication();
		fragmentManager = getSupportFragmentManager();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("userId", app.getLoginUserId());
		// The launching intent must carry a trainerId extra; without it getString returns null and
		// toString throws.
		bundle.putString("trainerId", args.getString("trainerId").toString());
		ShowScoreFragment detail = ShowScoreFragment.newInstance(bundle);
		// On recreation the restored fragment is kept and no second one is added; the transaction
		// is still committed, empty in that case.
		if (savedInstanceState == null) {
			transaction.add(R.id.container, detail, "listFragment");
		}
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("评价列表");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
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
}
