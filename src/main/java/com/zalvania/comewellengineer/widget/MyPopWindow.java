/*
 * Shows a full-width pop-up at the bottom of the screen with buttons whose labels and callback
 * codes depend on flag. Flag 1 gives take photo, upload from local and a visible cancel button.
 * Flag 2 and any other value relabel the first two buttons and hide cancel. While the pop-up
 * shows, the activity window is dimmed to half alpha; every dismissal restores full alpha and
 * calls callback.dismiss(). A button click dismisses the pop-up, then reports 1, 2 or 3 for flag
 * 1, or 4 or 5 otherwise.
 */
package com.zalvania.comewellengineer.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.mine.activity.AccountActivity;

public class MyPopWindow implements View.OnClickListener {
	Activity activity;
	private PopupWindow popupWindow;
	WindowManager.LayoutParams lp;
	ListPopWindowCallback callback;
	/**
	 * Chosen at construction; it fixes both the button labels and which codes onClick reports.
	 */
	private int flag;

	public interface ListPopWindowCallback {
		public void callback(int btnId);

		void dismiss();
	}

	/**
	 * Builds the pop-up at once, so ShowPopupWindow can be called right after construction.
	 */
	public MyPopWindow(AccountActivity activity, int flag,
			ListPopWindowCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
		this.flag = flag;
		initPopuptWindow();
	}

	protected void initPopuptWindow() {
		View popupWindow_view = View.inflate(activity, R.layout.pop_takephoto,
				null);

		((Button) popupWindow_view.findViewById(R.id.btn_takephoto))
				.setOnClickListener(this);
		((Button) popupWindow_view.findViewById(R.id.btn_choosephoto))
				.setOnClickListener(this);
		((Button) popupWindow_view.findViewById(R.id.btn_cancle))
				.setOnClickListener(this);

	
		if (flag == 1) {
			
		
			((Button) popupWindow_view.findViewById(R.id.btn_takephoto))
					.setText("拍照");
			((Button) popupWindow_view.findViewById(R.id.btn_choosephoto))
					.setText("本地上传");
			((Button) popupWindow_view.findViewById(R.id.btn_cancle))
					.setVisibility(View.VISIBLE);
		}else if (flag == 2) {
			
		
			((Button) popupWindow_view.findViewById(R.id.btn_takephoto))
					.setText("线上");
			((Button) popupWindow_view.findViewById(R.id.btn_choosephoto))
					.setText("线下");
			((Button) popupWindow_view.findViewById(R.id.btn_cancle))
					.setVisibility(View.GONE);
		} else {
			
			((Button) popupWindow_view.findViewById(R.id.btn_takephoto))
					.setText("男性");
			((Button) popupWindow_view.findViewById(R.id.btn_choosephoto))
					.setText("女性");
			((Button) popupWindow_view.findViewById(R.id.btn_cancle))
					.setVisibility(View.GONE);
		}
		// The activity window's attributes object; ShowPopupWindow and the dismiss listener both
		// change its alpha and write it back.
		lp = activity.getWindow().getAttributes();
		popupWindow = new PopupWindow(popupWindow_view);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Touching the pop-up's own view dismisses it; returning false leaves the event
		// unconsumed.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				return false;
			}
		});
		// Runs on every dismissal, whether from a button, a touch or a call from outside, so the
		// dim is always undone.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
				callback.dismiss();
			}
		});

	}

	/**
	 * Call only after construction; the parent supplies the window to anchor to, and the screen
	 * dims to 0.5 alpha.
	 */
	public void ShowPopupWindow(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {

		// Ignores clicks once the pop-up is no longer showing, so a choice is reported only once.
		if (null == popupWindow || !popupWindow.isShowing()) {
			return;
		}
		popupWindow.dismiss();
		if (flag == 1){
			switch(v.getId()){	
			case R.id.btn_takephoto:
				callback.callback(1);
				break;
			case R.id.btn_choosephoto:
				callback.callback(2);
				break;
			case R.id.btn_cancle:
				callback.callback(3);
				break;
			default:break;
			}
		} else {
			
				// Cancel is hidden for these flags, so only codes 4 and 5 can be sent.
				switch (v.getId()) {
				case R.id.btn_takephoto:
					callback.callback(4);
					break;
				case R.id.btn_choosephoto:
					callback.callback(5);
					break;
				default:break;
				}
		}

	}

}
