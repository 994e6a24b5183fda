/*
 * A base fragment that caches its host as Context and FragmentActivity, plus the host's ActionBar,
 * when attached. Subclasses override onShow and commit, which here do nothing and return null.
 */
package com.mimedor.sdr.ui.ui.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

public class BaseFragment extends Fragment {

	protected ActionBar mActionBar;
	protected Map<String, String>[] mMaps;
	protected Context mContext;
	protected FragmentActivity mActivity;
	public String tag = this.getClass().getSimpleName();
	private boolean mHasLoadedOnce = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mContext = getActivity();
		mActivity = getActivity();
		mActionBar = mActivity.getActionBar();
	}

	/**
	 * Removes tabs and the custom view and restores standard navigation. It needs onAttach to have
	 * run with a host whose getActionBar is non-null.
	 */
	public void resetActionBar() {
		mActionBar.removeAllTabs();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setDisplayShowCustomEnabled(false);
		mActionBar.show();
	}

	public void onShow() {
	}

	public Map<String, String> commit() {
		return null;
	}
}
