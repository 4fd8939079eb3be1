/*
 * The header sits just above the content and both move down by offset. Interception begins a drag
 * only when the finger moves down while the content is already at its top. Releasing past the
 * header height enters refreshing, which blocks new drags until refreshOver is called.
 */
package com.solrevo.hunpar.custom.pullrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器: 头部在内容上方, 内容在顶部时下拉露出头部, 拉过头部高度松手即刷新,
 * refreshOver 收起头部并通知监听者
 */
public class RefreshLayout extends ViewGroup {

	/**
	 * onPullDown gets the pull as a fraction of the header height, from 0 up to 2. onRefreshOver
	 * passes back the tag and the result given to refreshOver.
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void onRefreshOver(Object o, boolean isSuccess);

		void onPullDown(float percent);
	}

	protected View headerView;
	protected View refreshView;
	private OnRefreshListener listener;
	/**
	 * How far, in pixels, the header and content are pushed down. 0 hides the header.
	 */
	private int offset;
	private float downY;
	private boolean dragging;
	private boolean refreshing;
	private boolean touch = true;
	/**
	 * The system's minimum move in pixels before a touch counts as a drag. It keeps taps and small
	 * jitters from pulling the header.
	 */
	private final int touchSlop;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 头部在前, 内容在后 */
	protected void setViews(View header, View content) {
		// Child order matters: onLayout addresses the header and content by these fields, and the
		// content is drawn over the header.
		headerView = header;
		refreshView = content;
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 结束刷新: 收起头部并回调 onRefreshOver */
	public void refreshOver(Object tag, boolean success) {
		// Clears refreshing first, so a new pull is allowed as soon as the header starts to close.
		// This also works when no refresh was running.
		refreshing = false;
		moveTo(0);
		if (listener != null) {
			listener.onRefreshOver(tag, success);
		}
	}

	/** 是否允许下拉 */
	public void setTouch(boolean touch) {
		this.touch = touch;
	}

	/** 把下拉位置放回 position; 正在下拉或刷新时不动 */
	public void setPosition(int position) {
		if (!dragging && !refreshing) {
			moveTo(position);
		}
	}

	private void moveTo(int y) {
		// Lays out again only on a real change, so repeated move events at the same clamped value
		// cost nothing.
		if (offset != y) {
			offset = y;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get the parent's specs unchanged. The WRAP_CONTENT header measures to its own
		// height, and the content fills the parent.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		// At offset 0 the header occupies the band from minus its height to 0, so it stays above
		// the visible area.
		headerView.layout(0, offset - headerView.getMeasuredHeight(), w, offset);
		// The content keeps its full height while shifted, so its bottom part slides past the
		// parent's bottom edge during a pull.
		refreshView.layout(0, offset, w, offset + b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The down point is recorded here because a child usually takes the down event, so
			// onTouchEvent may never see it.
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Steals the gesture only for a downward move beyond touchSlop while the content
			// cannot scroll further up. Upward moves and moves in mid-list stay with the content.
			if (touch && !refreshing && ev.getY() - downY > touchSlop
					&& !refreshView.canScrollVertically(-1)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int headerHeight = headerView.getMeasuredHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Claims the gesture when no child took the down event, so the later moves arrive
			// here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touch && !refreshing) {
				dragging = true;
				// The header follows half the finger's travel, clamped between 0 and twice the
				// header height. With a 180px header, a 300px pull gives 150, and 800px gives 360.
				int y = (int) Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2));
				moveTo(y);
				// A zero header height is skipped so the fraction never divides by zero. In the
				// example above, 150/180 is about 0.83.
				if (listener != null && headerHeight > 0) {
					listener.onPullDown((float) y / headerHeight);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release at offset 200 with a 180px header parks the header at 180 and calls
			// onRefresh. A release at 150 snaps back to 0 with no refresh.
			if (dragging && offset >= headerHeight && headerHeight > 0) {
				dragging = false;
				refreshing = true;
				moveTo(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				dragging = false;
				moveTo(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
