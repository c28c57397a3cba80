package com.zalvania.comewellengineer.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.security.SecureRandom;

/** Small helpers: phone number check, random code, square preview crop, phone call. */
public class BaseTool {

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** Six random digits. */
	public static String getCode() {
		SecureRandom r = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(r.nextInt(10));
		}
		return sb.toString();
	}

	/** The centred square of the bitmap, scaled to size x size. */
	public static Bitmap getCroppedSquareBitmap(Bitmap bitmap, int size) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, size, size, true);
	}

	/** Calls the number directly, or opens the dialer with it when direct is false. */
	public static void callByTeleNum(Context context, String tel, boolean direct) {
		Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		context.startActivity(intent);
	}
}
