/*
 * Collects and submits a user's application form for the 分期 payment option, after pre-filling it
 * from the server's stored profile. onCreate wires the views, fills the province spinner from
 * RegionDB and the education and month spinners from Const, then calls initData, whose response
 * feeds setPageValue. Choosing a province rebuilds the city spinner, so saveFenqi can read a city
 * only after that listener has run. A successful save overwrites the cached profile in the
 * "userInfo" preferences and opens MainActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;
import com.mimedor.sdr.ui.util.CItem;
import com.mimedor.sdr.ui.util.Const;
import com.mimedor.sdr.ui.util.RegionDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PayFenqiActivity extends Activity {

	private EditText fuser_name;
	private EditText user_school;
	private EditText user_adress;
	private RadioButton mRadio1;
	private RadioButton mRadio2;
	private RadioGroup group;
	private RadioButton sexRadioButton;
	private Spinner ddlProvence;
	private Spinner ddlCity;
	private Spinner ddlRecord;
	private Spinner ddlmonth;
	private Button fenqi_button;
	/**
	 * Intent extras from the launching screen; they must hold "userId", because both the profile
	 * request and the save send it.
	 */
	private Bundle args;
	public List<Map<String, String>> provDataList = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> cityDataList = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> countyDataList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payfenqi);

		args = this.getIntent().getExtras();

		fuser_name = (EditText) findViewById(R.id.fuser_name);
		user_school = (EditText) findViewById(R.id.user_school);
		user_adress = (EditText) findViewById(R.id.user_adress);

		group = (RadioGroup) this.findViewById(R.id.sex_radioGroup);
		mRadio1 = (RadioButton) this.findViewById(R.id.radio_boy);
		mRadio2 = (RadioButton) this.findViewById(R.id.radio_girl);
		ddlProvence = (Spinner) findViewById(R.id.ddlProvence);
		ddlCity = (Spinner) findViewById(R.id.ddlCity);
		ddlRecord = (Spinner) findViewById(R.id.ddlRecord);
		ddlmonth = (Spinner) findViewById(R.id.ddlmonth);

		fenqi_button = (Button) findViewById(R.id.fenqi_button);
		// Must run before the user can save, because the province listener is what gives ddlCity
		// an adapter for saveFenqi to read.
		initRegionSpinner(ddlProvence);

		// 最高学历
		ArrayAdapter<CItem> recordAdapter = new ArrayAdapter<CItem>(this,
				R.layout.spinner_item, Const.recordList);
		recordAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ddlRecord.setAdapter(recordAdapter);
		// The education and month listeners only print the index; saveFenqi reads the current
		// selection directly when the button is pressed.
		ddlRecord.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 分期月份
		ArrayAdapter<CItem> monthAdapter = new ArrayAdapter<CItem>(this,
				R.layout.spinner_item, Const.monthList);
		monthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ddlmonth.setAdapter(monthAdapter);
		ddlmonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 初始化
		initData();

		// The form is submitted only from this button; nothing is sent while the user edits.
		fenqi_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFenqi();
			}
		});
	}

	/**
	 * Replaced on every province selection, so it always holds the cities of the province
	 * currently shown.
	 */
	private SimpleAdapter cityAdapter;
	private List<Map<String, String>> cityData;

	/**
	 * Each provinceData row is a map: "province" is the shown text and "provinceid" is the key
	 * used to load that province's cities into ddlCity. Android reports the initial selection once
	 * the spinner is laid out, so the first province's cities appear without the user touching
	 * anything.
	 */
	private void initRegionSpinner(final Spinner provinceSpinner) {
		List<Map<String, String>> provinceData = RegionDB.getProvinces();
		SimpleAdapter provinceAdapter = new SimpleAdapter(this, provinceData,
				R.layout.spinner_item, new String[] { "province" },
				new int[] { android.R.id.text1 });
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				Map<String, String> pc = (Map<String, String>) provinceSpinner.getAdapter().getItem(position);
				cityData = RegionDB.getCities(pc.get("provinceid"));
				cityAdapter = new SimpleAdapter(PayFenqiActivity.this,
						cityData, R.layout.spinner_item,
						new String[] { "city" },
						new int[] { android.R.id.text1 });
				cityAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// A new adapter replaces the old one, so the city selection goes back to the first
				// city of the new province.
				ddlCity.setAdapter(cityAdapter);
				cityAdapter.notifyDataSetChanged();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Fetches the stored profile for the "userId" extra. When "success" is "false", only the
	 * server's msg is shown. Otherwise msg is shown and the "obj" map is copied into the form
	 * through setPageValue.
	 */
	public void initData() {
		RequestParams params = new RequestParams();
		params.put("id", args.getString("userId"));
		RestClient.get(RestClient.buildUrl("/appcontroller.do?getMyInfo&"),
				params, new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {
							@Override
							public void onSuccess(MultiResult map) {
								final String result = map.getData()
										.get("success").toString();
								final String msg = map.getData().get("msg")
										.toString();
								if ("false".equals(result)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													PayFenqiActivity.this, msg,
													Toast.LENGTH_LONG).show();

										}
									});
								} else {
									Toast.makeText(PayFenqiActivity.this, msg,
											Toast.LENGTH_LONG).show();

									// Every key read below must be present in "obj", because each
									// value is dereferenced with toString before any check.
									Map<String, String> desc = (Map<String, String>) map
											.getData().get("obj");
									String uname = desc.get("userName")
											.toString();
									String uschool = desc.get("schoolName")
											.toString();
									String uadress = desc.get("address")
											.toString();
									String usex = desc.get("sex").toString();
									String slevel = desc.get("schoolLevel")
											.toString();
									String sNum = desc.get("stageNum")
											.toString();

									// The literal text "null" marks an absent value. Text fields
									// become empty, schoolLevel falls back to position 4 and
									// stageNum to position 3. For example, a missing stageNum
									// selects the fourth entry of Const.monthList.
									if ("null".equals(uschool)) {
										uschool = "";
									}
									if ("null".equals(uadress)) {
										uadress = "";
									}
									if ("null".equals(slevel)) {
										slevel = "4";
									}
									if ("null".equals(sNum)) {
										sNum = "3";
									}
									setPageValue(uname, uschool, uadress, usex,
											slevel, sNum);
								}
							}

							@Override
							public void onFinish() {
							}
						}, new MultiHandler()));
	}

	/**
	 * A sex of "1" checks radio_girl and "0" checks radio_boy; any other value leaves the group
	 * unchanged. slevel and sNum are spinner positions, so they must parse as integers, or
	 * Integer.valueOf throws NumberFormatException. They must also fall within Const.recordList
	 * and Const.monthList.
	 */
	public void setPageValue(String uname, String uschool, String uadress,
			String sex, String slevel, String sNum) {
		fuser_name.setText(uname);
		user_school.setText(uschool);
		user_adress.setText(uadress);
		if ("1".equals(sex)) {
			mRadio2.setChecked(true);
		}
		if ("0".equals(sex)) {
			mRadio1.setChecked(true);
		}
		ddlRecord.setSelection((Integer.valueOf(slevel)));
		ddlmonth.setSelection((Integer.valueOf(sNum)));
	}

	/**
	 * Posts the edited form together with the user's id. Sex is sent as the checked button's
	 * label, and schoolLevel and month are sent as the selected CItem's toString, not as the
	 * positions setPageValue consumes. A sex button must be checked and both region spinners must
	 * have a selection, or these lookups dereference null.
	 */
	public void saveFenqi() {
		sexRadioButton = (RadioButton) findViewById(group
				.getCheckedRadioButtonId());
		// Region spinners hold maps, so each name is taken from the same key its adapter displays.
		String provName = (String) ((Map) ddlProvence.getSelectedItem()).get("province");
		String cityName = (String) ((Map) ddlCity.getSelectedItem()).get("city");
		ApplicationEx application = (ApplicationEx) this.getApplication();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", args.getString("userId"));
		params.put("userName", fuser_name.getText().toString());
		params.put("sex", sexRadioButton.getText().toString());
		params.put("schoolName", user_school.getText().toString());
		params.put("address", user_adress.getText().toString());
		params.put("schoolLevel", ddlRecord.getSelectedItem().toString());
		params.put("provName", provName);
		params.put("cityName", cityName);
		params.put("month", ddlmonth.getSelectedItem().toString());
		RestClient.post(RestClient.buildUrl("/appcontroller.do?saveFenqi&"),
				params, new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {
							@Override
							public void onSuccess(MultiResult map) {
								final String result = map.getData()
										.get("success").toString();

								if ("false".equals(result)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													PayFenqiActivity.this,
													"提交失败！",
													Toast.LENGTH_LONG).show();

										}
									});
								} else {
									Toast.makeText(PayFenqiActivity.this,
											"您的分期资料已经提交，我们会尽快与您联系！",
											Toast.LENGTH_LONG).show();

									// On success, the returned user record replaces the cached
									// profile in "userInfo". Each listed key must be present in
									// "obj", because every value is dereferenced with toString.
									SharedPreferences sp = getSharedPreferences(
											"userInfo", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();// 获取编辑器

									Map<String, String> desc = (Map<String, String>) map
											.getData().get("obj");
									editor.putString("userId", desc.get("id")
											.toString());
									editor.putString("telNum", desc.get("telNum")
											.toString());
									editor.putString("sex", desc.get("sex")
											.toString());
									editor.putString("userName",
											desc.get("userName").toString());
									editor.putString("apppwd",
											desc.get("passWord").toString());
									editor.putString("schoolName",
											desc.get("schoolName").toString());
									editor.putString("address",
											desc.get("address").toString());
									// The server's driveSchoolId is cached under schoolId, the
									// same key PayOfflineActivity writes.
									editor.putString("schoolId",
											desc.get("driveSchoolId")
													.toString());
									editor.putString("categoryCode",
											desc.get("categoryCode").toString());
									editor.putString("price", desc.get("price")
											.toString());
									editor.putString("classId", desc.get("classId")
											.toString());
									editor.putString("payState",desc.get("payState").toString());
									editor.putString("payStyle", desc.get("payStyle").toString());
									// commit writes synchronously, so MainActivity, started next,
									// reads the new values.
									editor.commit();

									Intent intent = new Intent(
											PayFenqiActivity.this,
											MainActivity.class);
									PayFenqiActivity.this.startActivity(intent);
								}
							}

							@Override
							public void onFinish() {
							}
						}, new MultiHandler()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The action bar is set up again on every resume: home shows as an up arrow with no icon
		// or logo, and the title is set here.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);

		getActionBar().setTitle("分期支付");

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow behaves exactly like the back key and finishes this screen.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Empty override, so window focus changes trigger nothing on this screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

}
