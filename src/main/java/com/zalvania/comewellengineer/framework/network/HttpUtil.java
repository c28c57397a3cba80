package com.zalvania.comewellengineer.framework.network;

/** Helper of the unused SoftApplication.requestWeiXin; it has no work of its own. */
public class HttpUtil {
	private xOnCompleteListener onCompleteListener;

	public interface xOnCompleteListener {
	}

	public void setOnCompleteListener(xOnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	public void execute(Request request) {
	}
}
