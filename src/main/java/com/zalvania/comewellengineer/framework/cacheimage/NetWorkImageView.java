package com.zalvania.comewellengineer.framework.cacheimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView used in layouts for network images (loaded through UIL). */
public class NetWorkImageView extends ImageView {
	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
