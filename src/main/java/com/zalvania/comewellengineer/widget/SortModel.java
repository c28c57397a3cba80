/*
 * Holds a display name and the section text used to group and order it; both start null.
 */
package com.zalvania.comewellengineer.widget;

// A name with its section letter
public class SortModel {

	private String name;
	/**
	 * SortAdapter reads this for the header and PinyinComparator for the order, with "#" sorted
	 * last.
	 */
	private String sortLetters; // 显示拼音的首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
