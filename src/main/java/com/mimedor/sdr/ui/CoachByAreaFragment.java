/*
 * Shows the trainer list in a fragment, paged from the server, with pull-to-refresh and load-more
 * but no filter parameter. A refresh, or a call to removeDataByIndex, sets CUR_PAGE to 1 and calls
 * queryTask with REFRESH. Load-more calls queryTask with LOADMORE and the current CUR_PAGE. Each
 * response replaces or extends dataList, which the adapter reads directly. Tapping a row opens the
 * trainer detail when a user is logged in, and opens the login screen when the stored user id is
 * empty.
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

/**
 * 
 * @description [教练列表]
 * 
 */
public class CoachByAreaFragment extends BaseFragment implements
		IUpdateNotifier {

	/**
	 * Next page for load-more. Callers set it to 1 before a refresh, and each non-empty response
	 * adds one.
	 */
	protected int CUR_PAGE = 0;  
	private XListView xListView;
	/**
	 * Read once at creation. The tap handler reads the id from the application again, so a login
	 * made after creation is seen there.
	 */
	private String userId;
	private TrainerItemAdapter adapter;
	private AreaListSort listSort = null;
	
	public static CoachByAreaFragment newInstance(Bundle bundle) {
		CoachByAreaFragment fragment = new CoachByAreaFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * The adapter reads this list by reference, so each change is followed by
	 * notifyDataSetChanged.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationEx app = (ApplicationEx) mActivity.getApplication();
		userId = app.getLoginUserId();
		resetActionBar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.list_fragment_coacharea, null);
		
		xListView = (XListView)view.findViewById(R.id.xlistview);
		adapter = new TrainerItemAdapter(mContext,dataList);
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
		
		// Adapter positions run one ahead of dataList, so position 1 reads dataList[0].
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 调转到详情界面
				HashMap<String, String> map = (HashMap<String, String>) dataList.get((position-1) );
				Bundle bundle = new Bundle();
				bundle.putString("trainerId", map.get("id"));
				
				ApplicationEx app = (ApplicationEx) getActivity().getApplication();
				String userId = app.getLoginUserId();
				
				Intent intent = new Intent();
				// 未登录时先跳转到登录界面
				if ("".equals(userId)){
					intent.setClass(getActivity(), LoginActivity.class);
					intent.putExtra("flag", "1");
				}
				else {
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
		// Any index other than -1 reloads page 1. The index itself is never used to remove a
		// single row.
		if (index != -1) {
			CUR_PAGE = 1;
			queryTask(QType.REFRESH);
		}
	}

	/**
	 * 网络请求
	 * 调用接口
	 */
	public void queryTask(final QType type){
		
		// 上传参数
		RequestParams params = new RequestParams();
		if (type == QType.REFRESH) {
			params.put("page", "1");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		// The request runs with the host activity current at the time of the call.
		Context mContext = getActivity(); 
		RestClient.get(RestClient.buildUrl("/appcontroller.do?getTrainerList&"), params, new HttpJsonHandler<ListResult>(mContext,
				new HttpCallback<ListResult>() {
					@Override
					public void onSuccess(ListResult result) {
						// Old rows are dropped only when the response arrives, so they stay
						// visible until then. CUR_PAGE is not reset here; that depends on callers
						// setting it to 1.
						if (type == QType.REFRESH) {
							dataList.clear();
							adapter.notifyDataSetChanged();
						}
						// An empty page shows a toast and leaves CUR_PAGE unchanged, so the next
						// load-more repeats the same page.
						if (result.getListMap().size() == 0) {
							Toast.makeText(mActivity, "已经加载到最后", Toast.LENGTH_LONG).show();
						} else {
							dataList.addAll(result.getListMap());
							adapter.notifyDataSetChanged();
							// For example, after a refresh CUR_PAGE goes from 1 to 2, and
							// load-more then asks for page 2.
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
		// Lets this fragment take part in the action bar's options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set again on each resume, because a screen shown in between may have
		// changed it.
		mActionBar.setTitle("教练推荐");
	}

	@Override
	public void onShow() {
		super.onShow();
	}
	
}
