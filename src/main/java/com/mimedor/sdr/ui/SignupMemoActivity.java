/*
 * Shows an information screen whose single button opens JoininActivity, and sets the action bar
 * title and up arrow each time the screen resumes. The up arrow is handled as a back press, so it
 * closes this screen the same way the back key does.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.mimedor.sdr.R;

@SuppressLint("NewApi")
public class SignupMemoActivity extends FragmentActivity {

	  private Button join_in;

	@Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_signup_memo);

        join_in=(Button)findViewById(R.id.join_in);
        join_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is built from the application context. This activity does not finish
				// itself, so pressing back from the next screen returns here.
				Intent intent = new Intent(getApplication(), JoininActivity.class);
				startActivity(intent);
			}
		});
        
    } 
	@Override
	protected void onResume(){
		super.onResume();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true); 
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("招募合伙人");
	}
    
   
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {  
    }
    
    @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retVal = true;
	    switch (item.getItemId()) {
	    

	    // Pressing the up arrow goes through onBackPressed, so it pops this screen off the stack
	    // instead of navigating to a declared parent.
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
