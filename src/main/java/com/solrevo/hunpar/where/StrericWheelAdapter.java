/*
 * Wheel adapter over a string array; each string is shown as it is.
 */
package com.solrevo.hunpar.where;

/**
 * 字符串数组的滚轮适配器
 */
public class StrericWheelAdapter implements WheelAdapter {

	private final String[] strContents;

	public StrericWheelAdapter(String[] strContents) {
		this.strContents = strContents;
	}

	@Override
	public int getItemsCount() {
		return strContents.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index gives null instead of throwing.
		return index >= 0 && index < strContents.length ? strContents[index] : null;
	}

	@Override
	public int getMaximumLength() {
		// The longest string's length, or 0 for an empty array; WheelView's onMeasure sizes its
		// width from this.
		int max = 0;
		for (String s : strContents) {
			max = Math.max(max, s.length());
		}
		return max;
	}
}
