/*
 * Shows one ground's detail. onCreate reads the "groundId" extra and calls initview, which fetches
 * the ground from the server and fills the name, address, description and photo views. The photo
 * is loaded through FinalBitmap into placepic, and only when the response names one.
 */
package com.mimedor.sdr.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class PlaceDetailActivity  extends FragmentActivity implements View.OnClickListener{
	private FinalBitmap fb;
	private ImageView placepic;
	private TextView txt_placename;
	private TextView txt_placeadress;
	private TextView txt_placedisp;
	private Bundle args;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_palce_detail);
		
		args = this.getIntent().getExtras();
		
		fb = FinalBitmap.create(this);
		placepic = (ImageView) this.findViewById(R.id.iv_place_pic);
		txt_placename=(TextView) findViewById(R.id.txt_placename);
		txt_placeadress=(TextView) findViewById(R.id.txt_placeadress);
		txt_placedisp=(TextView) findViewById(R.id.txt_placedisp);
		initview();
	}

	private void initview() {
		
		RequestParams params = new RequestParams();
		// Requires the extra, so a missing "groundId" fails here before any request is made.
		params.put("groundId",args.getString("groundId").toString());
					
		
RestClient.get(RestClient.buildUrl("/appcontroller.do?getPlaceDetail&"), params,
		new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {
			@Override
			public void onSuccess(MultiResult map) {
				final String result = map.getData().get("success").toString();
				
				// A failed lookup leaves every view empty and shows the user nothing.
				if ("false".equals(result)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							
						}
					});
				} else {
					getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				
					
				// groundName, groundAddress and groundDesp must be present in "obj", because each
				// is dereferenced. groundPhoto is optional.
				Map<String, String> desc = (Map<String, String>) map.getData().get("obj");
					    txt_placename.setText(desc.get("groundName").toString());
					    txt_placeadress.setText(desc.get("groundAddress").toString());
					    txt_placedisp.setText(desc.get("groundDesp").toString());
					    // The photo loads only when groundPhoto is non-null, is not the text
					    // "null" and is non-empty. The value is a server-relative path: a value p
					    // is fetched from buildUrl("/" + p).
					    if(desc.get("groundPhoto")!=null&&!desc.get("groundPhoto").equals("null")&&desc.get("groundPhoto").length()>0)
					    fb.display(placepic,RestClient.buildUrl("/" + desc.get("groundPhoto")));
					 
					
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
		// The action bar shows an up arrow without an icon or logo, and the title is set on each
		// resume.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);

		getActionBar().setTitle("场地详情");
		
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

	@Override
	public void onClick(View v) {
	}
}
