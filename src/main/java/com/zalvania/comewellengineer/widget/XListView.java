/*
 * Adds a header TextView whose height follows a drag at the top of the list, and a footer TextView
 * used as a load-more button. Touch handling sets the header height; on release it either holds
 * the header at the trigger height and calls onRefresh, or collapses it. Load-more starts from a
 * footer click or from scrolling to the last row, and mLoading keeps it from starting twice.
 * Callers end each operation with stopRefresh or stopLoadMore.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with one header (grows while dragged down at the top; released past the trigger it
 * fires onRefresh) and a footer (reaching the end or a click fires onLoadMore when enabled).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mHeader, mFooter;
	/**
	 * mRefreshing and mLoading stay true until the stop methods are called, which blocks repeats.
	 */
	private boolean mRefreshEnable = true, mLoadEnable, mRefreshing, mLoading;
	/**
	 * mTrigger is the header height in px, 60 dp, past which a release refreshes.
	 */
	private int mTrigger, mScrollState;
	private float mLastY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = addLine(context, true);
		mFooter = addLine(context, false);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays hidden until load-more is enabled.
		setPullLoadEnable(false);
		// Listens to its own scrolling to detect the end; AbsListView keeps one scroll listener,
		// so a later setOnScrollListener would replace this one.
		super.setOnScrollListener(this);
	}

	private TextView addLine(Context context, boolean header) {
		LinearLayout box = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// The header starts at height 0 and grows by dragging; the footer is fixed at the trigger
		// height.
		box.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, header ? 0 : mTrigger));
		if (header) {
			// Not selectable, so it does not act as a list item.
			addHeaderView(box, null, false);
		} else {
			addFooterView(box, null, false);
		}
		return tv;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
		if (enable && !mLoading) {
			mFooter.setText("查看更多");
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("查看更多");
	}

	private void setHeaderHeight(int h) {
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		// Negative heights become 0.
		lp.height = Math.max(h, 0);
		mHeader.setLayoutParams(lp);
		// The label follows the state: refreshing, past the trigger (release to refresh) or below
		// it (pull down).
		mHeader.setText(mRefreshing ? "正在刷新..." : lp.height > mTrigger ? "松开刷新数据" : "下拉刷新");
	}

	private void startLoadMore() {
		// Ignored while disabled or already loading.
		if (mLoadEnable && !mLoading) {
			mLoading = true;
			mFooter.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int h = mHeader.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top, and only when the header is already open or the finger moves down,
			// so an upward drag can shrink an open header.
			if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
				// The header grows by the drag divided by 1.8, so 90 px of finger movement adds 50
				// px; setSelection keeps the list pinned to its top.
				setHeaderHeight(h + (int) (dy / 1.8f));
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Uses the height from before this event. A release past the trigger holds the header
			// at the trigger height until stopRefresh.
			if (!mRefreshing && h > mTrigger) {
				mRefreshing = true;
				setHeaderHeight(mTrigger);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		// The list still scrolls normally with every event.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Only during a user or fling scroll, with real rows present, and when the last row is
		// visible.
		if (mScrollState != SCROLL_STATE_IDLE && total > getHeaderViewsCount() + getFooterViewsCount()
				&& first + visible >= total) {
			startLoadMore();
		}
	}
}
