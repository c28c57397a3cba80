/*
 * Reads the default display's height in px once, at construction.
 */
package com.zalvania.comewellengineer.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Display size of an activity's screen in px.
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept as read; a later rotation does not update it.
		height = dm.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
