/*
 * Wires each navigation button to its screen through two parallel arrays. Swaps the lower list
 * between the trainer, area and price fragments. The home button goes to login or to the user's
 * home, depending on whether a user id is stored. Every list is placed in the same container under
 * the tag "listFragment", so only one list shows at a time.
 */
package com.mimedor.sdr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;

/**
 * 首页: a button for each screen and a list of trainers, by area or by price below them.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Parallel to SCREENS: the button at index i opens the class at index i, so both arrays must
	 * keep the same order; the loop runs for SCREEN_BUTTONS' length.
	 */
	private static final int[] SCREEN_BUTTONS = { R.id.btn_recommend, R.id.btn_trainer,
			R.id.btn_coach_area, R.id.btn_coach_price, R.id.btn_coach_school, R.id.btn_train_place,
			R.id.btn_examin, R.id.btn_signup, R.id.btn_signup_memo, R.id.btn_confirm,
			R.id.btn_new_class };
	private static final Class<?>[] SCREENS = { RecommendActivity.class, TrainerActivity.class,
			CoachByAreaActivity.class, CoachByPriceActivity.class, CoachBySchoolActivity.class,
			TrainingPlaceActivity.class, ExaminActivity.class, SignupActivity.class,
			SignupMemoActivity.class, ConfirmActivity.class, NewClassActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int i = 0; i < SCREEN_BUTTONS.length; i++) {
			// Copied to a final local so each listener keeps its own class.
			final Class<?> screen = SCREENS[i];
			findViewById(SCREEN_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this, screen));
				}
			});
		}
		findViewById(R.id.btn_my_home).setOnClickListener(clickListener);
		findViewById(R.id.btn_list_trainer).setOnClickListener(clickListener);
		findViewById(R.id.btn_list_area).setOnClickListener(clickListener);
		findViewById(R.id.btn_list_price).setOnClickListener(clickListener);
		// Only on a fresh start; after recreation the fragment manager restores the last list,
		// which a replace here would reset to trainers.
		if (savedInstanceState == null) {
			showList(TrainerFragment.newInstance(new Bundle()));
		}
	}

	private void showList(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment, "listFragment").commit();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_my_home:
				ApplicationEx app = (ApplicationEx) getApplication();
				Intent intent = new Intent();
				// ApplicationEx returns "" when no userId is stored, and that means nobody is
				// logged in.
				if ("".equals(app.getLoginUserId())) {
					intent.setClass(MainActivity.this, LoginActivity.class);
				} else {
					intent.setClass(MainActivity.this, MyHomeActivity.class);
					// Passes this screen's extras, such as the userId that LoginActivity adds, on
					// to the home screen.
					if (getIntent().getExtras() != null) {
						intent.putExtras(getIntent().getExtras());
					}
				}
				startActivity(intent);
				break;
			case R.id.btn_list_trainer:
				showList(TrainerFragment.newInstance(new Bundle()));
				break;
			case R.id.btn_list_area:
				showList(CoachByAreaFragment.newInstance(new Bundle()));
				break;
			case R.id.btn_list_price:
				showList(CoachByPriceFragment.newInstance(new Bundle()));
				break;
			}
		}
	};
}
