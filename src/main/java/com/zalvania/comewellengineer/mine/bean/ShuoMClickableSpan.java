/*
 * A clickable text span that colours its text with R.color.ring_color and, when tapped, opens a
 * fixed web address in whichever app handles ACTION_VIEW, using the Context passed to the
 * constructor.
 */
package com.zalvania.comewellengineer.mine.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalvania.comewellengineer.R;

public class ShuoMClickableSpan extends ClickableSpan {
	String string;
	Context context;

	public ShuoMClickableSpan(String s, Context context) {
		this.string = s;
		this.context = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Because super.updateDrawState is not called, the default link colour and underline are
		// not applied; this colour is the only paint change.
		ds.setColor(context.getResources().getColor(R.color.ring_color));
	};

	@Override
	public void onClick(View widget) {
		// The address is fixed, so the same page opens for every span whatever string it was built
		// with.
		Uri uri = Uri.parse("http://www.service-home.example");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}
}
