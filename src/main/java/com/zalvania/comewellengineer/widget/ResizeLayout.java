/*
 * Forwards each onSizeChanged call, after the base handling, to one optional listener with the new
 * and old sizes.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes (e.g. the soft keyboard showing or hiding).
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; null stops the reports.
	 */
	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The old sizes are 0 on the first layout.
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
