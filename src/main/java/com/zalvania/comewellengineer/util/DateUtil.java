package com.zalvania.comewellengineer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates from the server come as "yyyy-MM-dd HH:mm:ss"; shown as "yyyy-MM-dd HH:mm". */
public class DateUtil {

	/** Epoch milliseconds of the date, 0 when it can't be read. */
	public static long getMillisecondsFromString(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String getStringDateFromMilliseconds(long milliseconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(milliseconds));
	}
}
