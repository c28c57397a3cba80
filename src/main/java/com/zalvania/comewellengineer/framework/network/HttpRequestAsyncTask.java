package com.zalvania.comewellengineer.framework.network;

import android.os.AsyncTask;

/**
 * Background task that runs a Request; it sends nothing, calls no listener and gives null.
 */
public class HttpRequestAsyncTask extends AsyncTask<Request, Void, Object> {
	public interface OnCompleteListener {
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
	}

	@Override
	protected Object doInBackground(Request... requests) {
		return null;
	}
}
