/*
 * Lists trainers filtered by driving school, with a school spinner above an XListView. onCreate
 * seeds the spinner with an all-schools entry, asks getSchoolList to append the school names, and
 * wires refresh, load-more and spinner choice to queryTask1. queryTask1 sends the chosen spinner
 * id and label with a page number to the coach school list service. Its callback fills dataList,
 * raises CUR_PAGE after a non-empty page and ends the list's loading state. Tapping a row opens
 * the trainer's details with the trainer and login ids.
 */
package com.mimedor.sdr.ui;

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
import com.mimedor.sdr.ui.util.QType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachBySchoolActivity extends FragmentActivity implements
		View.OnClickListener {

	private TrainerItemAdapter adapter;

	private Spinner schoolSelect;
	/**
	 * Rows rendered by the adapter; each is a string map whose "id" key names the trainer.
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	/**
	 * Spinner entries. Index 0 is the all-schools item with id "0", followed by one item per
	 * school in answer order, with ids "1", "2" and so on.
	 */
	private List<CItem> schoollist = new ArrayList<CItem>();
	/**
	 * Page sent by load-more. Refresh and a spinner choice set it to 1, and each non-empty page
	 * raises it by one.
	 */
	protected int CUR_PAGE = 0;

	private XListView xListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_school_sort);
		schoolSelect = (Spinner) findViewById(R.id.s_school_select);
		// Added before the school request, so the spinner has an entry even when that request
		// returns nothing.
		CItem cItem = new CItem("0", "所有驾校");
		schoollist.add(cItem);
		getSchoolList();
		xListView = (XListView) findViewById(R.id.schoolsort_list);
		xListView.setFocusable(false);
		// A fully transparent color drawable as selector, so tapped rows show no highlight.
		xListView.setSelector(new ColorDrawable(0));
		adapter = new TrainerItemAdapter(this, dataList);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With an ArrayAdapter the selected item id is the position, and that matches the
				// CItem ids built here: position 2 is the item with id "2".
				long sId = schoolSelect.getSelectedItemId();
				String cName = schoolSelect.getSelectedItem().toString();
				System.out.println("选择了:" + sId);
				// Rows are cleared before the request is sent, so the list stays empty until the
				// answer arrives.
				dataList.clear();
				adapter.notifyDataSetChanged();
				CUR_PAGE = 1;
				queryTask1(sId, cName, QType.REFRESH);
			}

			@Override
			public void onLoadMore() {
				// Asks for the next page with the current selection and adds its rows.
				long sId = schoolSelect.getSelectedItemId();
				String cName = schoolSelect.getSelectedItem().toString();
				System.out.println("选择了:" + sId);
				queryTask1(sId, cName, QType.LOADMORE);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one before indexing dataList, so a tap at
				// position 1 reads row 0.
				int currPosition = position - 1;
				HashMap<String, String> map = (HashMap<String, String>) dataList
						.get(currPosition);
				Bundle bundle = new Bundle();
				bundle.putString("trainerId", map.get("id"));
				ApplicationEx app = (ApplicationEx) getApplication();
				String userId = app.getLoginUserId();
				// There is no login check here; the login id is passed to TrainerDetailActivity as
				// it is, even when empty.
				Intent intent = new Intent();
				intent.setClass(CoachBySchoolActivity.this,
						TrainerDetailActivity.class);
				bundle.putString("userId", userId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		ArrayAdapter<CItem> schoolAdapter = new ArrayAdapter<CItem>(this,
				R.layout.spinner_item, schoollist);
		schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schoolSelect.setAdapter(schoolAdapter);
		schoolSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// A Spinner keeps a single item-selected listener, so this one replaces the printing
		// listener set just above and is the one that runs.
		schoolSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				long sId = schoolSelect.getSelectedItemId();
				String cName = schoolSelect.getSelectedItem().toString();
				System.out.println("选择了:" + sId);
				dataList.clear();
				adapter.notifyDataSetChanged();
				CUR_PAGE = 1;
				// Each school choice reloads the list from page one for that school.
				queryTask1(sId, cName, QType.REFRESH);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Requests the first page of schools and appends one spinner entry per row, using the row's
	 * "driveSchool" value as the label, then notifies the spinner's adapter.
	 */
	public void getSchoolList() {
		RequestParams params = new RequestParams();
		params.put("page", "1");
		RestClient.get(
				RestClient.buildUrl("/appcontroller.do?getSchoolList&"),
				params, new HttpJsonHandler<ListResult>(this,
						new HttpCallback<ListResult>() {
							@Override
							public void onSuccess(ListResult listResult) {
								if (listResult.getListMap().size() > 0) {
									for (int i = 0; i < listResult.getListMap()
											.size(); i++) {
										// Ids are 1-based answer positions, so the third school
										// gets "3", and "0" stays with the all-schools entry.
										CItem cItem = new CItem(""
												+ (i + 1),
												((String) ((Map) listResult
														.getListMap()
														.get(i))
														.get("driveSchool"))
														.toString());
										schoollist.add(cItem);
									}
									((ArrayAdapter<?>) schoolSelect.getAdapter()).notifyDataSetChanged();
								}
							}

							@Override
							public void onFinish() {
							}
						}, new ListHandler()));
	}

	/**
	 * sId is the spinner position and cName its label; both are sent with the page number.
	 */
	public void queryTask1(Long sId, String cName, final QType type) {
		RequestParams params = new RequestParams();
		if (type == QType.REFRESH) {
			params.put("page", "1");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		params.put("schoolId", String.valueOf(sId));
		params.put("schoolName", cName);
		RestClient.get(
				RestClient.buildUrl("/appcontroller.do?getCoachSchoolList&"),
				params, new HttpJsonHandler<ListResult>(this,
						new HttpCallback<ListResult>() {
							@Override
							public void onSuccess(ListResult listResult) {
								// A refresh starts the page count over, as a choice can send
								// more than one.
								if (type == QType.REFRESH) {
									// Rows are cleared here as well as before the request, so
									// answers to several refreshes do not pile up.
									dataList.clear();
									CUR_PAGE = 1;
								}
								// An empty page shows the end-of-list toast and leaves CUR_PAGE
								// unchanged, so the next load-more asks for that page again.
								if (listResult.getListMap().size() == 0) {
									Toast.makeText(CoachBySchoolActivity.this,
											"已经加载到最后", Toast.LENGTH_LONG).show();
								} else {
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

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the up arrow, which onOptionsItemSelected turns into a back press.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
