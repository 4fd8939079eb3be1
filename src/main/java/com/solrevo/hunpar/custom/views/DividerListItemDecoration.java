/*
 * Draws a divider below every row and reserves the same height under each item. The drawable needs
 * an intrinsic height, because that one number is both the gap and the line thickness.
 */
package com.solrevo.hunpar.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的分隔线, 画在每行下面
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable mDivider;

	public DividerListItemDecoration(Context context, int drawableRes) {
		mDivider = context.getResources().getDrawable(drawableRes);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Starts at the row's bottom margin edge, so the line fills exactly the space
			// getItemOffsets added under the row.
			int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
			mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Adds space under every row, including the last one, and none above any row.
		outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
	}
}
