/*
 * Groups a category name with its MyMerchant items as one flat sequence, with the name at index 0
 * and the items after it.
 */
package com.solrevo.hunpar.bean;

import java.util.ArrayList;
import java.util.List;

public class FavoritesCategory {
	 private String mCategoryName;
	 private List<MyMerchant> mCategoryItem =new ArrayList<MyMerchant>();

		public String getmCategoryName() {
			return mCategoryName;
		}

		public void setmCategoryName(String mCategoryName) {
			this.mCategoryName = mCategoryName;
		}

		public List<MyMerchant> getmCategoryItem() {
			return mCategoryItem;
		}

		public void setmCategoryItem(List<MyMerchant> mCategoryItem) {
			this.mCategoryItem = mCategoryItem;
		}
		public void addItem(MyMerchant pItem) {
			mCategoryItem.add(pItem);
		}
		/**
		 * 如果pPosition =0 返回标题
		 */
		public Object getItem(int pPosition) {
			// Example: with two items, getItemCount gives 3, positions 1 and 2 return items 0 and
			// 1, and position 3 or a negative one throws IndexOutOfBoundsException.
			return pPosition == 0 ? mCategoryName : mCategoryItem.get(pPosition - 1);
		}
		/**
		 * 返回mCategoryItem.size() +1
		 */
		public int getItemCount() {
			return mCategoryItem.size() + 1;
		}

}
