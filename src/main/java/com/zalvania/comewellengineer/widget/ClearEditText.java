/*
 * Keeps a clear drawable and shows it as the right compound drawable only while the field is
 * focused and non-empty; both the text watcher and the focus callback re-check that rule. A touch
 * released over the right padding area, where that drawable sits, empties the text, and the text
 * change then hides the icon.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText showing a clear icon at its right end while it has focus and text; tapping it clears.
 */
public class ClearEditText extends EditText {

	private Drawable mClear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses a right drawable from the layout if one is given, else the platform cancel icon.
		mClear = getCompoundDrawables()[2];
		if (mClear == null) {
			mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables draws nothing without bounds, so they are set here once.
		mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
		// Starts hidden until both focus and text are present.
		showClear(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear(hasFocus() && s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear(focused && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Tests the drawable actually shown, so a tap in that spot while the icon is hidden does
		// not clear.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// The event still goes to EditText so cursor and focus handling keep working.
		return super.onTouchEvent(event);
	}

	private void showClear(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(d[0], d[1], visible ? mClear : null, d[3]);
	}
}
