/*
 * Collects a name, phone number and a password typed twice, and checks them when the button is
 * pressed. The click handler tests the fields in a fixed order and stops at the first empty one
 * with a long toast, so each tap shows at most one message. Once all four are filled it compares
 * the two password entries. The action bar gets an up arrow in onResume, and onOptionsItemSelected
 * turns that arrow into a back press.
 */
package com.mimedor.sdr.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;

public class SignupActivity extends FragmentActivity{
	
	private EditText user_name,tele_num,pwd1,pwd2;
	
	private Button optBtn; 


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        
        user_name = (EditText) findViewById(R.id.user_name);
		tele_num = (EditText)findViewById(R.id.tele_num);
		pwd1 = (EditText) this.findViewById(R.id.pwd1);
		pwd2 =(EditText) this.findViewById(R.id.pwd2);
        
        optBtn = (Button)this.findViewById(R.id.opt_button1);
        optBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ApplicationEx application =(ApplicationEx)getApplication();
				application.getPassword();
				
				
				// The else-if chain means a later field is checked only when every earlier one has
				// text; for example, an empty name hides an empty phone number until the name is
				// filled.
				if(user_name.getText().length()<=0){
					Toast.makeText(SignupActivity.this, "请输入姓名！", Toast.LENGTH_LONG).show();
				}else if(tele_num.getText().length()<=0){
					Toast.makeText(SignupActivity.this, "请输入电话号码！", Toast.LENGTH_LONG).show();
				}
				else if(pwd1.getText().length() <=0){
					
					Toast.makeText(SignupActivity.this, "请输入新密码！", Toast.LENGTH_LONG).show();
				}
				else if(pwd2.getText().length() <=0){
					Toast.makeText(SignupActivity.this, "请再次输入新密码！", Toast.LENGTH_LONG).show();
				}
				else{
					String p1=pwd1.getText().toString();
					String p2=pwd2.getText().toString();
					// Reached only with all four fields non-empty; the comparison is exact and
					// case-sensitive, so a trailing space in one entry counts as a mismatch.
					if(!p1.equals(p2)){
						Toast.makeText(SignupActivity.this, "新密码不一致！", Toast.LENGTH_LONG).show();
					}
					
				}
			}
		});
        
    }
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Set on every resume rather than once in onCreate, so the title and up arrow are
		// reapplied whenever the screen returns to the foreground.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true); 
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("在线报名");
	}
	
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {  
    }
	
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retVal = true;
	    switch (item.getItemId()) {
	    

	    // The action bar's up arrow arrives with this id; routing it to onBackPressed makes it
	    // behave exactly like the hardware back key, and returning true marks the item as
	    // consumed.
	    case android.R.id.home:
	        onBackPressed();
	      break;
	    default:
	      retVal = super.onOptionsItemSelected(item);
	    }
	    return retVal;
	  }
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }



}
