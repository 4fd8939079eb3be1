/*
 * Wheel adapter over any array that shows each element's toString. The maximum length is the
 * figure the caller passes in; it is not measured from the items.
 */
package com.solrevo.hunpar.where;

/**
 * 数组滚轮适配器; length 为项的最大长度
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;
	private final int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index gives null instead of throwing.
		return index >= 0 && index < items.length ? items[index].toString() : null;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
