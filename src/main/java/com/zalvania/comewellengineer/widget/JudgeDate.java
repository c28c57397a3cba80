package com.zalvania.comewellengineer.widget;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Checks text against a date pattern.
 */
public class JudgeDate {

	/** True when text is a real date in pattern; null or "" gives false. */
	public static boolean isDate(String text, String pattern) {
		if (text == null || text.length() == 0) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(text);
			ParsePosition pos = new ParsePosition(0);
			format.parse(text, pos);
			return pos.getIndex() == text.length();
		} catch (ParseException e) {
			return false;
		}
	}
}
