/*
 * Hosts SchoolListFragment in the container view and gives the screen a titled action bar whose up
 * button acts as back.
 */
package com.mimedor.sdr.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.mimedor.sdr.R;

public class RecommendActivity extends FragmentActivity {
	private Bundle args;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_task_main);
		// The intent extras are stored in the field, but the fragment below receives a fresh empty
		// bundle from the local variable that shadows it.
		args = this.getIntent().getExtras();
		fragmentManager = getSupportFragmentManager();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle args = new Bundle();
		SchoolListFragment sdetail = SchoolListFragment.newInstance(args);
		// Tagged "listFragment" so the fragment can be found later by tag. A re-created screen
		// keeps the restored one.
		if (savedInstanceState == null) {
			ft.add(R.id.container, sdetail, "listFragment");
		}
		// commit runs on every create. After a restore nothing was added, so the transaction is
		// empty.
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied in onResume so the title and up button hold whenever the screen returns.
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);

		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setTitle("驾校推荐");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		// The up button triggers the same handling as the back key.
		case android.R.id.home:
			onBackPressed();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}

		return consumed;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
