/*
 * Shows a paged list of trainers filtered by area, price and driving school, and opens a trainer's
 * detail screen when a row is tapped. The spinners' selections are copied into shared filter
 * fields. A selection change, pull-to-refresh or load-more then sends those filters to
 * qryCoachBySele through queryTask1, whose callback fills dataList, the backing list of the
 * trainer adapter. CUR_PAGE carries the paging state between requests: a refresh resets it and
 * each non-empty response advances it. The school spinner starts with one all-schools entry, and
 * getSchoolList appends the server's schools to it when its response arrives.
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

@SuppressLint("NewApi")
public class TrainerActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Page to request on the next load-more. It starts at 0, so a load-more before any refresh
	 * sends page=0. Each refresh sets it to 1, and a response with rows moves it on by one.
	 */
	protected int CUR_PAGE = 0;
	private XListView xListView;
	/**
	 * The same list object is handed to TrainerItemAdapter, so it is changed in place and followed
	 * by notifyDataSetChanged rather than replaced.
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private TrainerItemAdapter adapter;	
	private Spinner areaSelect;
	private Spinner priceSelect;
	private Spinner schoolSelect;
	
	/**
	 * Backing list of the school spinner. Index 0 is the all-schools entry added in onCreate, and
	 * getSchoolList appends after it.
	 */
	private List<CItem> schoollist = new ArrayList<CItem>();
	
	/**
	 * Last filter values read from the spinners, shared by every listener. The ids come from
	 * getSelectedItemId, which for an ArrayAdapter is the item's position, so picking the third
	 * area sends countyId=2. The names stay empty until a spinner selection is read.
	 */
	long cId = 0;
	String cName = "";
	long type = 0;
	long sId = 0;
	String sName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainer_sort);
		areaSelect = (Spinner) findViewById(R.id.s_trainer_area);
		priceSelect = (Spinner) findViewById(R.id.s_trainer_price);
		schoolSelect = (Spinner) findViewById(R.id.s_trainer_school);
		
		
		
		// Added before getSchoolList is called, so the fetched schools land at positions 1 and up,
		// matching the ids "1", "2", ... that getSchoolList gives them.
		CItem item0 = new CItem("0","所有驾校");
		schoollist.add(item0);
		getSchoolList();
		
		xListView = (XListView)findViewById(R.id.trainer_list);
		xListView.setFocusable(false);
		xListView.setSelector(new ColorDrawable(0));
		adapter = new TrainerItemAdapter(this,dataList);
		xListView.setAdapter(adapter);
		
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Filters are read fresh from all three spinners rather than taken from the
				// fields. The list is then emptied and notified, so the old rows vanish before the
				// new first page arrives.
				cId = areaSelect.getSelectedItemId();
				cName = areaSelect.getSelectedItem().toString();
				type = priceSelect.getSelectedItemId();
				sId = schoolSelect.getSelectedItemId();
				sName = schoolSelect.getSelectedItem().toString();
				
				dataList.clear();
				adapter.notifyDataSetChanged();
				CUR_PAGE = 1;
				queryTask1(cId,cName,type,sId,sName,QType.REFRESH);
			}
			
			@Override
			public void onLoadMore() {
				cId = areaSelect.getSelectedItemId();
				cName = areaSelect.getSelectedItem().toString();
				type = priceSelect.getSelectedItemId();
				sId = schoolSelect.getSelectedItemId();
				sName = schoolSelect.getSelectedItem().toString();
				
				// Load-more asks for the next page with the current filters and adds its rows.
				queryTask1(cId,cName,type,sId,sName,QType.LOADMORE);
			}
		});
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the list has a header row, so positions are shifted by one
				HashMap<String, String> map = (HashMap<String, String>) dataList.get(arg2-1);
				// The tapped row's "id" and the logged-in user's id are passed to
				// TrainerDetailActivity as the extras trainerId and userId.
				Bundle bundle=new Bundle();
				bundle.putString("trainerId",map.get("id"));
				ApplicationEx app=(ApplicationEx) getApplication();
				String userId=app.getLoginUserId();// 获取 userId
				
			    Intent intent2=new Intent();
				intent2.setClass(TrainerActivity.this, TrainerDetailActivity.class);
				bundle.putString("userId", userId);
				intent2.putExtras(bundle);
				TrainerActivity.this.startActivity(intent2);
			}
		});
		
		
		ArrayAdapter<CItem> sadapter1 = new ArrayAdapter<CItem>(
				this, R.layout.spinner_item, Const.areaList);
		sadapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaSelect.setAdapter(sadapter1);
		areaSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		areaSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// A selection change re-reads only its own spinner into the shared fields, and
					// the other filters keep their last values. The list is cleared and CUR_PAGE
					// reset before the request, so rows for the previous filters are gone before
					// page 1 is asked for.
					cId = areaSelect.getSelectedItemId();
					cName = areaSelect.getSelectedItem().toString();
					System.out.println("选择了:"+cId);
					
					dataList.clear();
					adapter.notifyDataSetChanged();
					CUR_PAGE = 1;
					queryTask1(cId,cName,type,sId,sName,QType.REFRESH);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			});
		
		ArrayAdapter<CItem> sadapter2 = new ArrayAdapter<CItem>(
				this, R.layout.spinner_item, Const.priceList);
		sadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		priceSelect.setAdapter(sadapter2);
		priceSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		priceSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Only the price position is stored, in type, and it is sent as the request's
					// type parameter. No price name is sent.
					type = priceSelect.getSelectedItemId();
					System.out.println("选择了:"+cId);
					
					dataList.clear();
					adapter.notifyDataSetChanged();
					CUR_PAGE = 1;
					queryTask1(cId,cName,type,sId,sName,QType.REFRESH);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			});
		ArrayAdapter<CItem> sadapter3 = new ArrayAdapter<CItem>(
				this, R.layout.spinner_item, schoollist);
		sadapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schoolSelect.setAdapter(sadapter3);
		schoolSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println(arg2);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		schoolSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					sId = schoolSelect.getSelectedItemId();
					sName = schoolSelect.getSelectedItem().toString();
					System.out.println("选择了:"+cId);

					dataList.clear();
					adapter.notifyDataSetChanged();
					CUR_PAGE = 1;
					queryTask1(cId,cName,type,sId,sName,QType.REFRESH);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			});
	
	}
		
		
		/**
		 * Requests page 1 of the school list. Each returned row's driveSchool value becomes a
		 * spinner entry whose id is its index plus one. The callback notifies the spinner's
		 * adapter, so schoolSelect must have its adapter by the time a response is handled;
		 * onCreate sets it further down, after calling this method. An empty response leaves only
		 * the all-schools entry.
		 */
		public void getSchoolList() {
			
			RequestParams params = new RequestParams();
			params.put("page", "1");
			
			RestClient.get(RestClient.buildUrl("/appcontroller.do?getSchoolList&"), params, new HttpJsonHandler<ListResult>(this, new HttpCallback<ListResult>() {
				@Override
				public void onSuccess(ListResult result) {
					if(result.getListMap().size()>0){
						for(int i=0;i<result.getListMap().size();i++){
							CItem item = new CItem(String.valueOf(i+1), result.getListMap().get(i).get("driveSchool").toString());
							schoollist.add(item);
						}					
						((ArrayAdapter<?>) schoolSelect.getAdapter()).notifyDataSetChanged();
				}
				}
				@Override
				public void onFinish() {
				}
			}, new ListHandler()));
			}
	
	/*
	 * 联网主逻辑
	 */
	public void queryTask1(long cId, String cName, long ttype, long sId, String sName, QType type){
		

		// 页面
				RequestParams params = new RequestParams();
				// A refresh always asks for page 1, while a load-more uses CUR_PAGE, which the
				// previous successful response has already advanced. For example, a refresh that
				// returns rows sets CUR_PAGE to 2, so the next load-more sends page=2.
				if (type == QType.REFRESH) {
					params.put("page", "1");
				} else {
					params.put("page", String.valueOf(CUR_PAGE));
				}
				// Both the ids and the names of the area and school are sent. The ids are spinner
				// positions, so the first entry of each spinner is sent as 0.
				params.put("countyId", String.valueOf(cId));
				params.put("countyName", cName);
				params.put("type", String.valueOf(ttype));
				params.put("schoolId", String.valueOf(sId));
				params.put("schoolName", sName);
		
				// Inside this callback, type is the QType parameter, not the long field of the
				// same name; the price filter travels as ttype.
				RestClient.get(RestClient.buildUrl("/appcontroller.do?qryCoachBySele&"), params, new HttpJsonHandler<ListResult>(this, new HttpCallback<ListResult>() {
			@Override
			public void onSuccess(ListResult result) {
				
				// A refresh replaces the list rather than appending to it. The list is cleared
				// again here because other rows may have been added while the request was in
				// flight, and the page count starts over, as the three spinners' first
				// selections each send a refresh.
				if (type == QType.REFRESH) {
					dataList.clear();
					CUR_PAGE = 1;
				}
				// An empty page shows the end-of-list toast and leaves CUR_PAGE as it was, so a
				// later load-more requests the same page again.
				if (result.getListMap().size() == 0) {
					Toast.makeText(TrainerActivity.this, "已经加载到最后", Toast.LENGTH_LONG).show();
				} else {
					dataList.addAll(result.getListMap());
					adapter.notifyDataSetChanged();
					CUR_PAGE++;
				}
			}
			@Override
			public void onFinish() {
				// Refresh and load-more requests both end in this onLoad call on the list view.
				xListView.onLoad();
			}
		}, new ListHandler()));
		}
	
	
	
	
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}
	public void onClick(View v) {
		

		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The action bar is set up again on every resume: home is shown as an up arrow with no
		// icon or logo, under the fixed title.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("教练推荐");
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The up arrow enabled in onResume arrives as android.R.id.home and is handled like the
	    // back key.
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	onBackPressed();
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
