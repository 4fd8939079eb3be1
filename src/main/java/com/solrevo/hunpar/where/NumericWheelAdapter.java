/*
 * Wheel adapter showing the integers from minValue to maxValue inclusive, each as a plain decimal
 * or through a String.format pattern.
 */
package com.solrevo.hunpar.where;

/**
 * 数字滚轮适配器: min 到 max, 可给格式(如 "%02d")
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 1 to 31 gives 31 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 0 is minValue: with min 1, index 4 shows 5, or "05" with the format %02d.
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
		// The width covers the longer of min and max in plain form, and also the formatted max:
		// for 0 to 9 with %02d, plain gives 1 and formatted gives 2.
		return format != null ? Math.max(max, String.format(format, maxValue).length()) : max;
	}
}
