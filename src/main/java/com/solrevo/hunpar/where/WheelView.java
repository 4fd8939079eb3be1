/*
 * Draws the adapter's items centred in rows of itemHeight: the current item sits on the middle row
 * over a shaded band, with two rows above and below, plus one extra row at each end so rows
 * sliding in are drawn. A touch drag changes offset; each half row passed moves currentItem by one
 * and shifts offset back by a row, so offset stays within half a row. On release a ValueAnimator
 * eases offset to zero, then scrolling ends and listeners get onScrollingFinished.
 * onScrollingStarted fires once, when the drag first passes the touch slop.
 */
package com.solrevo.hunpar.where;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 中间一行是选中项, 上下拖动换项, 松手后按插值器停到最近的一项.
 * 拖动开始和停止时通知 OnWheelScrollListener.
 */
public class WheelView extends View {

	/**
	 * Rows the measured height asks for; onDraw also draws one row beyond each end.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	private Interpolator interpolator = new DecelerateInterpolator();
	protected final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 40 dp in pixels: 80 at density 2, so the default height is 400.
	 */
	private final int itemHeight;
	private final int touchSlop;
	/**
	 * downY is where the press began, used for the slop test; lastY is the previous event's y, so
	 * each move adds only its own step to offset.
	 */
	private float downY, lastY;
	// 拖动的像素偏移, 正数表示内容向下移
	private float offset;
	private boolean scrolling;
	private ValueAnimator settle;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (40 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 项数变少时(如日数)停在最后一项
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// An out-of-range index is ignored on a non-cyclic wheel; a cyclic wheel wraps it below.
		if (count == 0 || (!isCyclic && (index < 0 || index >= count))) {
			return;
		}
		// The double modulo keeps negatives in range: -1 with 12 items gives (-1%12+12)%12 = 11,
		// and 12 gives 0.
		currentItem = (index % count + count) % count;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingFinished(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes the width for at least four wide CJK glyphs plus one more as margin, so a maximum
		// length of 2 still gets room for 5.
		int chars = Math.max(4, adapter == null ? 0 : adapter.getMaximumLength());
		int width = (int) (paint.measureText("国") * (chars + 1)) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float cy = getHeight() / 2f;
		paint.setColor(0x1A000000);
		canvas.drawRect(0, cy - itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
		// i runs from -3 to 3: two visible rows on each side of the centre, plus one that a drag
		// can slide into view. The loop is skipped when there are no items.
		for (int i = -VISIBLE_ITEMS / 2 - 1; count > 0 && i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent, where ascent is negative, puts the glyphs'
			// vertical centre on the row centre, and offset moves every row together.
			float y = cy + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}

	private boolean canMove(int step) {
		int next = currentItem + step;
		// Non-cyclic wheels stop at the ends, so the move loops leave the extra drag to the clamp
		// instead of changing the item.
		return isCyclic || (next >= 0 && next < adapter.getItemsCount());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing to show the view declines the gesture, so the parent gets it.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new press stops a running settle; cancel also calls onAnimationEnd, which resets
			// offset and reports the scroll as finished before the new drag begins.
			if (settle != null) {
				settle.cancel();
			}
			downY = lastY = event.getY();
			// Keeps a scrolling parent from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Movement within the touch slop is ignored, so a tap neither scrolls nor notifies.
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				scrolling = true;
				notifyScrollingStarted();
			}
			if (scrolling) {
				offset += event.getY() - lastY;
				lastY = event.getY();
				// Dragging down half a row or more shows the previous item: with itemHeight 80 and
				// offset 50, currentItem drops by one and offset becomes -30.
				while (offset >= itemHeight / 2f && canMove(-1)) {
					setCurrentItem(currentItem - 1);
					offset -= itemHeight;
				}
				// The mirror case for dragging up: offset -50 moves to the next item and leaves
				// offset 30.
				while (offset <= -itemHeight / 2f && canMove(1)) {
					setCurrentItem(currentItem + 1);
					offset += itemHeight;
				}
				// At a non-cyclic end offset cannot pass half a row, so the wheel only gives a
				// little.
				offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap never set scrolling, so it neither animates nor notifies.
			if (scrolling) {
				// Animates from the leftover offset back to 0 over 200 ms with the chosen
				// interpolator; currentItem already holds the final item.
				settle = ValueAnimator.ofFloat(offset, 0);
				settle.setInterpolator(interpolator);
				settle.setDuration(200);
				settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						offset = (Float) animation.getAnimatedValue();
						invalidate();
					}
				});
				settle.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Sets offset to exactly zero and clears scrolling before notifying, so
						// listeners read a settled getCurrentItem and the next drag starts fresh.
						offset = 0;
						scrolling = false;
						invalidate();
						notifyScrollingFinished();
					}
				});
				settle.start();
			}
			return true;
		// Other actions are consumed so the gesture stays with this view.
		default:
			return true;
		}
	}
}
