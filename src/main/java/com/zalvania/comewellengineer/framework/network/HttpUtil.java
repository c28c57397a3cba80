package com.zalvania.comewellengineer.framework.network;

/**
 * Sender of a WeChat Request; it sends nothing and calls no listener.
 */
public class HttpUtil {
	public interface xOnCompleteListener {
	}

	public void setOnCompleteListener(xOnCompleteListener onCompleteListener) {
	}

	public void execute(Request request) {
	}
}
