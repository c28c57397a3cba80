package com.zalvania.comewellengineer.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalvania.comewellengineer.R;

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
		// super is not called, so the default underline is not applied. Only the link colour is
		// set.
		ds.setColor(context.getResources().getColor(R.color.ring_color));
	}



	@Override
	public void onClick(View widget) {
		Uri uri = Uri.parse("http://203.0.113.10:8090/page/common/appServiceExplain");  
		// The page opens in whatever app handles ACTION_VIEW for this URI.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it); 
		
	}

}
