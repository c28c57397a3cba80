package com.zalvania.comewellengineer.framework.network;

/** Helper of the unused SoftApplication.requestWeiXin; it has no work of its own. */
public class HttpUtil {
	public interface xOnCompleteListener {
	}

	public void setOnCompleteListener(xOnCompleteListener onCompleteListener) {
	}

	public void execute(Request request) {
	}
}
