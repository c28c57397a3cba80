/*
 * Gives fragments a view-creation hook and shared UI helpers. onCreateView asks onLayoutView for
 * the view and passes it to initView, skipping initView when the view is null. Clicks on views
 * registered with this go to onclickEvent. A single progress dialog is reused and is dismissed
 * when the view is destroyed.
 */
package com.zalvania.comewellengineer.framework.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Base of the app's fragments: onCreateView builds the view with onLayoutView and hands it to
 * initView; clicks go to onclickEvent; toasts and one progress dialog.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	private ProgressDialog progressDialog;

	protected abstract View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initView(View container, Bundle savedInstanceState);

	protected abstract void onclickEvent(View view);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onLayoutView(inflater, container, savedInstanceState);
		if (view != null) {
			initView(view, savedInstanceState);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		dismissProgressDialog();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		onclickEvent(v);
	}

	protected void showToast(final String msg) {
		// Skipped when the fragment is not attached. Checked again inside the Runnable, because
		// the fragment may detach before the UI thread runs it.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	protected void showProgressDialog(String msg) {
		// Without an attached activity there is no context for the dialog, so nothing is shown.
		if (getActivity() == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Sizes a list inside a ScrollView to all its rows. */
	public void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Both dimensions are unspecified, so each row takes its natural size regardless of
			// the list width.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is no extra term here: two rows of 80 px with a 1 px divider give 161.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
