/*
 * Touch listener that slides a row's front view left to reveal the delete button behind it. A tap
 * on an open row closes it, and a tap on a closed row falls through as a normal click.
 */
package com.solrevo.hunpar.giftbook;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 左滑行的前层, 露出它下面的删除按钮(前层所在布局的第一个子View); 不滑动时点击照常交给前层.
 * 滑动时让列表不拦截触摸.
 */
public class FrontViewToMove implements View.OnTouchListener {

	private final View frontView;
	private final ListView listView;
	private final int touchSlop;
	private float downX, downY;
	private boolean swiping;
	/**
	 * Whether the row is left open. Each gesture's start and end positions depend on it.
	 */
	private boolean opened;

	public FrontViewToMove(View frontView, ListView listView) {
		this.frontView = frontView;
		this.listView = listView;
		touchSlop = ViewConfiguration.get(frontView.getContext()).getScaledTouchSlop();
		// It registers itself, so constructing it is enough to make the row swipeable.
		frontView.setOnTouchListener(this);
	}

	/** 删除按钮的宽度 */
	private int backWidth() {
		// The delete button must be child 0 of the front view's parent, and must already be laid
		// out. Before layout this width is 0, so the row cannot move.
		return ((ViewGroup) frontView.getParent()).getChildAt(0).getWidth();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the view's own coordinates shift as it
			// translates.
			downX = event.getRawX();
			downY = event.getRawY();
			swiping = false;
			// 已打开时点一下先收回
			return opened;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			// A swipe starts only when the horizontal distance passes touchSlop and is larger than
			// the vertical distance, so vertical scrolls stay with the list.
			if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getRawY() - downY)) {
				swiping = true;
				// Stops the ListView from taking the rest of the gesture for scrolling.
				listView.requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// A synthetic cancel clears the view's pressed state and pending click, so the
				// swipe does not also end as a click.
				v.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				float start = opened ? -backWidth() : 0;
				// With a 200px button, an open row dragged right by 80 sits at -120. The
				// translation is clamped between -200 and 0.
				v.setTranslationX(Math.max(-backWidth(), Math.min(0, start + dx)));
			}
			return swiping || opened;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			listView.requestDisallowInterceptTouchEvent(false);
			if (swiping) {
				// The row stays open past half the button width: at -120, 120 is more than 100, so
				// it snaps fully open to -200.
				opened = -v.getTranslationX() > backWidth() / 2;
			} else if (opened) {
				opened = false;
			} else {
				// A plain tap on a closed row returns false so the view's normal click handling
				// runs.
				return false;
			}
			v.animate().translationX(opened ? -backWidth() : 0).setDuration(150);
			return true;
		default:
			return false;
		}
	}
}
