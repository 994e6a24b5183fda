/*
 * Shows trainers filtered by the area chosen in a spinner, in a list that pages from the server
 * and supports pull-to-refresh and load-more. Choosing an area, or pulling to refresh, clears the
 * rows, sets CUR_PAGE to 1 and calls queryTask1 with REFRESH. Scrolling to the end calls
 * queryTask1 with LOADMORE and the current CUR_PAGE. Each response adds its rows to dataList,
 * which the adapter reads directly, and advances CUR_PAGE. Tapping a row opens the trainer detail
 * screen with that trainer's id and the logged-in user's id.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.adapter.TrainerItemAdapter;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.ListHandler;
import com.mimedor.sdr.ui.base.model.ListResult;
import com.mimedor.sdr.ui.base.widget.listview.XListView;
import com.mimedor.sdr.ui.http.RestClient;
import com.mimedor.sdr.ui.util.CItem;
import com.mimedor.sdr.ui.util.Const;
import com.mimedor.sdr.ui.util.QType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description [教练推荐]
 * 
 */
@SuppressLint("NewApi")
public class CoachByAreaActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Page number the next load-more asks for. A refresh sets it to 1 and each non-empty response
	 * adds one, so after the first page it is 2.
	 */
	protected int CUR_PAGE = 0;  
	private Spinner areaSelect;
	private XListView xListView;
	private TrainerItemAdapter adapter;
	/**
	 * The adapter reads these row maps by reference, so every change here must be followed by
	 * notifyDataSetChanged before it shows. The tap handler reads each row's "id" entry.
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_area_sort);
		areaSelect = (Spinner) findViewById(R.id.s_area_select);
		xListView = (XListView)this.findViewById(R.id.areasort_list);		
		xListView.setFocusable(false);
		// Colour 0 is fully transparent, so tapped rows show no highlight.
		xListView.setSelector(new ColorDrawable(0));
		// 设置adapter
		adapter = new TrainerItemAdapter(CoachByAreaActivity.this,
				dataList);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {				
				// 获取值
				long cId = areaSelect.getSelectedItemId();
				// The spinner is backed by an ArrayAdapter, whose item id is the position. So cId
				// is the index into Const.areaList, and str is that entry's toString() text.
				String str = areaSelect.getSelectedItem().toString();
				System.out.println("选择了:" + cId);
				
				// Clearing here empties the list at once, before the response arrives.
				dataList.clear();
				adapter.notifyDataSetChanged();
				CUR_PAGE = 1;
				queryTask1(cId,str,QType.REFRESH);
			}

			@Override
			public void onLoadMore() {	
				
				long cId = areaSelect.getSelectedItemId();
				String str = areaSelect.getSelectedItem().toString();
				System.out.println("选择了:" + cId);

				// LOADMORE keeps the current rows and asks for CUR_PAGE, so the new rows are
				// appended below them.
				queryTask1(cId,str,QType.LOADMORE);
			}
		});
		
		// Adapter positions run one ahead of dataList, so a tap at position 1 opens dataList[0].
		// The login user id is passed on whatever it holds.
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// 调转到详情界面
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) dataList.get((position-1) );
				Bundle bundle = new Bundle();
				bundle.putString("trainerId", map.get("id"));
				ApplicationEx app = (ApplicationEx) CoachByAreaActivity.this.getApplication();
				String userId = app.getLoginUserId();
				
				Intent intent = new Intent();
				intent.setClass(CoachByAreaActivity.this, TrainerDetailActivity.class);
				bundle.putString("userId", userId);
				intent.putExtras(bundle);
				
				startActivity(intent);
			}

		});

		// Application of the Array to the Spinner
		ArrayAdapter<CItem> spinnerArrayAdapter = new ArrayAdapter<CItem>(this, R.layout.spinner_item, Const.areaList);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaSelect.setAdapter(spinnerArrayAdapter);
		areaSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int selectedItemPosition, long arg3) {
				System.out.println(selectedItemPosition);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
		// Every change of area reloads from page 1 for the new area and drops the old rows first.
		areaSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int selectedItemPosition, long arg2) {

				// 获取值
				long cId = areaSelect.getSelectedItemId();
				// As on refresh, cId is the spinner position and str is the text shown for it.
				String str = areaSelect.getSelectedItem().toString();
				System.out.println("选择了:" + cId);
				dataList.clear();
				adapter.notifyDataSetChanged();
				CUR_PAGE = 1;
				queryTask1(cId,str,QType.REFRESH);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
	}
	
	
	/**
	 * 网络请求
	 * 调用接口
	 */
	public void queryTask1(Long id,String str,final QType type){
		
		// 上传参数
		RequestParams params = new RequestParams();
		// REFRESH always asks for page 1 whatever CUR_PAGE holds; LOADMORE asks for CUR_PAGE.
		if (type == QType.REFRESH) {
			params.put("page", "1");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		// For example, choosing the third area sends countyId "2" together with that entry's text
		// as countyName.
		params.put("countyId", String.valueOf(id));
		params.put("countyName", str);
		RestClient.get(RestClient.buildUrl("/appcontroller.do?qryCoachByArea&"), params, new HttpJsonHandler<ListResult>(CoachByAreaActivity.this,
				new HttpCallback<ListResult>() {
					@Override
					public void onSuccess(ListResult result) {
						// A refresh starts the page count over, as a choice can send more than one.
						if (type == QType.REFRESH) {
							dataList.clear();
							CUR_PAGE = 1;
						}
						// An empty page shows an end-of-list toast and leaves CUR_PAGE as it is,
						// so the next load-more asks for the same page again.
						if (result.getListMap().size() == 0) {
							Toast.makeText(CoachByAreaActivity.this, "已经加载到最后", Toast.LENGTH_LONG).show();
						} else {
							// Worked case: a refresh receives rows and CUR_PAGE goes from 1 to 2,
							// so the next load-more requests page 2 and then moves it to 3.
							dataList.addAll(result.getListMap());
							adapter.notifyDataSetChanged();
							CUR_PAGE++;
						}
					}

					@Override
					public void onFinish() {
						// Tells the list that the request has finished.
						xListView.onLoad();
					}
				}, new ListHandler()));
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the up arrow without the app icon or logo. A tap on it arrives as
		// android.R.id.home in onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("教练推荐");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onClick(View v) {
		
		
	}

	/**
	 * 返回
	 * 点击ActionBar返回键时响应的事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: // 当打开OptionsMenu时，该资源id是返回键，点击ActionBar返回键时响应的事件
			// Up acts exactly like the back key and returns to the previous screen.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * 返回
	 * 点击物理键中的返回键时响应的事件
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
