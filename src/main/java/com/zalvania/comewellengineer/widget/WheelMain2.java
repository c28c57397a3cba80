/*
 * Adds to WheelMain's year and month wheels a cyclic day wheel. Its range is rebuilt from Calendar
 * whenever the year or month wheel changes, keeping the chosen day when that day still exists.
 */
package com.zalvania.comewellengineer.widget;

import android.view.View;

import com.zalvania.comewellengineer.R;

import java.util.Calendar;

/**
 * WheelMain's year and month picker plus a day wheel (R.id.day); getTime gives yyyy-MM-dd.
 */
public class WheelMain2 extends WheelMain {

	private WheelView wv_day;

	public WheelMain2(View view, boolean hasSelectTime) {
		super(view, hasSelectTime);
	}

	/**
	 * day is 1-based; wheel item 0 is day 1.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month);
		final WheelView wv_year = (WheelView) getView().findViewById(R.id.year);
		final WheelView wv_month = (WheelView) getView().findViewById(R.id.month);
		wv_day = (WheelView) getView().findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.TEXT_SIZE = wv_month.TEXT_SIZE;
		// Must run before setCurrentItem, because setDays installs a new adapter, and a new
		// adapter resets the day to its first item.
		setDays(wv_year, wv_month);
		wv_day.setCurrentItem(day - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDays(wv_year, wv_month);
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void setDays(WheelView wv_year, WheelView wv_month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// The year item is an offset from getSTART_YEAR; the month item is used directly as
		// Calendar's zero-based month.
		c.set(wv_year.getCurrentItem() + getSTART_YEAR(), wv_month.getCurrentItem(), 1);
		// Days in that month; February 2024 gives 29.
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, max));
		// Clamps the old day: day 31 (item 30) in a 30-day month becomes item 29, day 30.
		wv_day.setCurrentItem(Math.min(current, max - 1));
	}

	@Override
	public String getTime() {
		int day = wv_day.getCurrentItem() + 1;
		// Appends the day padded to two digits, so 7 gives "-07".
		return super.getTime() + "-" + (day <= 9 ? "0" + day : "" + day);
	}
}
