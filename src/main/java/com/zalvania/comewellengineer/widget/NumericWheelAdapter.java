/*
 * Maps index i to the text of minValue + i, for a wheel of consecutive integers.
 */
package com.zalvania.comewellengineer.widget;

/**
 * Wheel adapter for the numbers min..max.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1..31 gives 31; a max below min gives zero or less.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// An index out of range gives null, which WheelView skips.
		return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
	}

	@Override
	public int getMaximumLength() {
		// The wider of the two ends in characters, a minus sign included; -5..10 gives 2.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
