/*
 * Span that paints its text in the ring_color resource and, when tapped, asks the system to view
 * the app service explanation page under HttpConstant.PAGEADDRESS.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.network.HttpConstant;

public class ShouMClickableSpan extends ClickableSpan{
	String string;
	Context context;
	
	
	public ShouMClickableSpan(String string, Context context) {
		super();
		this.string = string;
		this.context = context;
	}
	
	

	@Override
	public void updateDrawState(TextPaint ds) {
		// Only the color is set and super is not called, so ClickableSpan's default underline is
		// not applied.
		ds.setColor(context.getResources().getColor(R.color.ring_color));
	}



	@Override
	public void onClick(View widget) {
		Uri uri = Uri.parse(HttpConstant.PAGEADDRESS + "page/common/appServiceExplain");  
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it); 
		
	}

}
