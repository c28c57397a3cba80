/*
 * Builds a vertical layout of a tab strip over a ViewPager whose FragmentPagerAdapter reads the
 * shared mFragments list. addItemViews1 appends fragments with one clickable TextView tab each,
 * and a tab click moves the pager. The pager's page-selected callback recolours the tabs through
 * select, then forwards the event to the optional outside listener. removeAllItemViews empties
 * both the tabs and the fragment list, and shifts mBaseId so later pages get item ids not used
 * before. The context must be a FragmentActivity, because the adapter takes its support fragment
 * manager.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs above a ViewPager of fragments; a tab click or a swipe selects the page.
 */
public class AbSlidingTabView extends LinearLayout {

	private final LinearLayout mTabLayout;
	private final ViewPager mViewPager;
	private final List<Fragment> mFragments = new ArrayList<Fragment>();
	private final FragmentPagerAdapter mAdapter;
	private ViewPager.OnPageChangeListener mListener;
	private int mTextColor = Color.BLACK, mSelectColor = Color.BLACK;
	private int[] mPadding = { 0, 0, 0, 0 };
	/**
	 * Added to each position to form item ids. It grows by the number of removed fragments, so a
	 * new fragment at an old position gets a fresh id and the adapter, which finds fragments it
	 * already added by item id, does not hand back a removed one.
	 */
	private long mBaseId = 0;

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabLayout = new LinearLayout(context);
		// The tab strip is 45 dp tall, converted to px; at density 2.0 that is 90 px.
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (45 * getResources().getDisplayMetrics().density)));
		mViewPager = new ViewPager(context);
		// The pager needs an id so FragmentPagerAdapter can add its fragments into it.
		mViewPager.setId(View.generateViewId());
		// Height 0 with weight 1 lets the pager take all the height left under the tabs.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mAdapter = new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
				// removed or replaced fragments don't linger.
				return POSITION_NONE;
			}

			@Override
			public long getItemId(int position) {
				// After removing 3 fragments mBaseId is 3, so the new first page has id 3 rather
				// than 0.
				return mBaseId + position;
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Tabs are recoloured before the outside listener sees the change.
				select(position);
				if (mListener != null) {
					mListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (mListener != null) {
					mListener.onPageScrolled(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mListener != null) {
					mListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/**
	 * Gives the tab at position the select colour and every other tab the normal colour; a
	 * position outside the tabs leaves all tabs normal. Every child must be a TextView.
	 */
	private void select(int position) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			((TextView) mTabLayout.getChildAt(i)).setTextColor(i == position ? mSelectColor : mTextColor);
		}
	}

	public void addItemViews1(List<String> titles, List<? extends Fragment> fragments) {
		// The loop runs over fragments, so titles needs at least as many entries.
		for (int i = 0; i < fragments.size(); i++) {
			// Captured per tab as the fragment's index in the whole list, so tabs from a later
			// call continue after earlier ones; a second call with 2 fragments after 3 gives
			// indexes 3 and 4.
			final int index = mFragments.size();
			mFragments.add(fragments.get(i));
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the strip evenly among all tabs.
			mTabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		mAdapter.notifyDataSetChanged();
		// Colours the new tabs against the page already shown.
		select(mViewPager.getCurrentItem());
	}

	public void addItemView2(List<String> titles, List<? extends Fragment> fragments) {
		addItemViews1(titles, fragments);
	}

	public void removeAllItemViews() {
		mTabLayout.removeAllViews();
		// Moves the id base past every current id before the list is cleared, as described at
		// mBaseId.
		mBaseId += mFragments.size();
		mFragments.clear();
		mAdapter.notifyDataSetChanged();
	}

	public void setCurrentItem(int index) {
		mViewPager.setCurrentItem(index);
		// select is called directly so the colours follow even when the pager fires no
		// page-selected event, as when index is already the current page.
		select(index);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setTabSelectColor(int color) {
		mSelectColor = color;
		select(mViewPager.getCurrentItem());
	}

	public void setTabTextColor(int color) {
		mTextColor = color;
		select(mViewPager.getCurrentItem());
	}

	public void setTabLayoutBackgroundResource(int resid) {
		mTabLayout.setBackgroundResource(resid);
	}

	/**
	 * Stored for tabs added later and applied to the existing ones now.
	 */
	public void setTabPadding(int left, int top, int right, int bottom) {
		mPadding = new int[] { left, top, right, bottom };
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setPadding(left, top, right, bottom);
		}
	}

	/**
	 * Sets the tab strip height in px, replacing the 45 dp set in the constructor.
	 */
	public void LayoutHeight(int height) {
		mTabLayout.getLayoutParams().height = height;
		mTabLayout.requestLayout();
	}

	/**
	 * Only one outside listener is kept; it gets each page event after the internal handling.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}
}
