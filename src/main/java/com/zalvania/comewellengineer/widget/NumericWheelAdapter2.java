/*
 * Serves the entries of a list as wheel items. The list is kept by reference, so later changes to
 * it reach the wheel.
 */
package com.zalvania.comewellengineer.widget;

import java.util.List;

/**
 * Wheel adapter over a list of texts (kept by reference).
 */
public class NumericWheelAdapter2 implements WheelAdapter {

	private List<String> list;

	public NumericWheelAdapter2(List<String> list) {
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int index) {
		// An index out of range gives null.
		return index >= 0 && index < getItemsCount() ? list.get(index) : null;
	}

	@Override
	public int getMaximumLength() {
		// Length of the longest entry, with null entries counting 0; an empty list gives 0.
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			max = Math.max(max, list.get(i) == null ? 0 : list.get(i).length());
		}
		return max;
	}
}
