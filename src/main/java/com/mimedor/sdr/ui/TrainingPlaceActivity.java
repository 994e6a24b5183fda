/*
 * Lists training grounds page by page and opens PlaceDetailActivity for the tapped one. It uses
 * the same paging scheme as the trainer list: the XListView refresh and load-more callbacks call
 * queryTask, which fills dataList for the adapter and moves CUR_PAGE forward only on pages that
 * have rows.
 */
package com.mimedor.sdr.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.adapter.TrainingPlaceAdapter;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.ListHandler;
import com.mimedor.sdr.ui.base.model.ListResult;
import com.mimedor.sdr.ui.base.widget.listview.XListView;
import com.mimedor.sdr.ui.http.RestClient;
import com.mimedor.sdr.ui.util.QType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingPlaceActivity extends FragmentActivity implements
		View.OnClickListener {
	
	/**
	 * Starts at 0; a refresh sets it to 1 and each page with rows adds one, so load-more then
	 * requests the following page.
	 */
	protected int CUR_PAGE = 0;
	private XListView xListView;
	private TrainingPlaceAdapter adapter;
	/**
	 * Only queryTask fills this list here, and it runs only from the refresh and load-more
	 * callbacks.
	 */
	private List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_place);
        
		xListView = (XListView) findViewById(R.id.trainplace_list);
		xListView.setFocusable(false);
		xListView.setSelector(new ColorDrawable(0));// 去掉选择背景
		
		adapter = new TrainingPlaceAdapter(this, dataList);
        xListView.setAdapter(adapter);
        
        xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				CUR_PAGE = 1;
				queryTask(QType.REFRESH);
			}

			@Override
			public void onLoadMore() {
				queryTask(QType.LOADMORE);
			}          	
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position - 1 turns the row position into a dataList index; the entry must be a
				// HashMap for the cast to succeed.
				HashMap<String,String> map = (HashMap<String,String>)dataList.get(position - 1);
				Bundle bundle=new Bundle();
				bundle.putString("groundId", map.get("id"));
				// There is no login check here: the login id is passed on as it is, even when it
				// is empty.
				ApplicationEx app = (ApplicationEx) getApplication();
				String userId = app.getLoginUserId();
				Intent intent = new Intent();
				intent.setClass(TrainingPlaceActivity.this, PlaceDetailActivity.class);
				bundle.putString("userId", userId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}

	public void queryTask(final QType type) {
		RequestParams params = new RequestParams();
		if(type == QType.REFRESH){
			params.put("page", "1");
		}else{
			params.put("page", String.valueOf(CUR_PAGE));
		}
		RestClient.get(RestClient.buildUrl("/appcontroller.do?getPlaceList&"), params, 
				new HttpJsonHandler<ListResult>(this, new HttpCallback<ListResult>() {
			@Override
			public void onSuccess(ListResult listResult) {

				// On refresh the old rows are dropped before the new page is added; an empty page
				// shows a toast and leaves CUR_PAGE as it was.
				if(type== QType.REFRESH){
					dataList.clear();
					adapter.notifyDataSetChanged();
				}
				if(listResult.getListMap().size()==0){
					Toast toast = Toast.makeText(TrainingPlaceActivity.this,"已经加载到最后",Toast.LENGTH_LONG);
					toast.show();
				}else{
					dataList.addAll(listResult.getListMap());
					adapter.notifyDataSetChanged();
					CUR_PAGE++;
				}
			}

			@Override
			public void onFinish() {
				xListView.onLoad();
			}
		}, new ListHandler()));
	}
	
	/**
	 * Each resume turns on up navigation, hides the home icon and the logo, and sets the screen
	 * title.
	 */
	@Override  
	protected void onResume() {  
	    super.onResume();
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    getActionBar().setHomeButtonEnabled(true);
	    getActionBar().setDisplayShowHomeEnabled(false); 
	    getActionBar().setDisplayUseLogoEnabled(false);
	    getActionBar().setTitle("训练场地");
	}

		/**
		 * Home acts as the back key and is reported as handled; other items go to the superclass.
		 */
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
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {

		}

}
