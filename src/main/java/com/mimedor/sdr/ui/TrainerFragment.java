/*
 * Shows a paged list of trainers from the server and opens the chosen trainer's detail page, or
 * the login screen when no user is logged in. The XListView refresh and load-more callbacks call
 * queryTask, which appends each page to dataList, the list the adapter renders, and moves CUR_PAGE
 * forward only when a page has rows. removeDataByIndex reuses the same refresh path.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class TrainerFragment extends BaseFragment implements IUpdateNotifier {

	private TrainerItemAdapter adapter;
	/**
	 * Next page to request: a refresh resets it to 1 and each non-empty page adds one, so after
	 * one refresh the next load-more asks for page 2; a load-more before any refresh sends page 0.
	 */
	protected int CUR_PAGE = 0;
	private XListView xListView;
	private String userId;

	private MealsListSort listSort = null;

	public static TrainerFragment newInstance(Bundle args) {
		TrainerFragment fragment = new TrainerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationEx app = (ApplicationEx) mActivity.getApplication();
		userId = app.getLoginUserId();
		resetActionBar();
	}

	/**
	 * Shared with the adapter, so changes show only after notifyDataSetChanged.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listSort = (MealsListSort) getActivity().findViewById(
				R.id.mls_sort_mode);

		View view = inflater.inflate(R.layout.list_fragment_trainner, null);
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

				// position - 1 maps the clicked row to dataList, so row 1 is dataList[0]; the
				// entries must be HashMaps for this cast to succeed.
				HashMap<String, String> map = (HashMap<String, String>) dataList
						.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putString("trainerId", map.get("id"));
				
				
				
				ApplicationEx app = (ApplicationEx) getActivity().getApplication();
				String userId = app.getLoginUserId();
				Intent intent = new Intent();
				
				// The login id is read again at click time rather than taken from the userId
				// field; on the login branch the bundle holding trainerId is not attached.
				if ("".equals(userId)) {
					intent.setClass(getActivity(), LoginActivity.class);
					intent.putExtra("flag", "1");
				} else {
					intent.setClass(getActivity(),
							TrainerDetailActivity.class);
					// TrainerDetailActivity reads both trainerId and userId from these extras.
					bundle.putString("userId", userId);
					intent.putExtras(bundle);
				}

				startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void removeDataByIndex(int position) {
		// Any index other than -1 reloads the whole list from page 1 rather than removing one row.
		if (position != -1) {
			CUR_PAGE = 1;
			queryTask(QType.REFRESH);
		}
	}

	public void queryTask(final QType type) {
		RequestParams params = new RequestParams();
		if (type == QType.REFRESH) {
			params.put("page", "1");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		final Context mContext = getActivity();
		RestClient.get(
				RestClient.buildUrl("/appcontroller.do?getTrainerList&"),
				params, new HttpJsonHandler<ListResult>(mContext,
						new HttpCallback<ListResult>() {
							@Override
							public void onSuccess(ListResult listResult) {

								// A refresh clears the old rows before appending, so refreshed
								// data is never mixed with earlier pages; an empty page leaves
								// CUR_PAGE unchanged, so the next load-more asks for the same page
								// again.
								if (type == QType.REFRESH) {
									dataList.clear();
									adapter.notifyDataSetChanged();
								}

								if (listResult.getListMap().size() == 0) {
									Toast toast = Toast.makeText(mActivity,
											"已经加载到最后", Toast.LENGTH_LONG);
									toast.show();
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onResume() {
		super.onResume();
		mActionBar.setTitle("教练推荐");
	}
}
