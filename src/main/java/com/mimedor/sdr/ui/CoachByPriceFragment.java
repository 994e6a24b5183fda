/*
 * Shows a paged list of trainers from the coach price list service in an XListView, drawn from
 * dataList through TrainerItemAdapter. Pull-to-refresh and load-more both call queryTask, whose
 * callback fills dataList, notifies the adapter, raises CUR_PAGE after a non-empty page and ends
 * the list's loading state. Tapping a row opens that trainer's details, or the login screen when
 * the login id is empty. An update notice with any index but -1 reloads the list from page one.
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
import com.mimedor.sdr.adapter.TrainerItemAdapter;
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

public class CoachByPriceFragment extends BaseFragment implements
		IUpdateNotifier {

	private XListView xListView;
	private TrainerItemAdapter adapter;

	/**
	 * Page number sent by load-more. It starts at 0, a refresh sets it to 1, and each non-empty
	 * page raises it by one, so after a refresh it goes 1 then 2 and the next load-more asks for
	 * page 2.
	 */
	protected int CUR_PAGE = 0;

	/**
	 * Rows the adapter is built on; each row is a string map whose "id" key names the trainer.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	public static CoachByPriceFragment newInstance(Bundle bundle) {
		CoachByPriceFragment test = new CoachByPriceFragment();
		test.setArguments(bundle);
		return test;
	}

	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationEx app = (ApplicationEx) mActivity.getApplication();
		userId = app.getLoginUserId();
		resetActionBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_fragment_coachprice, null);
		xListView = (XListView) view.findViewById(R.id.xlistview);
		adapter = new TrainerItemAdapter(mContext, dataList);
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
				// The clicked position is shifted down by one before indexing dataList, so a tap
				// at position 1 reads row 0.
				int currPosition = position - 1;
				HashMap<String, String> map = (HashMap<String, String>) dataList
						.get(currPosition);
				Bundle bundle = new Bundle();
				bundle.putString("trainerId", map.get("id"));
				ApplicationEx app = (ApplicationEx) getActivity()
						.getApplication();
				String userId = app.getLoginUserId();
				Intent intent = new Intent();
				// An empty login id sends the user to LoginActivity with flag "1" and no trainer
				// id; otherwise the trainer and user ids go to TrainerDetailActivity.
				if ("".equals(userId)) {
					intent.setClass(getActivity(), LoginActivity.class);
					intent.putExtra("flag", "1");

				} else {
					intent.setClass(getActivity(), TrainerDetailActivity.class);
					bundle.putString("userId", userId);
					intent.putExtras(bundle);
				}
				startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void removeDataByIndex(int index) {
		// Any index other than -1 reloads the whole list from page one rather than removing the
		// single row.
		if (index != -1) {
			CUR_PAGE = 1;
			queryTask(QType.REFRESH);
		}
	}

	public void queryTask(final QType type) {
		RequestParams params = new RequestParams();
		// A refresh always asks for page 1, whatever CUR_PAGE holds; a load-more asks for
		// CUR_PAGE.
		if (type == QType.REFRESH) {
			params.put("page", "1");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		Context mContext = getActivity();
		RestClient.get(
				RestClient.buildUrl("/appcontroller.do?getCoachPriceList&"),
				params, new HttpJsonHandler<ListResult>(mContext,
						new HttpCallback<ListResult>() {
							@Override
							public void onSuccess(ListResult listResult) {
								// Rows are cleared only once the refresh answer arrives, so the
								// old rows stay visible while the request runs.
								if (type == QType.REFRESH) {
									dataList.clear();
									adapter.notifyDataSetChanged();
								}
								// An empty page shows the end-of-list toast and leaves CUR_PAGE as
								// it is, so the next load-more asks for the same page again.
								if (listResult.getListMap().size() == 0) {
									Toast.makeText(mActivity, "已经加载到最后", Toast.LENGTH_LONG)
											.show();
								} else {
									dataList.addAll(listResult.getListMap());
									adapter.notifyDataSetChanged();
									CUR_PAGE++;
								}
							}

							@Override
							public void onFinish() {
								// Tells the list its refresh or load-more has ended, so it can
								// start another.
								xListView.onLoad();
							}
						}, new ListHandler()));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets this fragment take part in the options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set on each resume, so it comes back whenever the fragment is shown again.
		mActionBar.setTitle("教练推荐");
	}

	@Override
	public void onShow() {
		super.onShow();
	}

}
