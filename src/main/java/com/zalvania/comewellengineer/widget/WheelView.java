/*
 * Shows the adapter's items in rows twice the text size, with the current one centred and bold. A
 * drag moves a fractional pixel offset, and doScroll turns each whole row height of offset into an
 * index change through setCurrentItem, which notifies the listeners. On release a Scroller either
 * flings with the measured velocity or settles the leftover offset back to zero, and computeScroll
 * feeds the Scroller's steps into the same doScroll. In cyclic mode indexes wrap around; otherwise
 * they stop at the ends.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the visible items of its WheelAdapter with the current one highlighted in the middle.
 * A vertical drag or fling changes the current item.
 */
public class WheelView extends View {

	/** Text size in px; an item is twice as high. */
	public int TEXT_SIZE = 24;
	/**
	 * Rows used for the wanted height: 5 rows of 48 px at text size 24 give 240 px.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	/**
	 * offset is the px shift of all drawn rows from their resting places; lastY is the previous
	 * touch y.
	 */
	private float offset, lastY;
	/**
	 * Scroller y already applied, so each step scrolls only the difference.
	 */
	private int lastScrollY;
	/**
	 * True from touch down until the settle finishes; computeScroll does nothing while it is
	 * false.
	 */
	private boolean scrolling;
	private VelocityTracker tracker;
	private final Scroller scroller;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** A new adapter starts at its first item (no change event). */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		// Wraps in cyclic mode, so -1 of 12 gives 11; otherwise clamps to 0..count-1.
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		// Listeners hear only real changes, after currentItem is already updated.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		// Row height, at least 2 px.
		return Math.max(TEXT_SIZE, 1) * 2;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int len = adapter == null ? 0 : adapter.getMaximumLength();
		// Text size times (longest item length, at least 2, plus 1); four-digit years at size 24
		// give 24 * 5 = 120.
		int width = Math.max(TEXT_SIZE, 1) * (Math.max(len, 2) + 1);
		setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(itemHeight() * VISIBLE_ITEMS, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count(), ih = itemHeight();
		if (count == 0) {
			return;
		}
		float cy = getHeight() / 2f;
		paint.setColor(0x22000000);
		canvas.drawRect(0, cy - ih / 2f, getWidth(), cy + ih / 2f, paint);
		paint.setTextSize(TEXT_SIZE);
		// Rows drawn on each side of the centre, plus one for partly visible rows; 240 / 48 / 2 +
		// 1 = 3.
		int half = getHeight() / ih / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			paint.setFakeBoldText(i == 0);
			// Centres the text vertically on its row's middle, shifted by the scroll offset.
			float y = cy + i * ih + offset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	private void doScroll(float dy) {
		int count = count(), ih = itemHeight();
		if (count == 0) {
			return;
		}
		offset += dy;
		// Each full row height of offset moves one item: dragging down 50 px with 48 px rows gives
		// round(50 / 48) = 1, so the item above becomes current.
		int target = currentItem - Math.round(offset / ih);
		if (!cyclic) {
			target = Math.max(0, Math.min(count - 1, target));
		}
		// Takes the px spent on the index change off the offset, so the rows stay where they were
		// drawn; in the example, offset drops to 2.
		offset -= (currentItem - target) * ih;
		setCurrentItem(target);
		// At a non-cyclic end, any pull past the edge is dropped.
		if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
			offset = 0;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (count() == 0) {
			return true;
		}
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(e);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling or settle in progress.
			scroller.forceFinished(true);
			lastY = e.getY();
			if (getParent() != null) {
				// Keeps scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			scrolling = true;
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(e.getY() - lastY);
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in px per second.
			tracker.computeCurrentVelocity(1000);
			int vy = (int) tracker.getYVelocity();
			tracker.recycle();
			// Cleared so that computeScroll, which waits while tracker is set, starts animating.
			tracker = null;
			lastScrollY = 0;
			// A fast release flings over a practically unbounded range; otherwise the leftover
			// offset scrolls to zero over 200 ms.
			if (Math.abs(vy) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				scroller.fling(0, 0, 0, vy, 0, 0, -100000, 100000);
			} else {
				scroller.startScroll(0, 0, 0, (int) -offset, 200);
			}
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Runs only after release, while a scroll is in progress.
		if (!scrolling || tracker != null) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			invalidate();
		} else if (Math.abs(offset) >= 1) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, (int) -offset, 200);
			invalidate();
		} else {
			// Under 1 px left: snaps to rest and stops.
			offset = 0;
			scrolling = false;
			invalidate();
		}
	}
}
