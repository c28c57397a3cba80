/*
 * Compares section letters with "#" after everything else and other letters in String order.
 */
package com.zalvania.comewellengineer.widget;

import java.util.Comparator;

/**
 * Orders SortModels by section letter, "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		return compare(o1.getSortLetters(), o2.getSortLetters());
	}

	static int compare(String l1, String l2) {
		boolean a = "#".equals(l1), b = "#".equals(l2);
		if (a || b) {
			// Two "#" are equal; "#" against anything else puts "#" second.
			return a == b ? 0 : a ? 1 : -1;
		}
		// Neither value may be null here.
		return l1.compareTo(l2);
	}
}
