package com.solrevo.hunpar.where;

/**
 * 适配器
 */
public interface WheelAdapter {

	/**
	 * 获取项目数
	 */
	public int getItemsCount();
	
	/**
	 * Get the item string at the specified position
	 *
	 * @param index the item index
	 * @return the item string
	 *
	 */
	public String getItem(int index);
	
	/**
	 * Get a maximum length of items 
	 *
	 * 获取项目的最大长度
	 */
	public int getMaximumLength();
}
