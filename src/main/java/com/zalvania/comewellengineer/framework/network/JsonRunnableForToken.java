/*
 * Fetches an OAuth2 token on a worker thread and posts the result to the Handler. run picks the
 * grant from the fields and posts the form to the login address through JsonRunnable.encode and
 * send. It then maps the HTTP code to the message code. Unlike JsonRunnable, it attaches no access
 * token and does not inspect the body.
 */
package com.zalvania.comewellengineer.framework.network;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OAuth2 token request: client_credentials (empty user name), password, or refresh_token grant,
 * posted as a form. Posts what with the bare token body, -3 on HTTP 400 (credentials refused),
 * -9 on HTTP 401, -1 on I/O failure, -2 otherwise.
 */
public class JsonRunnableForToken implements Runnable {
	private final Handler handler;
	private final String username;
	private final String password;
	private final String refreshToken;
	private final int what;

	public JsonRunnableForToken(Handler handler, String username, String password, int what) {
		this(handler, username, password, null, what);
	}

	public JsonRunnableForToken(Handler handler, String username, String password, String refreshToken, int what) {
		this.handler = handler;
		this.username = username;
		this.password = password;
		this.refreshToken = refreshToken;
		this.what = what;
	}

	@Override
	public void run() {
		// Insertion order keeps grant_type as the first form field.
		Map<String, String> params = new LinkedHashMap<String, String>();
		// Precedence: a refresh token wins; otherwise a null or empty user name selects
		// client_credentials; otherwise the password grant is used.
		if (refreshToken != null) {
			params.put("grant_type", "refresh_token");
			params.put("refresh_token", refreshToken);
		} else if (username == null || username.length() == 0) {
			params.put("grant_type", "client_credentials");
		} else {
			params.put("grant_type", "password");
			params.put("username", username);
			params.put("password", password);
		}
		int code;
		Object obj = null;
		try {
			StringBuilder reply = new StringBuilder();
			int http = JsonRunnable.send("POST", HttpConstant.INTERFACEADDRESS + HttpConstant.userLogin,
					"application/x-www-form-urlencoded; charset=UTF-8", JsonRunnable.encode(params), reply);
			if (http == 200) {
				code = what;
				obj = reply.toString();
			} else {
				// For example, 400 gives -3, 401 gives -9 and 500 gives -2.
				code = http == 400 ? -3 : http == 401 ? -9 : -2;
				obj = JsonRunnable.SERVER_ERROR;
			}
		} catch (IOException e) {
			code = -1;
		}
		handler.sendMessage(Message.obtain(handler, code, obj));
	}
}
