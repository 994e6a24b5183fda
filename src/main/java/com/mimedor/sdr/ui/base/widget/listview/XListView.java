/*
 * Adds two plain text rows at construction and drives them from touch and click events. A downward
 * drag that both starts and ends at the top calls onRefresh, and a footer tap calls onLoadMore.
 * Each changes its row's text until the owner calls onLoad. With no listener set, neither gesture
 * does anything.
 */
package com.mimedor.sdr.ui.base.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimedor.sdr.ui.util.Util;

/**
 * A ListView with a header row (pull down at the top to refresh) and a footer row (tap to load
 * more). The header is not clickable, so item positions run one ahead of the adapter's.
 */
public class XListView extends ListView {

	private IXListViewListener mListener;
	private TextView mHeader;
	private TextView mFooter;
	/**
	 * -1 means the current gesture did not start at the top; any value of 0 or more is the y of a
	 * down made while the first row was visible.
	 */
	private float mDownY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = row(context, "下拉刷新");
		mFooter = row(context, "查看更多");
		addHeaderView(mHeader, null, false);
		addFooterView(mFooter, null, false);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mFooter.setText("正在加载...");
					mListener.onLoadMore();
				}
			}
		});
	}

	private TextView row(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(Util.dip2px(context, 40));
		view.setText(text);
		return view;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the start only when position 0, the header, is in view.
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Example: at density 2 the threshold is 100 px, so a down at y 5 and an up at y 400
			// (395 px) refresh, provided the list is still at the top when the finger lifts.
			if (mDownY >= 0 && ev.getY() - mDownY > Util.dip2px(getContext(), 50)
					&& getFirstVisiblePosition() == 0 && mListener != null) {
				mHeader.setText("正在刷新...");
				mListener.onRefresh();
			}
			// Cleared after every up, so a later up without a fresh down at the top cannot
			// refresh.
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 结束刷新或加载 */
	public void onLoad() {
		// Restores both texts whichever action ran; neither row is hidden.
		mHeader.setText("下拉刷新");
		mFooter.setText("查看更多");
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
