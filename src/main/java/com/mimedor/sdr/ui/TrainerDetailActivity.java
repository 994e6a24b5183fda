/*
 * Shows one trainer's profile, looked up by the trainerId in the launching intent's extras, and
 * lets the user pick a car type and a class tier before paying, or rate the trainer instead.
 * onCreate binds the views and then sends two independent GET requests: ifToScore decides through
 * initButton which action button is wired, and getTrainerDetail fills the page through initView
 * and keeps the three tier prices. The selector clicks only update cType, gradeName and the shown
 * price; the pay button reads those, plus the license text, into the bundle it passes on.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("NewApi")
public class TrainerDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	private Button btn_toscore, btn_paytrainer,btn_showscore;
	private TextView txt_trname;
	private ImageView trpic,renzheng;
	private TextView price_1, price_2, price_3, chexing_ps, chexing_qr;
	private TextView txt_ifconfirm, txt_trprice, txt_trcity, txt_teachagtes;
	private TextView txt_belongto, txt_linktel, txt_intro, txt_servarea,
			txt_months, txt_salenum, license_type;
	private Bundle args;
	private FinalBitmap fb;

	private String ifcansign;
	/**
	 * Set by ifToScore: 1 when the user's order has status "1", otherwise 0; initButton uses it to
	 * choose between the rating button and the pay button.
	 */
	Integer ifscore = 0;
	/**
	 * These defaults match the first car type and the first class tier, so paying without touching
	 * a selector still sends a car name and a grade name.
	 */
	String cType = "普桑";
	String gradeName = "普通班";
	/**
	 * Tier prices with the ￥ prefix, filled by getTrainerDetail; until that response arrives,
	 * tapping a tier sets the price text to an empty string.
	 */
	String nprice = "";
	String quickPrice = "";
	String vipPrice = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainer_detail);

		// Every request and button here reads trainerId from these extras, and ifToScore also
		// reads userId, so a launch without either key fails with a NullPointerException at
		// toString.
		args = this.getIntent().getExtras();
		fb = FinalBitmap.create(this);
		trpic = (ImageView) findViewById(R.id.iv_meal_pic);
		renzheng = (ImageView) findViewById(R.id.renzheng);
		txt_trname = (TextView) findViewById(R.id.txt_trname);
		txt_ifconfirm = (TextView) findViewById(R.id.txt_ifconfirm);
		txt_trprice = (TextView) findViewById(R.id.txt_trprice);
		txt_trcity = (TextView) findViewById(R.id.txt_trcity);
		txt_teachagtes = (TextView) findViewById(R.id.txt_teachagtes);
		txt_belongto = (TextView) findViewById(R.id.txt_belongto);
		txt_linktel = (TextView) findViewById(R.id.txt_linktel);
		txt_months = (TextView) findViewById(R.id.txt_months);
		txt_salenum = (TextView) findViewById(R.id.txt_salenum);
		txt_intro = (TextView) findViewById(R.id.txt_intro);
		txt_servarea = (TextView) findViewById(R.id.txt_servarea);
		license_type = (TextView) findViewById(R.id.license_type);

		chexing_ps = (TextView) findViewById(R.id.chexing_ps);
		chexing_qr = (TextView) findViewById(R.id.chexing_qr);
		chexing_ps.setOnClickListener(this);
		chexing_qr.setOnClickListener(this);

		price_1 = (TextView) findViewById(R.id.price_1);
		price_2 = (TextView) findViewById(R.id.price_2);
		price_3 = (TextView) findViewById(R.id.price_3);
		price_1.setOnClickListener(this);
		price_2.setOnClickListener(this);
		price_3.setOnClickListener(this);

		btn_toscore = (Button) findViewById(R.id.btn_toscore);
		btn_paytrainer = (Button) findViewById(R.id.btn_paytrainer);
		btn_showscore = (Button) findViewById(R.id.btn_showScore);
		
		// Wired at once, unlike the two action buttons; it sends the logged-in user id and
		// trainerId to ShowScoreActivity and keeps this screen open.
		btn_showscore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplicationEx app = (ApplicationEx) TrainerDetailActivity.this
						.getApplication();
				Bundle bundle = new Bundle();
				bundle.putString("userId", app.getLoginUserId());
				bundle.putString("trainerId", args.getString("trainerId")
						.toString());
				Intent intent=new Intent(getApplication(), ShowScoreActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The two requests are not chained, so their responses may arrive in either order; the pay
		// click reads the detail-filled views only when it is tapped.
		ifToScore();
		getTrainerDetail();
	}

	@Override
	public void onClick(View v) {
		// Each case stores the choice in a field and swaps backgrounds so that only the tapped
		// option in its group shows yuanjiao_choice.
		switch (v.getId()) {

		case R.id.chexing_ps:
			cType = "普桑";
			chexing_ps.setBackgroundResource(R.drawable.yuanjiao_choice);
			chexing_qr.setBackgroundResource(R.drawable.yuanjiao);
			break;

		case R.id.chexing_qr:
			cType = "奇瑞";
			chexing_ps.setBackgroundResource(R.drawable.yuanjiao);
			chexing_qr.setBackgroundResource(R.drawable.yuanjiao_choice);
			break;

		case R.id.price_1:

			// Only the tier cases change txt_trprice, and its text, ￥ prefix included, is what the
			// pay button sends as "price".
			txt_trprice.setText(nprice);
			gradeName = "普通班";
			price_1.setBackgroundResource(R.drawable.yuanjiao_choice);
			price_2.setBackgroundResource(R.drawable.yuanjiao);
			price_3.setBackgroundResource(R.drawable.yuanjiao);
			break;

		case R.id.price_2:

			txt_trprice.setText(quickPrice);
			gradeName = "快速班";
			price_1.setBackgroundResource(R.drawable.yuanjiao);
			price_2.setBackgroundResource(R.drawable.yuanjiao_choice);
			price_3.setBackgroundResource(R.drawable.yuanjiao);

			break;

		case R.id.price_3:

			txt_trprice.setText(vipPrice);
			gradeName = "VIP班";
			price_1.setBackgroundResource(R.drawable.yuanjiao);
			price_2.setBackgroundResource(R.drawable.yuanjiao);
			price_3.setBackgroundResource(R.drawable.yuanjiao_choice);

			break;

		default:
			break;
		}

	}

	/**
	 * Turns the user's order into ifscore: a "success" of "false" gives 0, and an obj that is not
	 * the text "null" with status "1" gives 1. For example, obj {status: "1"} leads to the rating
	 * button, while obj "null" or status "0" leads to the pay button. The user id comes from the
	 * intent extras, not from the application login.
	 */
	public void ifToScore() {
		RequestParams params = new RequestParams();
		params.put("userId", args.getString("userId").toString());
		RestClient.get(RestClient.buildUrl("/appcontroller.do?getMyOrder&"),
				params, new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {
							@Override
							public void onSuccess(MultiResult response) {
								String result = response.getData().get(
										"success").toString();
								if ("false".equals(result)) {
									runOnUiThread(new Runnable() {
										public void run() {
										}
									});
									ifscore = 0;
								}

								// An obj whose text is "null" is skipped; any other obj must be a
								// Map whose status is a String, or the casts throw.
								if (!"null".equals(response.getData()
										.get("obj").toString())) {
									if ("1".equals(((String) ((Map) response.getData()
											.get("obj")).get("status"))
											.toString())) {
										ifscore = 1;
									}
								}
								initButton(ifscore);
							}

							@Override
							public void onFinish() {
							}
						}, new MultiHandler()));
	}

	/**
	 * Until this runs, this class sets no listener on either action button, so taps made before
	 * the order response arrives do nothing here.
	 */
	public void initButton(Integer ifscore) {
		if (ifscore == 1) {
			// 可以评分 ，不可以练车
			btn_paytrainer.setVisibility(View.GONE);
			btn_toscore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ApplicationEx app = (ApplicationEx) TrainerDetailActivity.this
							.getApplication();
					Bundle bundle = new Bundle();
					bundle.putString("tuserId", app.getLoginUserId());
					bundle.putString("trainerId", args.getString("trainerId")
							.toString());
					Intent intent = new Intent();
					intent.setClass(getApplication(), ToScoreActivity.class);

					intent.putExtras(bundle);
					startActivity(intent);
					// Both action buttons finish this activity after starting the next one, so
					// going back from there does not return to this screen.
					finish();
				}
			});
		} else {
			// 把评分按钮消失掉，显示练车按钮
			btn_toscore.setVisibility(View.GONE);
			btn_paytrainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences sp = getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// license_type reads "驾照：" plus the category, so characters 3 to 5 are a
					// two-character category, e.g. "驾照：C1" gives "C1". The text must be at least
					// five characters long, which needs initView to have run.
					editor.putString("categoryType", license_type.getText()
							.toString().substring(3, 5));
					editor.commit();

					ApplicationEx app = (ApplicationEx) TrainerDetailActivity.this
							.getApplication();
					String userId = app.getLoginUserId();
					Bundle bundle = new Bundle();
					bundle.putString("userId", app.getLoginUserId());
					bundle.putString("trainerId", args.getString("trainerId")
							.toString());
					bundle.putString("categoryType", license_type.getText()
							.toString().substring(3, 5));
					bundle.putString("price", txt_trprice.getText().toString());
					bundle.putString("carName", cType);
					bundle.putString("gradeName", gradeName);

					Intent intent = new Intent();
					// An empty login id opens LoginActivity with flag "1" instead of PayActivity;
					// the same order bundle is attached in both cases.
					if ("".equals(userId)) {
						intent.setClass(TrainerDetailActivity.this,
								LoginActivity.class);
						intent.putExtra("flag", "1");
					} else {
						intent.setClass(TrainerDetailActivity.this,
								PayActivity.class);
					}

					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	/**
	 * On success, caches id, trainerName and price in the "userInfo" preferences, builds the three
	 * ￥ tier strings for onClick and fills the views. A "false" success leaves the page unfilled
	 * and the tier prices empty.
	 */
	public void getTrainerDetail() {

		RequestParams params = new RequestParams();
		params.put("trainerId", args.getString("trainerId").toString());
		RestClient.get(
				RestClient.buildUrl("/appcontroller.do?getTrainerDetail&"),
				params, new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {
							@Override
							public void onSuccess(MultiResult response) {
								String result = response.getData().get(
										"success").toString();
								if ("false".equals(result)) {
									runOnUiThread(new Runnable() {
										public void run() {
										}
									});
								} else {

									SharedPreferences sp = getSharedPreferences(
											"userInfo", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									// id, trainerName, price, quickPrice and vipPrice must all be
									// present, because toString on a missing key throws.
									Map<String, String> desc = (Map<String, String>) response
											.getData().get("obj");
									editor.putString("trainerId",
											desc.get("id").toString());
									editor.putString("trainerName",
											desc.get("trainerName").toString());
									editor.putString("price",
											desc.get("price").toString());
									editor.commit();

									nprice = "￥" + desc.get("price").toString();
									quickPrice = "￥"
											+ desc.get("quickPrice").toString();
									vipPrice = "￥"
											+ desc.get("vipPrice").toString();

									initView(desc);
								}
							}

							@Override
							public void onFinish() {
							}
						}, new MultiHandler()));
	}

	/**
	 * The price shown first is the base tier, which matches the default gradeName; the verified
	 * badge and text are set whatever the record holds.
	 */
	private void initView(Map<String, String> map) {

		// The picture is loaded only when the value is non-null, non-empty and not the text
		// "null".
		if (map.get("trainerPic") != null
				&& !map.get("trainerPic").equals("null")

				&& map.get("trainerPic").length() > 0) {
			fb.display(trpic, RestClient.buildUrl("/" + map.get("trainerPic")));
		}
		txt_trname.setText(map.get("trainerName"));
		renzheng.setImageResource(R.drawable.iconfont_renzheng);
		txt_ifconfirm.setText("身份已认证");
		txt_trprice.setText("￥" + map.get("price"));
		txt_trcity.setText("所在城市：" + map.get("cityName"));
		txt_teachagtes.setText("教龄：" + map.get("experienceAge") + "年");
		txt_belongto.setText("隶属驾校：" + map.get("belongSchool"));
		txt_linktel.setText("联系电话：" + map.get("linkTele"));
		txt_intro.setText(map.get("introdction"));
		txt_servarea.setText("服务范围：" + map.get("cityName"));
		txt_months.setText("承诺" + map.get("months") + "个月拿证");
		// A salenumber of the text "null" is shown as 0 buyers; any other value is shown as given.
		if ("null".equals(map.get("salenumber"))) {
			txt_salenum.setText("已经有0人付款");
		} else {
			txt_salenum.setText("已经有" + map.get("salenumber") + "人付款");
		}
		license_type.setText("驾照：" + map.get("categoryType"));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("教练介绍");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
