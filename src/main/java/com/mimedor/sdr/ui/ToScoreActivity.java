/*
 * Lets a user rate a trainer with five star buttons and a text comment, then sends the rating to
 * the server. The star handlers only repaint the buttons and store the chosen level in a shared
 * field. saveScore combines that level with the comment and with the user and trainer ids from the
 * launching intent's extras. A success reply opens TrainerDetailActivity for the same trainer and
 * finishes this screen, while a reply whose success flag is "false" only shows the server's
 * message. The intent must carry tuserId and trainerId, because saveScore calls toString on both.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

@SuppressLint("NewApi")
public class ToScoreActivity extends Activity {

	private LinearLayout  rloading; 
	/**
	 * The launching intent's extras, kept so that saveScore can read tuserId and trainerId when
	 * the rating is sent.
	 */
	private Bundle args;
	private Button bt_one,bt_two,bt_three,bt_foure,bt_five,bt_toscore;
	private EditText txt_score_content;
	/**
	 * Boxed so that null can mean no star has been tapped yet; otherwise it holds 1 to 5, set by
	 * the matching star handler.
	 */
	private  Integer level;
	@Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_toscore);
        
        args=getIntent().getExtras();  
        bt_one=(Button)findViewById(R.id.bt_one);
        // This handler and the later ones use bt_two to bt_five before those fields are assigned
        // further down. That works only because clicks are delivered after onCreate has assigned
        // every button.
        bt_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping star n lights stars 1 to n, turns the others off and sets level to n.
				// For example, bt_three lights three buttons and sets level 3.
				bt_one.setBackgroundResource(R.drawable.android_ratingbar_single_light);
				bt_two.setBackgroundResource(R.color.star_off);
				bt_three.setBackgroundResource(R.color.star_off);
				bt_foure.setBackgroundResource(R.color.star_off);
				bt_five.setBackgroundResource(R.color.star_off);
				level=1;
			}
		});
        
        
        bt_two=(Button)findViewById(R.id.bt_two);
        bt_two.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                bt_one.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_two.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_three.setBackgroundResource(R.color.star_off);
                bt_foure.setBackgroundResource(R.color.star_off);
                bt_five.setBackgroundResource(R.color.star_off);
                 level=2;
            }
        });
        
        bt_three=(Button)findViewById(R.id.bt_three);
        bt_three.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                bt_one.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_two.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_three.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_foure.setBackgroundResource(R.color.star_off);
                bt_five.setBackgroundResource(R.color.star_off);
                level=3;
            }
        });
        
        bt_foure=(Button)findViewById(R.id.bt_foure);
        bt_foure.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                bt_one.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_two.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_three.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_foure.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_five.setBackgroundResource(R.color.star_off);
                level=4;
            }
        });
        
        bt_five=(Button)findViewById(R.id.bt_five);
        bt_five.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                bt_one.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_two.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_three.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_foure.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                bt_five.setBackgroundResource(R.drawable.android_ratingbar_single_light);
                level=5;
            }
        });
        
       bt_toscore=(Button)findViewById(R.id.bt_toscore);
       bt_toscore.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                saveScore();
            }
        });
        
       // Read only inside saveScore, which runs from a click after onCreate has returned.
       txt_score_content= (EditText)findViewById(R.id.txt_score_content);
        
    } 
    
    /**
     * Builds the request parameters before validating, then sends nothing unless the comment is
     * non-empty. For example, three stars and the comment "good" send scoreLevel "3" and
     * scoreContent "good".
     */
    public void saveScore(){
        RequestParams rp = new RequestParams();
        rp.put("tuserId", args.getString("tuserId").toString());
        rp.put("trainerId", args.getString("trainerId").toString());
        String content=txt_score_content.getText().toString();
        rp.put("scoreContent", content);
        // With no star tapped, the level is sent as "0" rather than being left out.
        if(level==null){
            rp.put("scoreLevel", "0");
        }else{
            rp.put("scoreLevel", level.toString());
        }
        // Only the exact empty string is rejected, so a comment made only of spaces is still sent.
        if("".equals(content)){
            Toast.makeText(this, "请填写评价内容！", Toast.LENGTH_LONG).show();
        }else{
            // The parameters go out on a GET request to the path built by RestClient, and the
            // reply reaches onSuccess as a MultiResult.
            RestClient.get(
                    RestClient.buildUrl("/appcontroller.do?saveScore&"),
                    rp, new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {
                        @Override
                        public void onSuccess(MultiResult map) {
                            // The data map is expected to hold both "success" and "msg"; a missing
                            // key makes toString fail on null.
                            String result=map.getData().get("success").toString();
                            final String msg=map.getData().get("msg").toString();
                            // Only the literal string "false" counts as failure. Any other value,
                            // including "true", takes the success branch.
                            if("false".equals(result)){
                                runOnUiThread(new Runnable() {
                                      
                                      @Override
                                      public void run() {
                                          Toast.makeText(ToScoreActivity.this, msg, Toast.LENGTH_LONG).show();
                                      }
                                  });
                            }else{
                               Toast.makeText(ToScoreActivity.this, msg, Toast.LENGTH_LONG).show();
                               ApplicationEx application =(ApplicationEx)ToScoreActivity.this.getApplication();
               				  	// This local Bundle shadows the args field, which is why the
               				  	// trainer id below is read through ToScoreActivity.this.args.
               				  	Bundle args=new Bundle(); 
                               	// The detail screen gets the logged-in user's id from the
                               	// application object, not the tuserId extra this screen was
                               	// launched with.
                               	args.putString("userId",application.getLoginUserId());
                               	args.putString("trainerId",ToScoreActivity.this.args.getString("trainerId").toString());
                               	Intent it = new Intent(getApplication(), TrainerDetailActivity.class).putExtras(args);
                               	startActivity(it);
                               	// Finishing removes this screen, so pressing back from the trainer
                               	// detail does not return to the form that was just submitted.
                               	ToScoreActivity.this.finish();
                            }
                        }

                        // Left empty, so nothing extra runs when the request ends, whatever its
                        // outcome.
                        @Override
                        public void onFinish() {
                            
                        }
                    }, new MultiHandler()));
        }
    }
    
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reapplied on every resume: the up arrow is shown and the home icon and logo are hidden,
        // leaving only the title.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true); 
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayUseLogoEnabled(false);
        getActionBar().setTitle("评价私教");
    }
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {  
    }
    
    @Override
      public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
        // 自定义back按键进行如下操作
        case android.R.id.home:
            // The up arrow behaves like the back key and closes this screen without sending a
            // rating. Returning true marks the item as handled.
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
