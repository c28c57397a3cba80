/*
 * Writes debug messages to logcat under one fixed app tag.
 */
package com.zalvania.comewellengineer.util;

import android.util.Log;

public class LogUtil {
	public static void log(String msg) {
		Log.d("comewellengineer", msg);
	}
}
