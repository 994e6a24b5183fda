/*
 * Hosts the price list. onCreate places a PriceListFragment with empty arguments into
 * R.id.container, and clickListener routes taps on the three price rows and the three school
 * icons. Price rows check the cached userId in "userInfo" to choose between ClassesActivity and
 * LoginActivity. The icons open MealsDetailsActivity.
 */
package com.mimedor.sdr.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimedor.sdr.R;

import java.util.Map;

public class PriceListActivity extends FragmentActivity {
	private ImageView icon_school;
	private ImageView icon_school1;
	private ImageView icon_school2;
	private LinearLayout ll_price1;
	private LinearLayout ll_price2;
	private LinearLayout ll_price3;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_main);
		fragmentManager = getSupportFragmentManager();
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Bundle args = new Bundle();
		PriceListFragment priceListFragment = PriceListFragment.newInstance(args);
		// The fragment is added only on a fresh start. After recreation, the FragmentManager
		// restores the tagged "listFragment" itself, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			fragmentTransaction.add(R.id.container, priceListFragment, "listFragment");
		}
		fragmentTransaction.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The action bar shows an up arrow without an icon or logo, and the title is set on each
		// resume.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);

		getActionBar().setTitle("价格列表");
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

	/**
	 * Reads userId again on every tap, so a value saved by another screen takes effect without
	 * restarting this one. The "userId" key must already exist in "userInfo", or toString is
	 * called on null.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			Map map = settings.getAll();
			String userId = map.get("userId").toString();
			switch (v.getId()) {

			case R.id.ll_price1:
				Intent intent = new Intent();
				// An empty stored userId sends the tap to LoginActivity with an empty "flag"
				// extra. Any other value opens ClassesActivity.
				if (!"".equals(userId)) {
					intent.setClass(getApplication(), ClassesActivity.class);
				} else {
					intent.setClass(getApplication(), LoginActivity.class);
					intent.putExtra("flag", "");
				}
				startActivity(intent);
				break;

			// All three school icons open the same MealsDetailsActivity with no extras, whatever
			// the stored userId.
			case R.id.icon_school:
				Intent intent1 = new Intent(PriceListActivity.this,
						MealsDetailsActivity.class);
				startActivity(intent1);
				break;
			// Same routing rule as ll_price1: an empty userId leads to LoginActivity, anything
			// else to ClassesActivity.
			case R.id.ll_price2:
				Intent intent2 = new Intent();
				if (!"".equals(userId)) {
					intent2.setClass(getApplication(), ClassesActivity.class);
				} else {
					intent2.setClass(getApplication(), LoginActivity.class);
					intent2.putExtra("flag", "");
				}
				startActivity(intent2);
				break;
			case R.id.icon_school1:
				Intent intent5 = new Intent(PriceListActivity.this,
						MealsDetailsActivity.class);
				startActivity(intent5);
				break;

			// The third price row follows the same routing rule as the other two rows.
			case R.id.ll_price3:
				Intent intent3 = new Intent();
				if (!"".equals(userId)) {
					intent3.setClass(getApplication(), ClassesActivity.class);
				} else {
					intent3.setClass(getApplication(), LoginActivity.class);
					intent3.putExtra("flag", "");
				}
				startActivity(intent3);
				break;
			case R.id.icon_school2:
				Intent intent6 = new Intent(PriceListActivity.this,
						MealsDetailsActivity.class);
				startActivity(intent6);
				break;
			}
		}
	};
}
