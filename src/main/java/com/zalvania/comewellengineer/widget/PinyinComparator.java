package com.zalvania.comewellengineer.widget;

import java.util.Comparator;

/**
 * Orders SortModels by section letter, "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		boolean a = "#".equals(o1.getSortLetters()), b = "#".equals(o2.getSortLetters());
		if (a || b) {
			return a == b ? 0 : a ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
