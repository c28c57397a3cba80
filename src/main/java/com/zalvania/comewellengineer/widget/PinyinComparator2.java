package com.zalvania.comewellengineer.widget;

import java.util.Comparator;

/**
 * Orders SortModel2s by section letter, "#" last.
 */
public class PinyinComparator2 implements Comparator<SortModel2> {

	public int compare(SortModel2 o1, SortModel2 o2) {
		boolean a = "#".equals(o1.sortLetters), b = "#".equals(o2.sortLetters);
		if (a || b) {
			return a == b ? 0 : a ? 1 : -1;
		}
		return o1.sortLetters.compareTo(o2.sortLetters);
	}
}
