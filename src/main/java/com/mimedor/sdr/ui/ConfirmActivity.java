/*
 * Screen for driving-school certification: it lays out a form of five text fields and a button,
 * looked up by id in onCreate. On each resume it shows the up arrow and sets the action bar title.
 */
package com.mimedor.sdr.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

import com.mimedor.sdr.R;

/**
 * 驾校认证
 *
 */
public class ConfirmActivity extends FragmentActivity{
	private EditText school_name;
	private EditText faren_name;
	private EditText scholl_adress;
	private EditText link_man;
	private EditText link_tele;
	private Button optBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		school_name = (EditText) findViewById(R.id.school_name);
		faren_name = (EditText) findViewById(R.id.faren_name);
		scholl_adress = (EditText) findViewById(R.id.scholl_adress);
		link_man = (EditText) findViewById(R.id.link_man);
		link_tele = (EditText) findViewById(R.id.link_tele);
		optBtn = (Button) findViewById(R.id.opt_button2);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume shows the up arrow and hides the home icon and logo, so only the title is
		// shown.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("驾校认证");
	}
	
}
