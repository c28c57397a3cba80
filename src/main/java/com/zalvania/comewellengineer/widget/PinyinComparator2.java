package com.zalvania.comewellengineer.widget;

import java.util.Comparator;

/**
 * Orders SortModel2s by section letter, "#" last.
 */
public class PinyinComparator2 implements Comparator<SortModel2> {

	public int compare(SortModel2 o1, SortModel2 o2) {
		return PinyinComparator.compare(o1.sortLetters, o2.sortLetters);
	}
}
