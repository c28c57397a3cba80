/*
 * Draws the 27 markers in equal-height slots and maps a touch's y position to a slot index. A
 * touch entering a new slot highlights it red, tints the background and reports its letter to the
 * listener and the optional TextView. Release or cancel clears the highlight and hides the
 * TextView.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of the letters A-Z and #; touching one reports it and shows it in the given TextView.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;
	/**
	 * Index of the highlighted slot, -1 for none.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Slot height: a view 540 px tall gives 20 px per slot.
		float h = getHeight() / (float) LETTERS.length();
		// The text fits 80% of the slot height or of the view width, whichever is smaller.
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length(); i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			// The baseline sits 80% of the way down the slot.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * i + h * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Slot under the finger: y 250 in a 540 px view gives 250 / 540 * 27 = 12, which is 'M'.
		int c = (int) (event.getY() / getHeight() * LETTERS.length());
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < LETTERS.length()) {
			choose = c;
			setBackgroundColor(0x22000000);
			String s = LETTERS.substring(c, c + 1);
			if (listener != null) {
				listener.onTouchingLetterChanged(s);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(s);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Always consumes the touch, so the move events keep coming.
		return true;
	}
}
