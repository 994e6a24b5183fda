/*
 * Collects a name, a phone number and a third text field for a partner application and posts them
 * to the tobePartner endpoint. The button handler copies the three fields into the shared params
 * map and checks that name and phone are not empty. joinIn then shows the loading view and sends
 * the request. A reply whose success value is anything but "false" shows a success toast and opens
 * MainActivity, and the callback's onFinish hides the loading view.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class JoininActivity extends FragmentActivity {	
	private EditText join_name;
	private EditText join_tele;
	private EditText join_adress;
	private String jName;
	private String jTele;
	private String jAdress;

	private Button joinin_button;
	private LinearLayout loading;

	/**
	 * Reused across taps: each tap overwrites the same three keys, so a request carries only the
	 * latest values.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_in); 
		
    	findViewsById() ;
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("加入合伙人");

	}

	private void setListener() {
		
		joinin_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jName=join_name.getText().toString();
				jTele=join_tele.getText().toString();
				jAdress=join_adress.getText().toString();
				params.put("pName", jName);
				params.put("pTele", jTele);
				// The text of join_adress is sent under the key vCode.
				params.put("vCode", jAdress);
				
				// Params are filled before validation, so a rejected tap leaves its values in the
				// map until the next tap replaces them.
				if(validateJoinInfo(jName,jTele,jAdress).equals(true))
				{
					joinIn();
				}
				
			}
		});	
	}

	private void findViewsById() {
		join_name = (EditText)findViewById(R.id.join_name);
		join_tele = (EditText)findViewById(R.id.join_tele);
		join_adress = (EditText)findViewById(R.id.join_adress);
		
		loading = (LinearLayout)findViewById (R.id.jloading);
		joinin_button	=(Button)findViewById (R.id.joinin_button );
	}

	/**
	 * The third field is not checked and may be empty, and the phone number is only checked for
	 * being non-empty, unlike the regex in ForgetPwdActivity.
	 */
	private Boolean validateJoinInfo(String jname,String jtele,String jadress) {
		if(jname.length()==0){
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
			return false;
		}else if(jtele.length()==0){
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void joinIn() {

		loading.setVisibility(View.VISIBLE);
		RestClient.post(RestClient.buildUrl("/appcontroller.do?tobePartner&"), params,new HttpJsonHandler<MultiResult>(JoininActivity.this, new HttpCallback<MultiResult>() {

			@Override
			public void onSuccess(MultiResult map) {
					
				String result =map.getData().get("success").toString();

				// Only the string "false" counts as failure; any other success value, such as
				// "true", runs the success branch.
				if("false".equals(result)){

					JoininActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(JoininActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
						}
					});

				}else{		

					Toast.makeText(JoininActivity.this, "提交成功！", Toast.LENGTH_LONG).show();

					// obj is treated as a map holding the partner's name and number, which are
					// printed to the console.
					Map<String, String> desc = (Map<String, String>)map.getData().get("obj");

					System.out.println("=========="+desc.get("partnerName").toString()+desc.get("partnerTeleno").toString());

					Intent intent = new Intent(JoininActivity.this, MainActivity.class);
					// This activity is not finished, so back from MainActivity returns to the
					// form.
					JoininActivity.this.startActivity(intent);
					
				}		
			}

			@Override
			public void onFinish() {
				loading.setVisibility(View.GONE);
			}
		}, new MultiHandler()));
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
	public void onWindowFocusChanged(boolean hasFocus) {
	}

}
