/*
 * Shows a paged list of class-category price rows for one school and opens a detail screen when a
 * row is tapped. The school id comes from the host activity's intent extras. Pull-to-refresh and
 * load-more on the XListView both call queryTask, which fetches one page and appends its rows to
 * dataList, the list the adapter reads. onCreateView must run before queryTask, because it sets
 * args, the adapter and xListView, which the request and its callback use.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.adapter.PriceItemAdapter;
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

@SuppressLint("NewApi")
public class PriceListFragment extends BaseFragment implements IUpdateNotifier {
	private XListView xListView;
	/**
	 * Page number that load-more requests next. Each non-empty response adds one, and refresh
	 * resets it to 1. For example, a refresh requests page 1 and gets rows, so CUR_PAGE becomes 2,
	 * and the next load-more asks for page 2.
	 */
	protected int CUR_PAGE = 0;
	/**
	 * The adapter reads this same list, so every change to it is followed by notifyDataSetChanged.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private PriceItemAdapter adapter;

	private String userId, corpId, userType;
	private Bundle args;

	public PriceListFragment() {

	}

	public static PriceListFragment newInstance(Bundle args) {

		PriceListFragment fragment = new PriceListFragment();
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read from the activity's intent rather than from getArguments(), so
		// whatever newInstance stored is not what queryTask uses for "shoolId".
		args = this.getActivity().getIntent().getExtras();
		View view = inflater.inflate(R.layout.list_fragment_price, null);
		xListView = (XListView) view.findViewById(R.id.xlistview);
		adapter = new PriceItemAdapter(mContext, dataList);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The request itself always sends page 1 for REFRESH. The reset matters because
				// the success callback then advances CUR_PAGE to 2.
				CUR_PAGE = 1;
				queryTask(QType.REFRESH);
			}

			@Override
			public void onLoadMore() {
				queryTask(QType.LOADMORE);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so data index is position - 1
				HashMap<String, String> selectedMap = (HashMap<String, String>) dataList
						.get(position - 1);
				ApplicationEx app = (ApplicationEx) PriceListFragment.this
						.getActivity().getApplication();
				SharedPreferences settings = PriceListFragment.this
						.getActivity().getSharedPreferences("userInfo",
								Context.MODE_PRIVATE);
				Bundle bundle = new Bundle();
				bundle.putString("userId", app.getLoginUserId());
				bundle.putString("shoolId", selectedMap.get("schoolId"));
				bundle.putString("categoryCode",
						selectedMap.get("categoryCode"));
				bundle.putString("categoryType", selectedMap.get("categoryType")
						.toString());
				bundle.putString("seatNum", selectedMap.get("seatNum"));
				bundle.putString("price", selectedMap.get("price"));
				bundle.putBoolean("optable", false);
				String u_id = app.getLoginUserId();
				Intent it = new Intent();
				// A non-empty login id opens ClassesActivity with the row's fields. An empty id
				// opens LoginActivity with only an empty "flag" extra, and the row bundle is
				// dropped.
				if (!"".equals(u_id)) {
					it.setClass(getActivity(), ClassesActivity.class);
					bundle.putString("userId", u_id);
					it.putExtras(bundle);
				} else {
					it.setClass(getActivity(), LoginActivity.class);
					it.putExtra("flag", "");
				}
				startActivity(it);
			}
		});
		return view;
	}

	@Override
	public void removeDataByIndex(int index) {
		// Any index other than -1 reloads the whole list from page 1 instead of removing a single
		// row.
		if (index != -1) {
			CUR_PAGE = 1;
			queryTask(QType.REFRESH);
		}
	}

	private String getSharedPrefer() {
		String result = "";
		SharedPreferences settings = this.getActivity().getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		if ("".equals(settings.getAll().get("userId").toString())) {
			result = settings.getAll().get("userId").toString();
		}
		return result;
	}

	/**
	 * Sends "page" as 1 for REFRESH and as CUR_PAGE otherwise, together with the school id from
	 * the activity extras.
	 */
	public void queryTask(final QType type) {
		RequestParams params = new RequestParams();
		if (type == QType.REFRESH) {
			params.put("page", "1");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}

		params.put("shoolId", args.getString("shoolId"));
		Context mContext = this.getActivity();
		RestClient.get(RestClient.buildUrl("/appcontroller.do?getClassCategoryList&"), params,
				new HttpJsonHandler<ListResult>(mContext,
						new HttpCallback<ListResult>() {
							@Override
							public void onSuccess(ListResult result) {
								// The old rows are cleared only once the new response arrives, so
								// they stay on screen while the request is in flight.
								if (type == QType.REFRESH) {
									dataList.clear();
									adapter.notifyDataSetChanged();
								}
								// An empty page shows an end-of-list toast and leaves CUR_PAGE
								// unchanged, so the next load-more asks for the same page again.
								if (result.getListMap().size() == 0) {
									Toast.makeText(mActivity, "已经加载到最后",
											Toast.LENGTH_LONG).show();
								} else {
									dataList.addAll(result.getListMap());
									adapter.notifyDataSetChanged();
									CUR_PAGE++;
								}
							}

							@Override
							public void onFinish() {
								// Ends the list's pending refresh or load-more state once the
								// request finishes.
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
		// Copies the login identity from the application object when the fragment is created,
		// before any view exists.
		ApplicationEx app = (ApplicationEx) mActivity.getApplication();
		userId = app.getLoginUserId();
		corpId = app.getCorpId();
		userType = app.getUserType();
		resetActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setting the title in onResume reapplies it each time the fragment comes back to the
		// foreground.
		mActionBar.setTitle("价格列表");
	}

	@Override
	public void onShow() {
		super.onShow();
	}

}
