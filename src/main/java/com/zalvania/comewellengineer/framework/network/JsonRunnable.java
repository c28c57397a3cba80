/*
 * Performs one back-end call on a worker thread and reports the outcome as a Message on the given
 * Handler, so the Handler's thread receives it. run builds the query (the access token plus, for
 * GET, the parameters) and calls send. It then maps the HTTP code and the body's status field to
 * the message code. encode and send are shared with JsonRunnableForToken.
 */
package com.zalvania.comewellengineer.framework.network;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the back-end. Posts to the handler: what with the whole body (status 1), -2 with
 * the reason (status 0, or another HTTP code), -9 on HTTP 401, -1 on any I/O failure.
 * The handler-first form sends a String map as a form, the url-first form an Object map as JSON.
 */
public class JsonRunnable implements Runnable {
	static final String SERVER_ERROR = "服务器错误";
	private final String method;
	private final Handler handler;
	private final String url;
	private final Map<String, ?> params;
	private final boolean json;
	private final String token;
	private final int what;

	public JsonRunnable(String method, Handler handler, String url, HashMap<String, String> params, String token, int what) {
		this(method, handler, url, params, false, token, what);
	}

	public JsonRunnable(String method, String url, Handler handler, HashMap<String, Object> params, String token, int what) {
		this(method, handler, url, params, true, token, what);
	}

	private JsonRunnable(String method, Handler handler, String url, Map<String, ?> params, boolean json, String token, int what) {
		this.method = method;
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.json = json;
		this.token = token;
		this.what = what;
	}

	@Override
	public void run() {
		int code;
		Object obj = null;
		try {
			// Only the exact string HTTPPOST sends a POST; any other method value is sent as GET.
			boolean post = "HTTPPOST".equals(method);
			// The token always travels in the query string, for POST as well as GET.
			String query = token != null ? "access_token=" + URLEncoder.encode(token, "UTF-8") : "";
			if (!post) {
				query = join(encode(params), query);
			}
			// Appended with & when url already has a query. For example, url list?x=1, params
			// {id=5} and token t give list?x=1&id=5&access_token=t.
			String target = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
			StringBuilder reply = new StringBuilder();
			int http;
			if (!post) {
				http = send("GET", target, null, null, reply);
			} else if (json) {
				// A null map is sent as an empty JSON object; lists inside the map become JSON
				// arrays.
				http = send("POST", target, "application/json; charset=UTF-8",
						params == null ? "{}" : new Gson().toJson(params), reply);
			} else {
				http = send("POST", target, "application/x-www-form-urlencoded; charset=UTF-8", encode(params), reply);
			}
			// These are the defaults for every non-success path: 401 maps to -9, and any other
			// code to -2 with the fixed server-error text.
			code = http == 401 ? -9 : -2;
			obj = SERVER_ERROR;
			if (http == 200) {
				JsonObject body = JsonParser.parseString(reply.toString()).getAsJsonObject();
				JsonElement status = body.get("status");
				JsonElement reason = body.get("reason");
				// status is compared as a string, so both 1 and "1" count as success. A body with
				// neither status 1 nor a reason keeps the -2 default.
				if (status != null && "1".equals(status.getAsString())) {
					code = what;
					obj = reply.toString();
				} else if (reason != null && !reason.isJsonNull()) {
					obj = reason.getAsString();
				}
			}
		} catch (IOException e) {
			// obj is null for -1, so handlers must not read it for this code.
			code = -1;
			obj = null;
		} catch (RuntimeException e) {
			// A body that is not a JSON object, or fields of an unexpected type, end up here as
			// -2.
			code = -2;
			obj = SERVER_ERROR;
		}
		handler.sendMessage(Message.obtain(handler, code, obj));
	}

	private static String join(String a, String b) {
		// Skips the & when either side is empty: ("", "b") gives b, and ("a", "b") gives a&b.
		return a.length() == 0 ? b : b.length() == 0 ? a : a + "&" + b;
	}

	/** key=value pairs, UTF-8 URL-encoded, null values left out. */
	static String encode(Map<String, ?> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null map yields an empty string; entry order follows the map's iteration order.
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	/** Sends the request; returns the HTTP code and, for 200, fills reply with the body. */
	static int send(String method, String url, String contentType, String body, StringBuilder reply) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(method);
			// Only requests with a body open the output stream; GET passes null.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int http = conn.getResponseCode();
			// Non-200 bodies are not read, so reply stays empty for them.
			if (http == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) != -1; ) {
					buf.write(b, 0, n);
				}
				in.close();
				reply.append(buf.toString("UTF-8"));
			}
			return http;
		} finally {
			// Runs even when reading fails, so the connection is released before the IOException
			// reaches run.
			conn.disconnect();
		}
	}
}
