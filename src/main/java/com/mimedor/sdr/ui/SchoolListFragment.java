/*
 * Shows a paged, pull-to-refresh list of schools and opens PriceListActivity for the school
 * tapped. Refresh and load-more both go through queryTask, which requests one page and appends the
 * returned rows to dataList, which the adapter renders. CUR_PAGE carries the next page number
 * between requests: a refresh restarts at page 1 and each non-empty page advances it.
 */
package com.mimedor.sdr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.adapter.SchoolItemAdapter;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.ListHandler;
import com.mimedor.sdr.ui.base.inter.IUpdateNotifier;
import com.mimedor.sdr.ui.base.model.ListResult;
import com.mimedor.sdr.ui.base.widget.listview.XListView;
import com.mimedor.sdr.ui.http.RestClient;
import com.mimedor.sdr.ui.ui.base.BaseFragment;
import com.mimedor.sdr.ui.util.QType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolListFragment extends BaseFragment implements IUpdateNotifier {
	private XListView xListView;
	private String userId, corpId, userType;

	private SchoolItemAdapter adapter;
	/**
	 * Next page for load-more; it is set to 1 on refresh and increased after each non-empty
	 * response.
	 */
	protected int CUR_PAGE = 0;// 需要请求的第几页数据，从0开始。默认第0页
	/**
	 * Rows shown by the adapter; the adapter is notified after every change to this list.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	public static SchoolListFragment newInstance(Bundle bundle) {
		SchoolListFragment test = new SchoolListFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_fragment_school, null);

		xListView = (XListView) view.findViewById(R.id.xlistview);

		adapter = new SchoolItemAdapter(mContext, dataList);

		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resets paging; after a successful refresh CUR_PAGE becomes 2, so the next
				// load-more asks for page 2.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is shifted down by one before indexing dataList, and each row
				// must be a HashMap or the cast fails.
				HashMap<String, String> map = (HashMap<String, String>) dataList.get(position - 1);
				Bundle bundle = new Bundle();
				// The key is spelled "shoolId" and must stay that way for the receiving screen to
				// read it.
				bundle.putString("shoolId", map.get("id"));
				bundle.putBoolean("optable", false);
				Intent intent2 = new Intent(getActivity(), PriceListActivity.class);
				intent2.putExtras(bundle);
				startActivity(intent2);
			}
		});
		return view;
	}

	@Override
	public void removeDataByIndex(int index) {
		// Any index other than -1 reloads the whole list from page 1; the index value itself is
		// not used.
		if (index != -1) {
			CUR_PAGE = 1;
			queryTask(QType.REFRESH);
		}
	}

	public void queryTask(final QType type) {
		RequestParams params = new RequestParams();

		// A refresh always requests "1"; load-more requests the current CUR_PAGE.
		if (type == QType.REFRESH) {
			params.put("page", "1");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		Context mContext = getActivity();
		RestClient.get(RestClient.buildUrl("/appcontroller.do?getSchoolList&"), params, new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {
					@Override
					public void onSuccess(ListResult listResult) {
						// The list is cleared only once a refresh response arrives, so old rows
						// stay visible while it loads.
						if (type == QType.REFRESH) {
							dataList.clear();
							adapter.notifyDataSetChanged();
						}
						// An empty page only shows a toast and leaves CUR_PAGE unchanged, so the
						// next load-more asks for the same page again.
						if (listResult.getListMap().size() == 0) {
							Toast.makeText(mActivity, "已经加载到最后", Toast.LENGTH_LONG).show();
						} else {
							dataList.addAll(listResult.getListMap());
							adapter.notifyDataSetChanged();
							CUR_PAGE++;
						}
					}

					@Override
					public void onFinish() {
						// Ends the list's refresh or load-more state after the request.
						xListView.onLoad();
					}
				}, new ListHandler()));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the login details from the application object before setting up the action bar.
		ApplicationEx app = (ApplicationEx) mActivity.getApplication();
		userId = app.getLoginUserId();
		corpId = app.getCorpId();
		userType = app.getUserType();
		resetActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		mActionBar.setTitle("驾校推荐");
	}

	@Override
	public void onShow() {
		super.onShow();
	}


}
