package com.zalvania.comewellengineer.framework.network;

import android.os.AsyncTask;

/** Task of the unused SoftApplication.requestNetWork; it has no work of its own. */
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
