package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for layouts (used as a plain TextView).
 */
public class TextViewPlus extends TextView {

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
