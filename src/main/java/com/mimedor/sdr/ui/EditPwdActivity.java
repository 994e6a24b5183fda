/*
 * Lets a user set a new password; ForgetPwdActivity starts it with userId, telNum, userName,
 * payState and payStyle as intent extras. The button handler checks that both fields are filled
 * and equal, then posts userId and both entries to the editPass endpoint. When the reply's success
 * value is exactly "true", the five extras are written to the userInfo preferences and
 * MainActivity replaces this screen. Any other reply only shows a failure toast.
 */
package com.mimedor.sdr.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MapHandler;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.HashMap;
import java.util.Map;

public class EditPwdActivity extends Activity {
	private EditText newpwd;
	private EditText conf_newpwd;
	private Button editpwd_button;
	private String errormsg="";
	private Bundle args;
	private Map<String, String> params = new HashMap<String, String>();
	private Map<String, String> teleparam = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpwd);
		
		newpwd= (EditText) findViewById(R.id.newpwd);
		conf_newpwd= (EditText) findViewById(R.id.conf_newpwd);
		editpwd_button=(Button)findViewById(R.id.editpwd_button);

		// Extras from the launching intent, read by both the click handler and the success
		// callback, so they must hold userId before the button is tapped.
		args = this.getIntent().getExtras();
		
		
		editpwd_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first problem: empty new password, then
				// empty confirmation, then mismatch. length() counts raw characters, so a field of
				// spaces passes.
				if(newpwd.getText().length()<=0){
					Toast.makeText(EditPwdActivity.this, "请输入新密码！", Toast.LENGTH_LONG).show();
				}
				else if(conf_newpwd.getText().length()<=0){
					Toast.makeText(EditPwdActivity.this, "请再次输入新密码！", Toast.LENGTH_LONG).show();
				}
				else{
					String pwd1 =newpwd.getText().toString();
					String pwd2 =conf_newpwd.getText().toString();
					if(!pwd1.equals(pwd2)){
						Toast.makeText(EditPwdActivity.this, "两次输入密码不一致！", Toast.LENGTH_LONG).show();
					}else
						{
						// A fresh map is built on each tap, so each request carries only these
						// three keys.
						Map<String, String> params = new HashMap<String, String>();
						params.put("userId", args.getString("userId").toString());
						params.put("newpwd", newpwd.getText().toString());
						params.put("confirmpwd", conf_newpwd.getText().toString());
						RestClient.post(RestClient.buildUrl("/appcontroller.do?editPass&"), params,new HttpJsonHandler<Map<String, String>>(EditPwdActivity.this, new HttpCallback<Map<String, String>>() {
						@Override
						public void onSuccess(Map<String, String> map) {
							// Only the exact string "true" counts as success; "false" or any other
							// value falls to the failure toast.
							if("true".equals(map.get("success"))){
								Toast.makeText(EditPwdActivity.this, "修改密码成功！", Toast.LENGTH_LONG).show();

								// Stores the identity carried in the extras under userInfo; commit
								// writes synchronously, so it is saved before MainActivity starts.
								SharedPreferences sp=getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("userId", args.getString("userId"));
								editor.putString("telNum", args.getString("telNum"));
								editor.putString("userName", args.getString("userName"));
								editor.putString("payState", args.getString("payState"));
								editor.putString("payStyle", args.getString("payStyle"));
								
								editor.commit();
								
								Intent intent = new Intent(EditPwdActivity.this,
										MainActivity.class);
								startActivity(intent);
								// Finishing removes this screen, so back from MainActivity does
								// not return to the password form.
								EditPwdActivity.this.finish();
								
							}else{
								Toast.makeText(EditPwdActivity.this, "修改密码失败！", Toast.LENGTH_LONG).show();
							}
						}
						@Override
						public void onFinish() {
						}
			}, new MapHandler()));
			
			}
		}
			}
	});
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("修改密码");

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
	public void onWindowFocusChanged(boolean arg0) {
	}
	

}
