/*
 * Computes the crop square on every draw from the current size and the top bar height, stores it
 * in the fields read by the getters, then paints four dimmed bands around it and a white border.
 * The getters return zero until the first draw, so their values are valid once the draw-complete
 * listener has been called. The top bar height must be set before drawing for the square to sit
 * below the bar.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A square crop frame centred below the top bar, the rest dimmed. It takes no touches, so the
 * picture beneath can be moved. The listener is told after every draw.
 */
public class DragScaleView extends View {

	public interface OnDrawListenerComplete {
		void onDrawCompelete();
	}

	private OnDrawListenerComplete mListener;
	/**
	 * Set by onDraw, in px measured from the view's top-left corner.
	 */
	private int mTopBarHeight, mClipWidth, mClipHeight, mLeftMargin, mTopMargin;
	private final Paint mPaint = new Paint();

	public DragScaleView(Context context) {
		super(context);
	}

	public void setCustomTopBarHeight(int height) {
		mTopBarHeight = height;
	}

	public int getCustomTopBarHeight() {
		return mTopBarHeight;
	}

	public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
		mListener = listener;
	}

	public void removeOnDrawCompleteListener() {
		mListener = null;
	}

	public int getClipWidth() {
		return mClipWidth;
	}

	public int getClipHeight() {
		return mClipHeight;
	}

	public int getClipLeftMargin() {
		return mLeftMargin;
	}

	public int getClipTopMargin() {
		return mTopMargin;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight(), area = h - mTopBarHeight;
		// The side is four fifths of the smaller of the width and the height below the bar, at
		// least 1; with 1080 wide, 1920 high and a 120 bar, min(1080, 1800) * 4 / 5 = 864.
		mClipWidth = mClipHeight = Math.max(Math.min(w, area) * 4 / 5, 1);
		mLeftMargin = (w - mClipWidth) / 2;
		// Centres the square in the area below the bar: 120 + (1800 - 864) / 2 = 588 in that
		// example.
		mTopMargin = mTopBarHeight + (area - mClipHeight) / 2;
		int right = mLeftMargin + mClipWidth, bottom = mTopMargin + mClipHeight;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xAA000000);
		// The bands cover above, below, left and right of the square; the bar itself is not
		// dimmed.
		canvas.drawRect(0, mTopBarHeight, w, mTopMargin, mPaint);
		canvas.drawRect(0, bottom, w, h, mPaint);
		canvas.drawRect(0, mTopMargin, mLeftMargin, bottom, mPaint);
		canvas.drawRect(right, mTopMargin, w, bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		// The border sits one px outside the square so the clip area stays undimmed.
		canvas.drawRect(mLeftMargin - 1, mTopMargin - 1, right + 1, bottom + 1, mPaint);
		// Called after every draw, not only the first.
		if (mListener != null) {
			mListener.onDrawCompelete();
		}
	}
}
