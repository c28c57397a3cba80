/*
 * Builds one of many modal popup dialogs over an Activity, the kind chosen by the integer flag
 * passed to a constructor. Each constructor stores the inputs its flag needs and then calls
 * initPopuptWindow, which inflates that flag's layout, wires its listeners and creates the
 * PopupWindow. Results go back through one of several callback interfaces, each call carrying a
 * result code that most branches set per button, with 0 for cancel in many of them. The
 * ShowPopupWindow methods put the dialog on screen and dim the Activity window by lowering its
 * alpha, and the dismiss listener restores it. Callers must register the listener a branch uses
 * before the user taps, because the handlers call it directly.
 */
package com.zalvania.comewellengineer.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.authorization.bean.CategoryInfo;
import com.zalvania.comewellengineer.authorization.bean.ScopeItemBean;
import com.zalvania.comewellengineer.framework.bean.Message;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.mine.bean.PowerInfo;
import com.zalvania.comewellengineer.mine.bean.ShuoMClickableSpan;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CenterPopwindow {
	/**
	 * The Activity window's attributes, read at the end of initPopuptWindow; ShowPopupWindow
	 * lowers their alpha and the dismiss listener writes 1.0 back.
	 */
	WindowManager.LayoutParams lp;
	private PopupWindow popupWindow;
	Activity activity;
	View popupWindow_view = null;
	/**
	 * Chooses the layout, the handlers, the window size, the backdrop and the show position;
	 * constructors set it before initPopuptWindow reads it, and it never changes afterwards.
	 */
	int  flag;
	/**
	 * Read by flag 28, which embeds it in the coloured notice, and by flag 36, where "1" or "2"
	 * picks the background drawable.
	 */
	private String    AuditReason;
	WheelMain wheelMain;
	WheelMain2 wheelMain2;
	/**
	 * Parses text as a start date for the picker flags 7, 15 and 16; when text is not in this
	 * pattern the current date is kept.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Meaning depends on flag: the list kind for 11, the search hint for 13 and 14, a
	 * comma-separated triple for 23, the message body for 34, and the initial date for 7, 15 and
	 * 16.
	 */
	String text;
	/**
	 * Adapter for the right-hand list in flags 31 and 33; it is replaced each time another group
	 * is chosen, so notifyDataSetChanged must go to the current instance.
	 */
	Screendapter2 adapter3;
	List<ScopeItemBean> itemlist;
	private PinyinComparator pinyinComparator;
	private PinyinComparator2 pinyinComparator2;
	private CharacterParser characterParser;
	/**
	 * Full sorted list behind the letter index in flags 11, 13 and 30; filterDateList holds the
	 * current search result, and ss records which of the two the ListView is showing.
	 */
	private List<SortModel> SourceDateList;
	List<SortModel> filterDateList;
	/**
	 * Sorted copies of slist for the multi-select brand lists in flags 14 and 32; filterDateList2
	 * holds the search result, and sss tells the handlers which list the rows come from.
	 */
	private List<SortModel2> SourceDateList2;
	List<SortModel2> filterDateList2;
	private SortAdapter adapter;
	private SortAdapter2 adapter2;
	/**
	 * Plain string inputs: the picker source in 11, 13 and 17, the image names in 26, the first
	 * list in 12, and the hot brands in 30; list2 is the second list in 12 and the full brand list
	 * in 30.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	/**
	 * Brand entries for flags 14 and 32; filledData2 copies them, so toggling a row changes the
	 * copy and not these objects.
	 */
	private List<SortModel2> slist = new ArrayList<SortModel2>();
	/**
	 * Toggle states for the select-all and invert buttons; each click flips the flag after the
	 * lists have been changed.
	 */
	boolean selectall = false;
	boolean selectreturn = false;

	/**
	 * Last search text typed in flags 13/30 (ss) and 14/32 (sss); empty or null means the
	 * unfiltered list is on screen.
	 */
	private String ss;
	private String sss;
	/**
	 * Row views last highlighted, kept so that a click on another row can reset the old one;
	 * itemview2 serves the second list in flag 12.
	 */
	private View itemview;
	private View itemview2;
	/**
	 * Expanded state of the two collapsible lists in flag 12; each header click flips it after
	 * setting visibility.
	 */
	boolean category = false;
	boolean guige = false;
	private Screendapter sadapter;
	private String xifentext;
	private String guigetext;
	List<ScopeItemBean> blist;
	List<PowerInfo> plist;
	List<CategoryInfo> catelist;

	private Message message;
	String APP_PACKAGE;
	/**
	 * Selected reason in flags 19 to 22: "0" until a choice is made, then "1" to "4"; confirming
	 * while still "0" sends an empty string.
	 */
	String reason = "0";
	/**
	 * In flag 10, the plist indexes of the two permission entries; location is also the chosen
	 * group in flags 31 and 33 and the active tab (0 hot, 1 all) in flag 32.
	 */
	int  position = 0;
	int height;
	/**
	 * Page shown first and dot highlighted in flag 26; in flag 37, 0 and 1 pick between the two
	 * message texts.
	 */
	int locations;
	private ImageView[] imageViews;
	private ViewGroup group;
	private ImageView imageView;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	int location = 0;
	private int startHour = 0; // 要返回的时间
	private int startMint = 0;
	private int endHour = 0; // 要返回的时间
	private int endMint = 0;
	/**
	 * Tap-versus-swipe state for the image pager in flag 26: 0 after touch down, 1 once the finger
	 * has moved over 10 px, 2 for a swipe release and 3 for a tap release.
	 */
	int dis = 0;
	/**
	 * Touch-down and latest move coordinates used to compute the movement distance for dis.
	 */
	private float downY = 0.0f;
	private float downX = 0.0f;
	private float moveY = 0.0f;
	private float moveX = 0.0f;

	/**
	 * Order notice (flag 8): message supplies the title, coordinates, appointment times, address
	 * and order type shown.
	 */
	public CenterPopwindow(Activity activity, int flag, Message message) {
		this.activity = activity;
		this.flag = flag;
		this.message = message;
		this.initPopuptWindow();
	}

	/**
	 * List and filter dialogs (flags 11 to 14); height is used only by flag 11, whose window is
	 * that tall instead of full screen.
	 */
	public CenterPopwindow(Activity activity, int flag, String text,
			List<String> list, int height, List<SortModel2> slist) {
		this.activity = activity;
		this.flag = flag;
		this.text = text;
		this.list = list;
		this.slist = slist;
		this.height = height;
		this.initPopuptWindow();
	}

	/**
	 * Service-hours picker (flag 1111): the four values seed the wheel's start and end hour and
	 * minute.
	 */
	public CenterPopwindow(Activity activity, int flag, int startHour,
			int startMint, int endHour, int endMint) {
		this.activity = activity;
		this.flag = flag;
		this.startHour = startHour;
		this.startMint = startMint;
		this.endHour = endHour;
		this.endMint = endMint;
		this.initPopuptWindow();
	}

	/**
	 * Image crop dialog (flag 35); initPopuptWindow runs before the path fields below are set,
	 * which works because only getBitmap reads them, after the user taps finish.
	 */
	public CenterPopwindow(Activity activity, int flag, Bitmap bitmap) {
		this.activity = activity;
		this.flag = flag;
		this.bitmap = bitmap;
		this.initPopuptWindow();
		FOLDER_BASE = "comewellengineer" + File.separator;
		FILENAME = "tmp.jpeg";
		PackageInfo info = null;
		try {
			// If the package lookup throws NameNotFoundException, info stays null and the fallback
			// folder name below is used.
			info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info != null) {
			APP_PACKAGE = info.packageName + File.separator;
		} else {
			APP_PACKAGE = "MyApp" + File.separator;
		}
		// Appends the package folder, so for package "a.b" the internal path becomes
		// "/data/data/a.b/", where getBitmap writes when no external storage is mounted.
		systemDataPath = systemDataPath + APP_PACKAGE;
		// Creates the external image folder now so that getBitmap can write into it later.
		CreatFile();
	}

	//审核原因提示框 
	public CenterPopwindow(Activity activity, String AuditReason, int flag) {
		// Used by flags 28 and 36, which read AuditReason when building their text or background.
		this.AuditReason = AuditReason  ;
		this.flag = flag;
		this.activity = activity;
		this.initPopuptWindow();
	}
	
	/**
	 * Used by flag 26 (image names and start page) and flag 37 (message variant).
	 */
	public CenterPopwindow(Activity activity, int flag, int locations,List<String> list) {
		this.activity = activity;
		this.flag = flag;
		this.locations = locations;
		this.list = list;
		this.initPopuptWindow();
	}
	
	/**
	 * Used by flag 32: blist feeds the hot-brand grid and slist the full, letter-indexed brand
	 * list.
	 */
	public CenterPopwindow(Activity activity, int flag, String text,
			List<ScopeItemBean> blist, List<SortModel2> slist) {
		this.activity = activity;
		this.flag = flag;
		this.text = text;
		this.blist = blist;
		this.slist = slist;
		this.initPopuptWindow();
	}
	
	/**
	 * Used by flag 10; the switches change isOwn on these PowerInfo objects in place.
	 */
	public CenterPopwindow(Activity activity, int flag, List<PowerInfo> plist) {
		this.activity = activity;
		this.flag = flag;
		this.plist = plist;
		this.initPopuptWindow();
	}
	
	/**
	 * Used by flags 31 and 33; catelist must hold at least one group, since both show group 0
	 * first.
	 */
	public CenterPopwindow(Activity activity, int flag,
			List<CategoryInfo> catelist, Boolean name, String ccc) {
		this.activity = activity;
		this.flag = flag;
		this.catelist = catelist;
		this.initPopuptWindow();
	}

	/**
	 * Used by flag 12 (two option lists) and flag 30 (hot brands in list, all brands in list2).
	 */
	public CenterPopwindow(Activity activity, int flag, List<String> list, List<String> list2) {
		this.activity = activity;
		this.flag = flag;
		this.list = list;
		this.list2 = list2;
		this.initPopuptWindow();
	}

	/**
	 * Inflates the view for the current flag, binds its handlers, then creates the PopupWindow,
	 * adds outside-tap dismissal and installs the dismiss listener. Handlers read fields when they
	 * fire, so state they change, such as reason or location, is seen by later taps. Branches with
	 * no listener of their own still get the shared touch and dismiss logic at the end.
	 */
	@SuppressLint("InflateParams")
	private void initPopuptWindow() {

		// Flags 1 and 4 share one layout; only the title and the code sent by the positive button
		// differ.
		if (flag == 1 || flag == 4) {                   //1 简介编辑 4 身份证号编辑
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_one, null);
			TextView title = (TextView) popupWindow_view.findViewById(R.id.title);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			if (flag == 4) {
				title.setText("身份证号编辑");
			}else{
				title.setText("简介编辑");
			}
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every guarded handler acts only while the window is showing, so a second tap
					// that lands after dismissal sends nothing.
					if (popupWindow != null && popupWindow.isShowing()) { 
						if (flag == 4) {
							callback.callback(4);
						}else{
							callback.callback(1);
						}
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(0);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 2) {
			// Confirm dialog: positive sends 2, negative sends 0, and both close it.
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_two, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(2);
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(0);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 3) {
			// Same pattern with result code 3.
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_three, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(3);
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(0);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 5) {
			// Same pattern with result code 5.
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_four, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(5);
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(0);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 6) {
			// Photo source chooser: take sends 6, choose sends 7, cancel sends 0.
			popupWindow_view = View.inflate(activity,
					R.layout.pop_takephoto, null);

			Button btn_takephoto = (Button) popupWindow_view
					.findViewById(R.id.btn_takephoto);
			Button btn_choosephoto = (Button) popupWindow_view
					.findViewById(R.id.btn_choosephoto);
			Button btn_cancle = (Button) popupWindow_view
					.findViewById(R.id.btn_cancle);

			btn_takephoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(6);
						popupWindow.dismiss();
					}
				}
			});
			btn_choosephoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(7);
						popupWindow.dismiss();
					}
				}
			});
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(0);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 7) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_time, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			// The wheel receives the screen height, which WheelMain can use to size its items.
			ScreenInfo screenInfo = new ScreenInfo(activity);
			wheelMain = new WheelMain(popupWindow_view, true);
			wheelMain.screenheight = screenInfo.getHeight();
			// The calendar starts at the current time and is replaced only when text is a valid
			// yyyy-MM-dd date; a failed parse leaves it unchanged.
			Calendar calendar = Calendar.getInstance();
			if (JudgeDate.isDate(text, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(text));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Only year and month seed this picker; Calendar.MONTH is zero-based, so the first
			// month arrives as 0.
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			wheelMain.initDateTimePicker(year, month);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						// Sends code 8 with the picker's own formatted time string; cancel sends 0
						// with an empty string.
						callback1.callback(8, wheelMain.getTime());
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, "");
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 8) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_nine, null);

			Button pop_model = (Button) popupWindow_view
					.findViewById(R.id.pop_model);
			Button pop_order = (Button) popupWindow_view
					.findViewById(R.id.pop_order);

			LinearLayout pop_switch = (LinearLayout) popupWindow_view
					.findViewById(R.id.pop_switch);

			RelativeLayout pop_left = (RelativeLayout) popupWindow_view.findViewById(R.id.pop_left);
			RelativeLayout pop_right = (RelativeLayout) popupWindow_view.findViewById(R.id.pop_right);
			TextView title = (TextView) popupWindow_view.findViewById(R.id.title);
			TextView distance = (TextView) popupWindow_view.findViewById(R.id.distance);
			TextView date = (TextView) popupWindow_view.findViewById(R.id.date);
			TextView time = (TextView) popupWindow_view.findViewById(R.id.time);
			TextView address = (TextView) popupWindow_view.findViewById(R.id.address);
			TextView close = (TextView) popupWindow_view.findViewById(R.id.close);
			TextView bao = (TextView) popupWindow_view.findViewById(R.id.iv_bao);

			// Distance is computed only when a latitude is stored; otherwise "0.0" is shown.
			String lat1 = SharedPrefHelper.getInstance().getLatitude();
			String lng1 = SharedPrefHelper.getInstance().getLongitude();
			if (lat1 != null && !lat1.equals("")) {
				// All four values are parsed with Double.valueOf, so each must be numeric text;
				// the result is in kilometres, rounded by GetDistance to five decimals.
				double dt = GetDistance(Double.valueOf(lat1), Double.valueOf(lng1),
						Double.valueOf(message.latitude),Double.valueOf(message.longitude));
				distance.setText(String.valueOf(dt));
			}else {
				distance.setText("0.0");
			}

			// Order type "1" and "2" each set their own badge colour and label; any other value
			// keeps the layout's badge.
			if (message.orderType.equals("1")) {
				bao.setBackgroundResource(R.drawable.bg_corner_bluecontent);
				bao.setText("保内维修");
			}else if (message.orderType.equals("2")) {
				bao.setBackgroundResource(R.drawable.bg_corner_greencontent);
				bao.setText("保外维修");
			}
			title.setText(message.orderTitle);
			// Assumes a fixed-layout timestamp of at least 16 characters: characters 0 to 10 give
			// the date, and 11 to 15 of the start and end give the clock times joined by a dash.
			date.setText(message.appointStart.subSequence(0, 11));
			time.setText(message.appointStart.subSequence(11, 16) + "-" + message.apointEnd.subSequence(11, 16));
			// Shows only the first 11 characters of the address followed by a mask, so the address
			// needs at least 11 characters or substring throws.
			address.setText(message.address.substring(0, 11) + "******");

			// The buttons in this branch report codes 9 to 13 without closing the window; only
			// close (25) dismisses, and flag 8 is also left out of outside-tap dismissal below.
			pop_model.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.callback(9);
				}
			});

			pop_order.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.callback(10);
				}
			});

			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.callback(25);
					popupWindow.dismiss();
				}
			});

			pop_switch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.callback(11);

				}
			});

			pop_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.callback(12);
				}
			});

			pop_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.callback(13);
				}
			});

		}else if (flag == 9) {
			// Uses the string callback with null: 14 for positive, 0 for negative.
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_one2, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(14, null);
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 10) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_ten, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			final ImageView iv_on = (ImageView) popupWindow_view.findViewById(R.id.iv_on);
			final ImageView iv_off = (ImageView) popupWindow_view.findViewById(R.id.iv_off);
			// Finds the two permission entries by name and sets each switch image from isOwn; if
			// one is missing, its index stays 0 and its switch keeps the layout image.
			for (int i = 0; i < plist.size(); i++) {
				if (plist.get(i).name.equals("派单")) {
					position = i;
					if (plist.get(i).isOwn.equals("0")) {
						iv_off.setBackgroundResource(R.drawable.handle_close);
					}else {
						iv_off.setBackgroundResource(R.drawable.handle_open);
					}
				}else if (plist.get(i).name.equals("添加人员")) {
					location = i;
					if (plist.get(i).isOwn.equals("0")) {
						iv_on.setBackgroundResource(R.drawable.handle_close);
					}else {
						iv_on.setBackgroundResource(R.drawable.handle_open);
					}
				}
			}
			// Each switch flips isOwn between "0" and "1" on the caller's objects at once, so the
			// change remains even when the user then cancels.
			iv_off.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (plist.get(position).isOwn.equals("0")) {
						plist.get(position).isOwn = "1";
						iv_off.setBackgroundResource(R.drawable.handle_open);
					}else {
						plist.get(position).isOwn = "0";
						iv_off.setBackgroundResource(R.drawable.handle_close);
					}
				}
			});
			iv_on.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (plist.get(location).isOwn.equals("0")) {
						plist.get(location).isOwn = "1";
						iv_on.setBackgroundResource(R.drawable.handle_open);
					}else {
						plist.get(location).isOwn = "0";
						iv_on.setBackgroundResource(R.drawable.handle_close);
					}
				}
			});
			// Rebuilt on every confirm: the ids of all entries whose isOwn is "1" are sent with
			// code 15.
			final List<String> idlist = new ArrayList<String>();
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					idlist.clear();
					if (popupWindow != null && popupWindow.isShowing()) {
						for (int i = 0; i < plist.size(); i++) {
							if (plist.get(i).isOwn.equals("1")) {
								idlist.add(plist.get(i).id);
							}
						}
						callback2.callback(15, idlist);
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback2.callback(0, null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 11) {
			// Letter-indexed picker without search; the parser and comparator must exist before
			// filledData and sorting run below.
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
			popupWindow_view = View.inflate(activity,
					R.layout.activity_categorylist, null);
			final ListView listview = (ListView) popupWindow_view.findViewById(R.id.listview);
			SideBar sidrbar = (SideBar) popupWindow_view.findViewById(R.id.sidrbar);
			TextView dialog = (TextView) popupWindow_view.findViewById(R.id.dialog);
			TextView title = (TextView) popupWindow_view.findViewById(R.id.title);
			sidrbar.setTextView(dialog);
			// The title follows text; a value other than the three listed keeps the layout title.
			if (text.equals("品牌")) {
				title.setText("全部品牌");
			}else if (text.equals("类型")) {
				title.setText("全部类型");
			}else if (text.equals("规格")) {
				title.setText("全部规格");
			}
			sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					// Maps the touched side-bar letter to the first row with that letter; -1 means
					// no row starts with it, and the list is not moved.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listview.setSelection(position);
					}
				}
			});
			// Rows map directly to SourceDateList because this branch has no search box; codes 27,
			// 28 and 29 follow the list kind, and the window closes in every case.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (text.equals("品牌")) {
						callback1.callback(27, ((SortModel) SourceDateList.get(position)).getName());
					}else if(text.equals("类型")){
						callback1.callback(28, ((SortModel) SourceDateList.get(position)).getName());
					} else if(text.equals("规格")){
						callback1.callback(29, ((SortModel) SourceDateList.get(position)).getName());
					}
					popupWindow.dismiss();
				}
			});
			// Sorting before the adapter is made keeps row positions equal to list indexes, which
			// the click handler relies on.
			SourceDateList = filledData(list);
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(activity, SourceDateList);
			listview.setAdapter(adapter);
		}else if (flag == 12) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_screening, null);

			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			RelativeLayout category_RL = (RelativeLayout) popupWindow_view.findViewById(R.id.category_RL);
			RelativeLayout guige_RL = (RelativeLayout) popupWindow_view.findViewById(R.id.guige_RL);
			final ListView category_lv = (ListView) popupWindow_view.findViewById(R.id.category_lv);
			final ListView guige_lv = (ListView) popupWindow_view.findViewById(R.id.guige_lv);
			// The field ends up holding the second adapter; each ListView keeps its own adapter,
			// so both lists display.
			sadapter = new Screendapter(list);
			category_lv.setAdapter(sadapter);
			sadapter = new Screendapter(list2);
			guige_lv.setAdapter(sadapter);
			
			category_RL.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Tapping a header toggles its list between shown and gone; the flag flips
					// after each tap.
					if (category) {
						category_lv.setVisibility(View.GONE);
					}else {
						category_lv.setVisibility(View.VISIBLE);
					}
					category = !category;
				}
			});
			
			category_lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,  int arg2, long arg3) {
					// Remembers the last tapped row so that tapping another one turns the old row
					// black before colouring the new one.
					if (itemview == null) {
						itemview = arg1;
					} else {						
						if (itemview != arg1) {
							((TextView)(itemview.findViewById(R.id.tv))).setTextColor(activity.getResources().getColor(R.color.black));
							itemview = arg1;
						}
					}
					((TextView)(arg1.findViewById(R.id.tv))).setTextColor(activity.getResources().getColor(R.color.ring_color));
					xifentext = list.get(arg2);
				}
			});
			
			guige_RL.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (guige) {
						guige_lv.setVisibility(View.GONE);
					} else {
						guige_lv.setVisibility(View.VISIBLE);
					}
					guige = !guige;
				}
			});
			
			guige_lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (itemview2 == null) {
						itemview2 = arg1;
					} else {						
						if (itemview2 != arg1) {
							((TextView)(itemview2.findViewById(R.id.tv))).setTextColor(activity.getResources().getColor(R.color.black));
							itemview2 = arg1;
						}
					}
					((TextView)(arg1.findViewById(R.id.tv))).setTextColor(activity.getResources().getColor(R.color.ring_color));
					guigetext = list2.get(arg2);
				}
			}); 
			
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						// Sends code 17 with the two picked values; a list never tapped sends
						// null, and the fourth argument is always null here.
						callback3.callback(17, xifentext, guigetext, null);
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only closes the window; no callback is made.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 13) {
			// Searchable letter-indexed picker; the typed filter decides whether rows come from
			// the full or the filtered list.
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
			popupWindow_view = View.inflate(activity,R.layout.activity_brandlist, null);
			final ListView listview = (ListView) popupWindow_view.findViewById(R.id.listview);
			SideBar sidrbar = (SideBar) popupWindow_view.findViewById(R.id.sidrbar);
			TextView dialog = (TextView) popupWindow_view.findViewById(R.id.dialog);
			final ClearEditText  mClearEditText = (ClearEditText)popupWindow_view.findViewById(R.id.filter_edit);
			TextView title = (TextView) popupWindow_view.findViewById(R.id.title);
			sidrbar.setTextView(dialog);
			mClearEditText.setHint(text);
			// The hint text both labels the search box and selects the title; an unlisted hint
			// keeps the layout title.
			if (text.equals("请输入品类名称")) {
				title.setText("全部品类");
			}else if (text.equals("请输入品牌名称")) {
				title.setText("全部品牌");
			}else if (text.equals("请输入产品型号")) {
				title.setText("全部型号");
			}else if (text.equals("请输入产品类型")) {
				title.setText("全部类型");
			}else if (text.equals("请输入细分类型")) {
				title.setText("全部类型");
			}else if (text.equals("请输入产品规格")) {
				title.setText("全部规格");
			}
			sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listview.setSelection(position);
					}
				}
			});
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// With no filter text the adapter shows SourceDateList, otherwise
					// filterDateList, so the tapped index is read from the matching list; the hint
					// picks codes 18 to 21, 30 or 31.
					if (text.equals("请输入品类名称")) {
						if (ss == null || ss.equals("")) {
							callback1.callback(18, SourceDateList.get(position).getName());
						}else {
							callback1.callback(18, filterDateList.get(position).getName());
						}
					}else if(text.equals("请输入品牌名称")){
						if (ss == null || ss.equals("")) {
							callback1.callback(19, SourceDateList.get(position).getName());
						}else {
							callback1.callback(19, filterDateList.get(position).getName());
						}
					} else if(text.equals("请输入产品型号")){
						if (ss == null || ss.equals("")) {
							callback1.callback(20, SourceDateList.get(position).getName());
						}else {
							callback1.callback(20, filterDateList.get(position).getName());
						}
					} else if(text.equals("请输入产品类型")){
						if (ss == null || ss.equals("")) {
							callback1.callback(21, SourceDateList.get(position).getName());
						}else {
							callback1.callback(21, filterDateList.get(position).getName());
						}
					} else if(text.equals("请输入细分类型")){
						if (ss == null || ss.equals("")) {
							callback1.callback(30, SourceDateList.get(position).getName());
						}else {
							callback1.callback(30, filterDateList.get(position).getName());
						}
					} else if(text.equals("请输入产品规格")){
						if (ss == null || ss.equals("")) {
							callback1.callback(31, SourceDateList.get(position).getName());
						}else {
							callback1.callback(31, filterDateList.get(position).getName());
						}
					}
					popupWindow.dismiss();
				}
			});
			SourceDateList = filledData(list);
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(activity, SourceDateList);
			listview.setAdapter(adapter);
			// ss is stored before filterData runs, so the click handler always picks the list the
			// adapter was just given.
			mClearEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					ss = s.toString();
					filterData(s.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
		}else if (flag == 14) {
			// Multi-select brand list with search, select-all and invert buttons; selections are
			// stored as isAdded "0" or "1" on the sorted copies.
			characterParser = CharacterParser.getInstance();
			pinyinComparator2 = new PinyinComparator2();
			popupWindow_view = View.inflate(activity,R.layout.activity_brandlist, null);
			final ListView listview = (ListView) popupWindow_view.findViewById(R.id.listview);
			SideBar sidrbar = (SideBar) popupWindow_view.findViewById(R.id.sidrbar);
			TextView dialog = (TextView) popupWindow_view.findViewById(R.id.dialog);
			final ClearEditText  mClearEditText = (ClearEditText)popupWindow_view.findViewById(R.id.filter_edit);
			TextView title = (TextView) popupWindow_view.findViewById(R.id.title);
			RelativeLayout relative = (RelativeLayout) popupWindow_view.findViewById(R.id.relative);
			LinearLayout Select_all_ll = (LinearLayout) popupWindow_view.findViewById(R.id.Select_all_ll);
			LinearLayout Select_return_ll = (LinearLayout) popupWindow_view.findViewById(R.id.Select_return_ll);
			final ImageView Select_all_img = (ImageView) popupWindow_view.findViewById(R.id.Select_all_img);
			final ImageView Select_return_img = (ImageView) popupWindow_view.findViewById(R.id.Select_return_img);
			TextView select_yes = (TextView) popupWindow_view.findViewById(R.id.select_yes);
			sidrbar.setTextView(dialog);
			mClearEditText.setHint(text);
			relative.setVisibility(View.VISIBLE);
			if (text.equals("请输入品类名称")) {
				title.setText("全部品类");
			}else if (text.equals("请输入品牌名称")) {
				title.setText("全部品牌");
			}else if (text.equals("请输入产品型号")) {
				title.setText("全部型号");
			}else if (text.equals("请输入产品类型")) {
				title.setText("全部类型");
			}
			sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					int position = adapter2.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listview.setSelection(position);
					}
				}
			});
			SourceDateList2 = filledData2(slist);
			Collections.sort(SourceDateList2, pinyinComparator2);
			adapter2 = new SortAdapter2(activity, SourceDateList2);
			listview.setAdapter(adapter2);
			listview.setOnItemClickListener(new OnItemClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// Toggles isAdded on the tapped entry and restyles that row directly, red with
					// white text when selected and plain with black text when not.
					if (sss == null || sss.equals("")) {
						if (SourceDateList2.get(arg2).isAdded.equals("0")) {
							arg1.findViewById(R.id.title).setBackgroundResource(R.drawable.bg_red_content_stroke);
							((TextView)arg1.findViewById(R.id.title)).setTextColor(Color.WHITE);
							SourceDateList2.get(arg2).isAdded = "1";
						}else {
							arg1.findViewById(R.id.title).setBackground(null);
							((TextView)arg1.findViewById(R.id.title)).setTextColor(Color.BLACK);
							SourceDateList2.get(arg2).isAdded = "0";
						}
					}else {
						if (filterDateList2.get(arg2).isAdded.equals("0")) {
							arg1.findViewById(R.id.title).setBackgroundResource(R.drawable.bg_red_content_stroke);
							((TextView)arg1.findViewById(R.id.title)).setTextColor(Color.WHITE);
							filterDateList2.get(arg2).isAdded = "1";
						}else {
							arg1.findViewById(R.id.title).setBackground(null);
							((TextView)arg1.findViewById(R.id.title)).setTextColor(Color.BLACK);
							filterDateList2.get(arg2).isAdded = "0";
						}
					}
				}
			});
			
			Select_all_ll.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					// Select-all sets every entry of the list on screen to the same state; the
					// filtered entries are the same objects as in the full list, so the full list
					// changes too.
					if (selectall) {
						Select_all_img.setBackgroundResource(R.drawable.address_no);
						if (sss == null || sss.equals("")) {
							for (int i = 0; i < SourceDateList2.size(); i++) {
								SourceDateList2.get(i).isAdded = "0";
							}
						}else {
							for (int i = 0; i < filterDateList2.size(); i++) {
								filterDateList2.get(i).isAdded = "0";
							}
						}
					}else {
						Select_all_img.setBackgroundResource(R.drawable.address_yes);
						if (sss == null || sss.equals("")) {
							for (int i = 0; i < SourceDateList2.size(); i++) {
								SourceDateList2.get(i).isAdded = "1";
							}
						}else {
							for (int i = 0; i < filterDateList2.size(); i++) {
								filterDateList2.get(i).isAdded = "1";
							}
						}
					}
					adapter2.notifyDataSetChanged();
					selectall = !selectall;
				}
			});
			
			Select_return_ll.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					// Invert flips each entry of the list on screen; the image only shows that the
					// button was pressed and does not reflect each item's state.
					if (selectreturn) {
						Select_return_img.setBackgroundResource(R.drawable.address_no);
					}else {
						Select_return_img.setBackgroundResource(R.drawable.address_yes);
					}
					if (sss == null || sss.equals("")) {
						for (int i = 0; i < SourceDateList2.size(); i++) {
							if (SourceDateList2.get(i).isAdded.equals("1")) {
								SourceDateList2.get(i).isAdded = "0";
							}else {
								SourceDateList2.get(i).isAdded = "1";
							}
						}
					}else {
						for (int i = 0; i < filterDateList2.size(); i++) {
							if (filterDateList2.get(i).isAdded.equals("1")) {
								filterDateList2.get(i).isAdded = "0";
							}else {
								filterDateList2.get(i).isAdded = "1";
							}
						}
					}
					adapter2.notifyDataSetChanged();
					selectreturn = !selectreturn;
				}
			});
			
			// Rebuilt on each confirm from the list on screen, then sent with code 22; entries
			// hidden by the filter are not included.
			final List<String> brandlist = new ArrayList<String>();
			select_yes.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					brandlist.clear();
					if (sss == null || sss.equals("")) {
						for (int i = 0; i < SourceDateList2.size(); i++) {
							if (SourceDateList2.get(i).isAdded.equals("1")) {
								brandlist.add(SourceDateList2.get(i).brand);
							}
						}
					}else {
						for (int i = 0; i < filterDateList2.size(); i++) {
							if (filterDateList2.get(i).isAdded.equals("1")) {
								brandlist.add(filterDateList2.get(i).brand);
							}
						}
					}
					callback2.callback(22, brandlist);
					popupWindow.dismiss();
				}
			});
			
			mClearEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// sss is updated before filtering so the row, select-all and confirm handlers
					// use the list the adapter shows.
					sss = s.toString();
					filterData2(s.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
		}else if (flag == 15) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_time2, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			// Full-date picker: year, month and day seed the wheel; confirm sends code 23 with the
			// picker's time string.
			ScreenInfo screenInfo = new ScreenInfo(activity);
			wheelMain2 = new WheelMain2(popupWindow_view, true);
			wheelMain2.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			if (JudgeDate.isDate(text, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(text));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain2.initDateTimePicker(year, month, day);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(23, wheelMain2.getTime());
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, "");
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 17) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_time3, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			// Region picker built from list; confirm sends code 24 with province, city and area,
			// cancel sends 0 and three empty strings.
			ScreenInfo screenInfo = new ScreenInfo(activity);
			wheelMain = new WheelMain(popupWindow_view, true);
			wheelMain.screenheight = screenInfo.getHeight();
			wheelMain.initPicker(list,activity);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback3.callback(24, wheelMain.getProvince(),wheelMain.getCity(),wheelMain.getArea());
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback3.callback(0, "","","");
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 16) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_time2, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			// Same date picker as flag 15, with the same codes 23 and 0.
			ScreenInfo screenInfo = new ScreenInfo(activity);
			wheelMain2 = new WheelMain2(popupWindow_view, true);
			wheelMain2.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			if (JudgeDate.isDate(text, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(text));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain2.initDateTimePicker(year, month, day);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(23, wheelMain2.getTime());
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, "");
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 18) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_one3, null);
			// Delete confirmation: positive sends 1 and negative 0; this layout uses its own
			// button ids.
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive1);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative1);
			TextView delect_content = (TextView) popupWindow_view.findViewById(R.id.delect_content);
			delect_content.setText("真的要删除吗？ 这样就找不回来了哦...");
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(1);
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(0);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 1111) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_time_service_time, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			// Time-range picker seeded from the constructor values; confirm sends the four wheel
			// values with 1111, cancel sends 0 and four zeros.
			ScreenInfo screenInfo = new ScreenInfo(activity);
			wheelMain = new WheelMain(popupWindow_view, true);
			wheelMain.screenheight = screenInfo.getHeight();
			wheelMain.initPicker(startHour, startMint, endHour, endMint);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1111.callback(1111, wheelMain.getStarthour(),
								wheelMain.getStartmint(),wheelMain.getEndHour(),
								wheelMain.getEndMint());
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1111.callback(0, 0,0,0,0);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 19) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_giveup2, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			final TextView  reason_one = (TextView) popupWindow_view.findViewById(R.id.reason_one);
			final TextView  reason_two = (TextView) popupWindow_view.findViewById(R.id.reason_two);
			final EditText  reason_two_et = (EditText)popupWindow_view.findViewById(R.id.reason_two_et);
			// Selecting the first reason disables the editor, so only the second reason takes
			// typed text.
			reason_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.selected);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason = "1";
					reason_two_et.setEnabled(false);
				}
			});
			reason_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.selected);
					reason = "2";
					reason_two_et.setEnabled(true);
				}
			});
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						// Reason "1" sends a fixed text, "2" the trimmed typed text, and a confirm
						// with nothing selected ("0") sends an empty string, all with code 26.
						if (reason.equals("1")) {
							callback1.callback(26, "临时有事，无法准时上门");
						}else if (reason.equals("2")) {
							callback1.callback(26, reason_two_et.getText().toString().trim());
						}else {
							callback1.callback(26, "");
						}
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 20) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_refuse, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			final TextView  reason_one = (TextView) popupWindow_view.findViewById(R.id.reason_one);
			final TextView  reason_two = (TextView) popupWindow_view.findViewById(R.id.reason_two);
			final TextView  reason_three = (TextView) popupWindow_view.findViewById(R.id.reason_three);
			final TextView  reason_four = (TextView) popupWindow_view.findViewById(R.id.reason_four);
			final EditText  reason_two_et = (EditText)popupWindow_view.findViewById(R.id.reason_five_et);
			// Four-choice refusal: each tap highlights one option and stores its number; only
			// option 4 enables the text field.
			reason_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.selected);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason_three.setBackgroundResource(R.drawable.select_bg);
					reason_four.setBackgroundResource(R.drawable.select_bg);
					reason = "1";
					reason_two_et.setEnabled(false);
				}
			});
			reason_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.selected);
					reason_three.setBackgroundResource(R.drawable.select_bg);
					reason_four.setBackgroundResource(R.drawable.select_bg);
					reason = "2";
					reason_two_et.setEnabled(false);
				}
			});
			reason_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason_three.setBackgroundResource(R.drawable.selected);
					reason_four.setBackgroundResource(R.drawable.select_bg);
					reason = "3";
					reason_two_et.setEnabled(false);
				}
			});
			reason_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason_three.setBackgroundResource(R.drawable.select_bg);
					reason_four.setBackgroundResource(R.drawable.selected);
					reason = "4";
					reason_two_et.setEnabled(true);
				}
			});
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						// Options 1 to 3 map to fixed texts and 4 to the trimmed typed text, sent
						// with code 27; nothing selected sends "".
						if (reason.equals("1")) {
							callback1.callback(27, "预约时间冲突");
						}else if (reason.equals("2")) {
							callback1.callback(27, "距离太远");
						}else if (reason.equals("3")) {
							callback1.callback(27, "配件不足");
						}else if (reason.equals("4")) {
							callback1.callback(27, reason_two_et.getText().toString().trim());
						}else {
							callback1.callback(27, "");
						}
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 21) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_giveup, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			final TextView  reason_one = (TextView) popupWindow_view.findViewById(R.id.reason_one);
			final TextView  reason_two = (TextView) popupWindow_view.findViewById(R.id.reason_two);
			final TextView  reason_three = (TextView) popupWindow_view.findViewById(R.id.reason_three);
			final TextView  reason_four = (TextView) popupWindow_view.findViewById(R.id.reason_four);
			final EditText  reason_two_et = (EditText)popupWindow_view.findViewById(R.id.reason_four_et);
			// Same four-choice pattern as flag 20, with different texts and code 28.
			reason_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.selected);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason_three.setBackgroundResource(R.drawable.select_bg);
					reason_four.setBackgroundResource(R.drawable.select_bg);
					reason = "1";
					reason_two_et.setEnabled(false);
				}
			});
			reason_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.selected);
					reason_three.setBackgroundResource(R.drawable.select_bg);
					reason_four.setBackgroundResource(R.drawable.select_bg);
					reason = "2";
					reason_two_et.setEnabled(false);
				}
			});
			reason_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason_three.setBackgroundResource(R.drawable.selected);
					reason_four.setBackgroundResource(R.drawable.select_bg);
					reason = "3";
					reason_two_et.setEnabled(false);
				}
			});
			reason_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason_three.setBackgroundResource(R.drawable.select_bg);
					reason_four.setBackgroundResource(R.drawable.selected);
					reason = "4";
					reason_two_et.setEnabled(true);
				}
			});
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						if (reason.equals("1")) {
							callback1.callback(28, "配件不足");
						}else if (reason.equals("2")) {
							callback1.callback(28, "维修有难度");
						}else if (reason.equals("3")) {
							callback1.callback(28, "临时有事，无法准时上门");
						}else if (reason.equals("4")) {
							callback1.callback(28, reason_two_et.getText().toString().trim());
						}else {
							callback1.callback(28, "");
						}
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 22) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_refuse2, null);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			final TextView  reason_one = (TextView) popupWindow_view.findViewById(R.id.reason_one);
			final TextView  reason_two = (TextView) popupWindow_view.findViewById(R.id.reason_two);
			final TextView  reason_three = (TextView) popupWindow_view.findViewById(R.id.reason_three);
			final EditText  reason_two_et = (EditText)popupWindow_view.findViewById(R.id.reason_three_et);
			// Three choices; only the third enables the editor, and confirm sends code 29.
			reason_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.selected);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason_three.setBackgroundResource(R.drawable.select_bg);
					reason = "1";
					reason_two_et.setEnabled(false);
				}
			});
			reason_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.selected);
					reason_three.setBackgroundResource(R.drawable.select_bg);
					reason = "2";
					reason_two_et.setEnabled(false);
				}
			});
			reason_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reason_one.setBackgroundResource(R.drawable.select_bg);
					reason_two.setBackgroundResource(R.drawable.select_bg);
					reason_three.setBackgroundResource(R.drawable.selected);
					reason = "3";
					reason_two_et.setEnabled(true);
				}
			});
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						if (reason.equals("1")) {
							callback1.callback(29, "预约时间冲突");
						}else if (reason.equals("2")) {
							callback1.callback(29, "距离太远");
						}else if (reason.equals("3")) {
							callback1.callback(29, reason_two_et.getText().toString().trim());
						}else {
							callback1.callback(29, "");
						}
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 23) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_refusess, null);
			LinearLayout positive = (LinearLayout) popupWindow_view.findViewById(R.id.positive);
			TextView engineername = (TextView) popupWindow_view.findViewById(R.id.tv_engineername);
			TextView refuse = (TextView) popupWindow_view.findViewById(R.id.tv_refuse);
			TextView time = (TextView) popupWindow_view.findViewById(R.id.tv_time);
			// text must hold at least three comma-separated parts: "a,b,c" shows a as the name, b
			// as the reason and c as the time.
			String[] ss = text.split(",");
			engineername.setText(ss[0]);
			refuse.setText(ss[1]);
			time.setText(ss[2]);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 24) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_five, null);
			// Single acknowledgement button sending 0 with null; show uses a transparent backdrop
			// and outside taps do not close it.
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 25) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_regist, null);
			// Close control sends 0 with null; outside taps are disabled for this flag.
			LinearLayout positive = (LinearLayout) popupWindow_view.findViewById(R.id.iv_delete);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0,null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 26) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_checkimg, null);

			pageViews = new ArrayList<View>();
			// One ImageView per name in list, filled by the application's shared image loader from
			// a fixed base address plus the name.
			for (int i = 0; i < list.size(); i++) {
				ImageView checkimg = new ImageView(activity);
				SoftApplication.iLoader.displayImage("http://images.example/" + list.get(i), checkimg);
				pageViews.add(checkimg);
			}
			// Builds one indicator dot per page, highlighting the one at locations; a 50x20
			// TextView after each dot spaces them out.
			imageViews = new ImageView[pageViews.size()];
			group = (ViewGroup) popupWindow_view.findViewById(R.id.viewGroup);
			viewPager = (ViewPager) popupWindow_view.findViewById(R.id.guidePages);
			for (int i = 0; i < pageViews.size(); i++) {
				imageView = new ImageView(activity);
				imageView.setLayoutParams(new LayoutParams(10, 10));
				imageView.setPadding(10, 0, 10, 0);
				imageViews[i] = imageView;
				if (i == locations) {
					imageViews[i].setBackgroundResource(R.drawable.dot_two);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.dot_one);
				}
				TextView tv = new TextView(activity);
				tv.setLayoutParams(new LayoutParams(50, 20));
				group.addView(imageViews[i]);
				group.addView(tv);
			}
			viewPager.setAdapter(new GuidePageAdapter());
			// The pager opens at locations, and the change listener moves the highlighted dot as
			// pages change.
			viewPager.setCurrentItem(locations);
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		}else if (flag == 27) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_notopen1, null);
			// The view with id negative acts as the only button here, sending 0 with null.
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.negative);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback1.callback(0, null);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 28) {         //审核原因提示框
			Log.e("", "showPopReason" + AuditReason);
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_notopen2, null);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			TextView tips = (TextView) popupWindow_view.findViewById(R.id.pop_tips);
			// The prefix is six characters and the opening quote sits at index 6, so the reason
			// starts at index 7; with a 4-character reason the span covers indexes 7 to 10.
			SpannableStringBuilder builder = new SpannableStringBuilder("当前账号由于"+"“"+AuditReason+"”"+"未通过审核，无法开启服务，请完善相关信息并重新提交，等待平台审核。");
			ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.ring_color));
			builder.setSpan(redSpan, 7, AuditReason.length()+7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tips.setText(builder);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						Log.e("", "左侧");
						popupWindow.dismiss();
					}
				}
			});
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("", "28<>右侧");
					// The right button sends code 28 and closes the window; unlike the left
					// button, it does not check isShowing first.
					callback1.callback(28, null);
					popupWindow.dismiss();
				}
			});
		}else if (flag == 10010) {
			Log.e("", "showPopReason" + AuditReason);
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_notopen2, null);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			TextView tips = (TextView) popupWindow_view.findViewById(R.id.pop_tips);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			SpannableStringBuilder builder = new SpannableStringBuilder("完善个人信息平台审核通过，即可开启服务准备接单了，是否立即完善个人信息?");
			ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.ring_color));
			// Colours the first six characters of the fixed notice; the right button is relabelled
			// and sends code 10010.
			builder.setSpan(redSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tips.setText(builder);
			positive.setText("立即完善");
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						Log.e("", "左侧");
						popupWindow.dismiss();
					}
				}
			});
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("", "10010<>右侧");
					callback1.callback(10010, null);
					popupWindow.dismiss();
				}
			});
		}else if (flag == 29) {
			// Left button only closes; right button sends 29 with null and then closes.
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_notopen3, null);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative);
			TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						Log.e("", "左侧");
						popupWindow.dismiss();
					}
				}
			});
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback1.callback(29, null);
					Log.e("", "29<>右侧");
					popupWindow.dismiss();
				}
			});
		}else if (flag == 30){                          //认证品牌
			// Brand picker with two tabs: a grid of hot brands from list and a searchable,
			// letter-indexed list of all brands from list2.
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_serviceauth, null);
			
			RelativeLayout hot_brand_RL = (RelativeLayout) popupWindow_view.findViewById(R.id.hot_brand_RL);
			final TextView hot_brand_tv = (TextView) popupWindow_view.findViewById(R.id.hot_brand_tv);
			final TextView hot_brand_lin = (TextView) popupWindow_view.findViewById(R.id.hot_brand_lin);
			RelativeLayout all_brand_RL = (RelativeLayout) popupWindow_view.findViewById(R.id.all_brand_RL);
			final TextView all_brand_tv = (TextView) popupWindow_view.findViewById(R.id.all_brand_tv);
			final TextView all_brand_lin = (TextView) popupWindow_view.findViewById(R.id.all_brand_lin);
			final RelativeLayout all_brand = (RelativeLayout) popupWindow_view.findViewById(R.id.all_brand);
			final GridView hot_brand = (GridView) popupWindow_view.findViewById(R.id.hot_brand);
			
			final ListView listview = (ListView) popupWindow_view.findViewById(R.id.listview);
			SideBar sidrbar = (SideBar) popupWindow_view.findViewById(R.id.sidrbar);
			TextView dialog = (TextView) popupWindow_view.findViewById(R.id.dialog);
			final ClearEditText  mClearEditText = (ClearEditText)popupWindow_view.findViewById(R.id.filter_edit);
			mClearEditText.setHint("请输入品牌名称");
			
			// Each tab handler highlights its own label and underline and shows only its own
			// content view.
			hot_brand_RL.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					hot_brand_tv.setTextColor(activity.getResources().getColor(R.color.ring_color));
					hot_brand_lin.setVisibility(View.VISIBLE);
					all_brand_tv.setTextColor(activity.getResources().getColor(R.color.black));
					all_brand_lin.setVisibility(View.GONE);
					all_brand.setVisibility(View.GONE);
					hot_brand.setVisibility(View.VISIBLE);
				}
			});
			all_brand_RL.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					hot_brand_tv.setTextColor(activity.getResources().getColor(R.color.black));
					hot_brand_lin.setVisibility(View.GONE);
					all_brand_tv.setTextColor(activity.getResources().getColor(R.color.ring_color));
					all_brand_lin.setVisibility(View.VISIBLE);
					hot_brand.setVisibility(View.GONE);
					all_brand.setVisibility(View.VISIBLE);
				}
			});
			
			// Status 0 gives the hot-brand cells a gray background.
			listviewadapter adapter2 = new listviewadapter(0);
			hot_brand.setAdapter(adapter2);
			
			sidrbar.setTextView(dialog);
			sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listview.setSelection(position);
					}
				}
			});
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Same choice of full or filtered list as flag 13; any pick from either tab
					// sends code 18 with the brand name.
					if (ss == null || ss.equals("")) {
						callback1.callback(18, SourceDateList.get(position).getName());
					}else {
						callback1.callback(18, filterDateList.get(position).getName());
					}
					popupWindow.dismiss();
				}
			});
			
			hot_brand.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Grid positions map straight to list because the hot grid is not sorted or
					// filtered.
					callback1.callback(18, list.get(arg2));
					popupWindow.dismiss();
				}
			});
		
			SourceDateList = filledData(list2);
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(activity, SourceDateList);
			listview.setAdapter(adapter);
			mClearEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					ss = s.toString();
					filterData(s.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
		}else if (flag == 31) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_categoryauth, null);
			
			ListView ListView_one = (ListView) popupWindow_view.findViewById(R.id.ListView_one);
			final ListView ListView_two = (ListView) popupWindow_view.findViewById(R.id.ListView_two);
			final RelativeLayout relative = (RelativeLayout)popupWindow_view.findViewById(R.id.relative);
			TextView select_yes = (TextView)popupWindow_view.findViewById(R.id.select_yes);
			TextView select_no = (TextView)popupWindow_view.findViewById(R.id.select_no);
			LinearLayout Select_all_ll = (LinearLayout) popupWindow_view.findViewById(R.id.Select_all_ll);
			final ImageView Select_all_img = (ImageView) popupWindow_view.findViewById(R.id.Select_all_img);
			// Two-level category picker: the left list chooses a group, the right list toggles its
			// items, and confirm sends the whole catelist.
			relative.setVisibility(View.VISIBLE);
			
			select_no.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			
			select_yes.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					// Sends code 18 with catelist itself; the select flags set in this dialog are
					// already on those objects.
					callback4.callback(18, catelist);
					popupWindow.dismiss();
				}
			});
			
			Select_all_ll.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					// Acts only while location is 0, that is, before any group tap or after
					// tapping the first group; it then sets select on every item of every group.
					if (location == 0) {
						if (selectall) {
							Select_all_img.setBackgroundResource(R.drawable.address_no);
							for (int i = 0; i < catelist.size(); i++) {
								for (int j = 0; j < catelist.get(i).categorys.size(); j++) {
									catelist.get(i).categorys.get(j).select = false;
								}
							}
						}else {
							Select_all_img.setBackgroundResource(R.drawable.address_yes);
							for (int i = 0; i < catelist.size(); i++) {
								for (int j = 0; j < catelist.get(i).categorys.size(); j++) {
									catelist.get(i).categorys.get(j).select = true;
								}
							}
						}
						adapter3.notifyDataSetChanged();
						selectall = !selectall;
					}
				}
			});
			
			listviewadapter2 adapter = new listviewadapter2();
			ListView_one.setAdapter(adapter);
			
			// The right list starts on group 0; catelist.get(0) throws on an empty list.
			itemlist = catelist.get(0).categorys;
			adapter3 = new Screendapter2(itemlist);
			ListView_two.setAdapter(adapter3);
			
			ListView_one.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// Choosing a group gives the right list a new adapter, records the group in
					// location, and moves the red marker from the old row to the tapped one.
					itemlist = catelist.get(arg2).categorys;
					adapter3 = new Screendapter2(itemlist);
					ListView_two.setAdapter(adapter3);
					location = arg2;
					if (itemview == null) {
						itemview = arg1;
					} else {						
						if (itemview != arg1) {
							((TextView)itemview.findViewById(R.id.red_bg)).setVisibility(View.GONE);
							itemview = arg1;
						}
					}
					((TextView)itemview.findViewById(R.id.red_bg)).setVisibility(View.VISIBLE);
				}
			});
			
			ListView_two.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// Toggles select on the item in the current group and redraws the right list.
					catelist.get(location).categorys.get(arg2).select = !catelist.get(location).categorys.get(arg2).select;
					adapter3.notifyDataSetChanged();
				}
			});
		}else if (flag == 32) {    //产品品牌
			// Brand multi-select with hot and all tabs; location records the active tab, and
			// confirm and select-all act only on that tab.
			characterParser = CharacterParser.getInstance();
			pinyinComparator2 = new PinyinComparator2();
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_serviceauth, null);
			
			RelativeLayout hot_brand_RL = (RelativeLayout) popupWindow_view.findViewById(R.id.hot_brand_RL);
			final TextView hot_brand_tv = (TextView) popupWindow_view.findViewById(R.id.hot_brand_tv);
			final TextView hot_brand_lin = (TextView) popupWindow_view.findViewById(R.id.hot_brand_lin);
			RelativeLayout all_brand_RL = (RelativeLayout) popupWindow_view.findViewById(R.id.all_brand_RL);
			final TextView all_brand_tv = (TextView) popupWindow_view.findViewById(R.id.all_brand_tv);
			final TextView all_brand_lin = (TextView) popupWindow_view.findViewById(R.id.all_brand_lin);
			final RelativeLayout all_brand = (RelativeLayout) popupWindow_view.findViewById(R.id.all_brand);
			final GridView hot_brand = (GridView) popupWindow_view.findViewById(R.id.hot_brand);
			
			final ListView listview = (ListView) popupWindow_view.findViewById(R.id.listview);
			SideBar sidrbar = (SideBar) popupWindow_view.findViewById(R.id.sidrbar);
			TextView dialog = (TextView) popupWindow_view.findViewById(R.id.dialog);
			final ClearEditText  mClearEditText = (ClearEditText)popupWindow_view.findViewById(R.id.filter_edit);
			
			RelativeLayout relative = (RelativeLayout) popupWindow_view.findViewById(R.id.relative);
			TextView select_yes = (TextView) popupWindow_view.findViewById(R.id.select_yes);
			TextView select_no = (TextView) popupWindow_view.findViewById(R.id.select_no);
			LinearLayout Select_all_ll = (LinearLayout) popupWindow_view.findViewById(R.id.Select_all_ll);
			final ImageView Select_all_img = (ImageView) popupWindow_view.findViewById(R.id.Select_all_img);
			relative.setVisibility(View.VISIBLE);
			
			mClearEditText.setHint("请输入品牌名称");
			
			hot_brand_RL.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					hot_brand_tv.setTextColor(activity.getResources().getColor(R.color.ring_color));
					hot_brand_lin.setVisibility(View.VISIBLE);
					all_brand_tv.setTextColor(activity.getResources().getColor(R.color.black));
					all_brand_lin.setVisibility(View.GONE);
					all_brand.setVisibility(View.GONE);
					hot_brand.setVisibility(View.VISIBLE);
					location = 0;
				}
			});
			all_brand_RL.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					hot_brand_tv.setTextColor(activity.getResources().getColor(R.color.black));
					hot_brand_lin.setVisibility(View.GONE);
					all_brand_tv.setTextColor(activity.getResources().getColor(R.color.ring_color));
					all_brand_lin.setVisibility(View.VISIBLE);
					hot_brand.setVisibility(View.GONE);
					all_brand.setVisibility(View.VISIBLE);
					location = 1;
				}
			});
			
			// A local adapter for the hot grid that shadows the field of the same name; the
			// handlers in this branch use this local one.
			final Screendapter2 adapter3 = new Screendapter2(blist);
			hot_brand.setAdapter(adapter3);
			
			sidrbar.setTextView(dialog);
			sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					int position = adapter2.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listview.setSelection(position);
					}
				}
			});
			SourceDateList2 = filledData2(slist);
			Collections.sort(SourceDateList2, pinyinComparator2);
			adapter2 = new SortAdapter2(activity, SourceDateList2);
			
			select_no.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			
			final List<String> brandlist = new ArrayList<String>();
			select_yes.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					brandlist.clear();
					// The hot tab collects the titles of selected blist items; the all tab
					// collects brands with isAdded "1" from the list on screen; both are sent with
					// code 18.
					if (location == 0) {
						for (int i = 0; i < blist.size(); i++) {
							if (blist.get(i).select) {
								brandlist.add(blist.get(i).title);
							}
						}
					}else {
						if (sss == null || sss.equals("")) {
							for (int i = 0; i < SourceDateList2.size(); i++) {
								if (SourceDateList2.get(i).isAdded.equals("1")) {
									brandlist.add(SourceDateList2.get(i).brand);
								}
							}
						}else {
							for (int i = 0; i < filterDateList2.size(); i++) {
								if (filterDateList2.get(i).isAdded.equals("1")) {
									brandlist.add(filterDateList2.get(i).brand);
								}
							}
						}
					}
					callback2.callback(18, brandlist);
					popupWindow.dismiss();
				}
			});
			
			Select_all_ll.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					// Select-all changes only the active tab's list, then redraws both adapters
					// and flips the shared flag.
					if (selectall) {
						Select_all_img.setBackgroundResource(R.drawable.address_no);
						if (location == 0) {
							for (int i = 0; i < blist.size(); i++) {
								blist.get(i).select = false;
							}
						}else {
							if (sss == null || sss.equals("")) {
								for (int i = 0; i < SourceDateList2.size(); i++) {
									SourceDateList2.get(i).isAdded = "0";
								}
							}else {
								for (int i = 0; i < filterDateList2.size(); i++) {
									filterDateList2.get(i).isAdded = "0";
								}
							}
						}
					}else {
						Select_all_img.setBackgroundResource(R.drawable.address_yes);
						if (location == 0) {
							for (int i = 0; i < blist.size(); i++) {
								blist.get(i).select = true;
							}
						}else {
							if (sss == null || sss.equals("")) {
								for (int i = 0; i < SourceDateList2.size(); i++) {
									SourceDateList2.get(i).isAdded = "1";
								}
							}else {
								for (int i = 0; i < filterDateList2.size(); i++) {
									filterDateList2.get(i).isAdded = "1";
								}
							}
						}
					}
					adapter2.notifyDataSetChanged();
					adapter3.notifyDataSetChanged();
					selectall = !selectall;
				}
			});
			
			listview.setAdapter(adapter2);
			listview.setOnItemClickListener(new OnItemClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					if (sss == null || sss.equals("")) {
						if (SourceDateList2.get(arg2).isAdded.equals("0")) {
							arg1.findViewById(R.id.title).setBackgroundResource(R.drawable.bg_red_content_stroke);
							((TextView)arg1.findViewById(R.id.title)).setTextColor(Color.WHITE);
							SourceDateList2.get(arg2).isAdded = "1";
						}else {
							arg1.findViewById(R.id.title).setBackground(null);
							((TextView)arg1.findViewById(R.id.title)).setTextColor(Color.BLACK);
							SourceDateList2.get(arg2).isAdded = "0";
						}
					}else {
						if (filterDateList2.get(arg2).isAdded.equals("0")) {
							arg1.findViewById(R.id.title).setBackgroundResource(R.drawable.bg_red_content_stroke);
							((TextView)arg1.findViewById(R.id.title)).setTextColor(Color.WHITE);
							filterDateList2.get(arg2).isAdded = "1";
						}else {
							arg1.findViewById(R.id.title).setBackground(null);
							((TextView)arg1.findViewById(R.id.title)).setTextColor(Color.BLACK);
							filterDateList2.get(arg2).isAdded = "0";
						}
					}
				}
			});
			hot_brand.setOnItemClickListener(new OnItemClickListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Toggles the tapped hot brand and redraws the grid, which shows selection by
					// text colour.
					blist.get(arg2).select = !blist.get(arg2).select;
					adapter3.notifyDataSetChanged();
				}
			});
			
			mClearEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					sss = s.toString();
					filterData2(s.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
		}else if (flag == 33) {
			// Same two-level layout as flag 31 without the selection bar; tapping an item sends
			// code 18 with its title and closes.
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_categoryauth, null);
			
			ListView ListView_one = (ListView) popupWindow_view.findViewById(R.id.ListView_one);
			final ListView ListView_two = (ListView) popupWindow_view.findViewById(R.id.ListView_two);
			
			listviewadapter2 adapter = new listviewadapter2();
			ListView_one.setAdapter(adapter);
			
			itemlist = catelist.get(0).categorys;
			adapter3 = new Screendapter2(itemlist);
			ListView_two.setAdapter(adapter3);
			
			ListView_one.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					itemlist = catelist.get(arg2).categorys;
					adapter3 = new Screendapter2(itemlist);
					ListView_two.setAdapter(adapter3);
					location = arg2;
					if (itemview == null) {
						itemview = arg1;
					} else {						
						if (itemview != arg1) {
							((TextView)itemview.findViewById(R.id.red_bg)).setVisibility(View.GONE);
							itemview = arg1;
						}
					}
					((TextView)itemview.findViewById(R.id.red_bg)).setVisibility(View.VISIBLE);
				}
			});
			
			ListView_two.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					callback1.callback(18, catelist.get(location).categorys.get(arg2).title);
					popupWindow.dismiss();
				}
			});
		}else if (flag == 34) {
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_delete, null);
			final TextView positive = (TextView) popupWindow_view.findViewById(R.id.positive1);
			TextView negative = (TextView) popupWindow_view.findViewById(R.id.negative1);
			TextView delect_content = (TextView) popupWindow_view.findViewById(R.id.delect_content);
			
			// If text contains the split phrase, the part before it is shown, then the phrase as a
			// clickable span, then a fixed suffix; whatever follows the phrase in text is dropped.
			String[] ttt = text.split("保内维修");
			if (ttt.length > 1) {
				String mainapptext = "保内维修";
				SpannableString spanttt = new SpannableString(mainapptext);
				ClickableSpan clickttt = new ShuoMClickableSpan(mainapptext, activity);
				spanttt.setSpan(clickttt, 0, mainapptext.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				delect_content.setText(ttt[0]);
				delect_content.append(spanttt);
				delect_content.append("订单");
				// Spans only receive clicks once LinkMovementMethod is installed on the TextView.
				delect_content.setMovementMethod(LinkMovementMethod.getInstance());
			}else {
				delect_content.setText(text);
			}
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(1);
						popupWindow.dismiss();
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(0);
						popupWindow.dismiss();
					}
				}
			});
		}else if(flag == 35) {
			// Image crop screen: the bitmap is panned and pinch-zoomed under a fixed frame drawn
			// by clipview, and finish crops the framed area.
			popupWindow_view = View.inflate(activity, R.layout.activity_photo, null);
			RelativeLayout frist_left = (RelativeLayout) popupWindow_view.findViewById(R.id.frist_left);
			RelativeLayout frist_right = (RelativeLayout) popupWindow_view.findViewById(R.id.frist_right);
			TextView frist_title = (TextView) popupWindow_view.findViewById(R.id.frist_title);
			ImageView iv_left = (ImageView) popupWindow_view.findViewById(R.id.iv_left);
			TextView tv_right = (TextView) popupWindow_view.findViewById(R.id.tv_right);
			srcPic = (ImageView) popupWindow_view.findViewById(R.id.src_pic);
			srcPic.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView view = (ImageView) v;
					// Touch state machine: down saves the matrix and start point and enters DRAG;
					// a second finger more than 10 px away enters ZOOM around the midpoint;
					// lifting either finger ends both modes.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						savedMatrix.set(matrix);
						start.set(event.getX(), event.getY());
						mode = DRAG;
						break;
					case MotionEvent.ACTION_UP:
						mode = NONE;
						break;
					case MotionEvent.ACTION_POINTER_UP:
						mode = NONE;
						break;
					case MotionEvent.ACTION_MOVE:
						if (mode == DRAG) {
							matrix.set(savedMatrix);
							// Each move rebuilds from savedMatrix, so the offset is measured from
							// the touch-down point and does not build up between events.
							matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
						} else if (mode == ZOOM) {
							float newDist = spacing(event);
							if (newDist > 10f) {
								matrix.set(savedMatrix);
								// Scale is the current finger spacing over the spacing at ZOOM
								// start: fingers 100 px apart moving to 150 px give 1.5 around the
								// saved midpoint.
								float scale = (newDist / oldDist);
								matrix.postScale(scale, scale, mid.x,mid.y);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(event);
						if (oldDist > 10f) {
							savedMatrix.set(matrix);
							midPoint(mid, event);
							mode = ZOOM;
						}
						break;
					}
					// The matrix is applied on every event, and returning true consumes the touch,
					// so the root's outside-tap dismissal never sees it.
					view.setImageMatrix(matrix);
					return true;
				}
			});
			ViewTreeObserver observer = srcPic.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself on its first call, so the overlay is built once,
					// after layout, when getTop holds the real offset.
					srcPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					initClipView(srcPic.getTop());
				}
			});
			frist_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			frist_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Finish crops and saves the image, then sends code 1 and the file map to
					// ResultCallback.
					ResultCallback.getResult(1, getBitmap());
					popupWindow.dismiss();
				}
			});
			frist_title.setText("修剪图片");
			iv_left.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText("完成");
		}else if(flag == 36) {
			popupWindow_view = View.inflate(activity, R.layout.center_pop_threereward, null);
			LinearLayout red_instail = (LinearLayout) popupWindow_view.findViewById(R.id.red_instail);
			ImageView close = (ImageView) popupWindow_view.findViewById(R.id.iv_close);
			ImageView check = (ImageView) popupWindow_view.findViewById(R.id.checkmore);
			// AuditReason "1" or "2" picks the background image; other values keep the layout
			// default.
			if ("1".equals(AuditReason)) {
				red_instail.setBackgroundResource(R.drawable.home_bg_redbox3);
			}else if ("2".equals(AuditReason)) {
				red_instail.setBackgroundResource(R.drawable.home_bg_redbox7);
			}
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(0);
						popupWindow.dismiss();
					}
				}
			});
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(1);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 37) {  //推广码提示页面
			popupWindow_view = View.inflate(activity, R.layout.center_popqrcode, null);
			TextView title = (TextView) popupWindow_view.findViewById(R.id.title);
			TextView title_fu = (TextView) popupWindow_view.findViewById(R.id.title_fu);
			TextView btn_yes = (TextView) popupWindow_view.findViewById(R.id.btn_yes);
			// locations 0 and 1 select the two message sets; the button sends 1 in both cases.
			if (locations == 0) {
				title.setText("您提交的推广编码非平台有效编码\n请核对后重新输入");
				title_fu.setText("");
				btn_yes.setText("重新输入");
			}else if (locations == 1) {
				title.setText("您提交的推广编码已被占用\n请联系平台客服获取您的专属推广编码");
				title_fu.setText("或咨询当地推广人员获取专属编码");
				btn_yes.setText("联系平台客服");
			}
			btn_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(1);
						popupWindow.dismiss();
					}
				}
			});
		}else if (flag == 38) {      //分享
			popupWindow_view = View.inflate(activity,
					R.layout.center_pop_share, null);
			LinearLayout share_wxfriends = (LinearLayout) popupWindow_view.findViewById(R.id.share_wxfriends);
			LinearLayout share_wxmoments = (LinearLayout) popupWindow_view.findViewById(R.id.share_wxmoments);
			// Each share option sends its own code, 15 or 16, and closes.
			share_wxfriends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(15);
						popupWindow.dismiss();
					}
				}
			});
			share_wxmoments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						callback.callback(16);
						popupWindow.dismiss();
					}
				}
			});
		}
		
		// Captured here so that show and dismiss change and restore the same attributes object.
		lp = activity.getWindow().getAttributes();
		// Only flag 11 takes its height from the constructor; every other flag fills the parent.
		// All windows are focusable.
		if (flag == 8) {
			popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}else if (flag == 6) {
			popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}else if (flag == 11) {
			popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, height, true);
		}else if (flag == 12) {
			popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}else {
			popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		// Touches reach the root's listener only when no child handles them, so tapping empty
		// space around the content closes the window; the listed flags opt out.
		if (flag != 8 && flag != 19  && flag != 20 && flag != 21 && flag != 22 && flag != 24 && flag != 25) {
			popupWindow_view
					.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							v.performClick();
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							return false;
						}
					});
		}

		if (flag == 26) {
			viewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.performClick();
					// Down resets dis to 0; movement beyond 10 px on either axis sets 1; release
					// gives 2 after movement and 3 otherwise, and only 3 closes. Down at (100,100)
					// and move to (130,102) gives a swipe.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = event.getY();
						downX = event.getX();
						dis = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						moveY = event.getY();
						moveX = event.getX();
						float absdy = Math.abs(downY - moveY);
						float absdx = Math.abs(downX - moveX);
						if (absdy > 10 || absdx > 10) {
							dis = 1;
						}
						break;
					case MotionEvent.ACTION_UP:
						if (dis == 1) {
							dis = 2;
						} else {
							dis = 3;
						}
					default:
						break;
					}
					if (dis == 3 && popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					// Returning false lets the ViewPager still handle the touch, so swiping
					// between pages keeps working.
					return false;
				}
			});
		}

		// 在popuwin消失的时候，给其设置一个监听
		// 1获取当前activity的window
		// 2将此窗体的alpha调整到1.0f
		// 3重新设置此activity的window.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full opacity on the Activity window that ShowPopupWindow dimmed.
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				// Detaches the crop overlay from the Activity content so it does not stay on
				// screen; ShowPopupWindow adds it again on the next show.
				if (clipview != null && clipview.getParent() != null) {
					((ViewGroup) clipview.getParent()).removeView(clipview);
				}

				// Sets a transparent background after dismissal; the next show call sets its own
				// background again.
				ColorDrawable dw = new ColorDrawable(0);
				popupWindow.setBackgroundDrawable(dw);
			}
		});
	}

	/**
	 * Shows the dialog, first dismissing it if it is already showing, then dims the Activity
	 * window. Flags 11 and 12 drop below parent offset by 5 px, and the rest are centred. Flags 8
	 * and 24 get a transparent backdrop, and the rest get black at alpha 0x70, about 44 percent.
	 */
	@SuppressLint("NewApi")
	public void ShowPopupWindow(View parent) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (flag == 8 || flag == 24) {
			ColorDrawable dw = new ColorDrawable(0);
			popupWindow.setBackgroundDrawable(dw);
		}else {
			ColorDrawable dw = new ColorDrawable(0x70000000);
			popupWindow.setBackgroundDrawable(dw);
		}
		if (flag == 11) {
			popupWindow.showAsDropDown(parent, 0, 5);
		}else if (flag == 12) {
			popupWindow.showAsDropDown(parent, 0, 5);
		}else {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
		// Re-adds the crop overlay if an earlier dismissal detached it; on the first show
		// initClipView has usually not run yet, so clipview is still null.
		if (clipview != null && clipview.getParent() == null) {
			activity.addContentView(clipview, new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// Flag 8 keeps the Activity at full opacity; every other flag dims it to half.
		if (flag == 8) {
			lp.alpha = 1.0f;
		}else {
			lp.alpha = 0.5f;
		}
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Shows the dialog against the right edge with the dark backdrop; unlike ShowPopupWindow it
	 * leaves the Activity alpha unchanged.
	 */
	public void ShowPopupWindow2(View parent) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		ColorDrawable dw = new ColorDrawable(0x70000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
	}

	/**
	 * Shows the dialog at the bottom edge with the dimmed backdrop. The keyboard settings are
	 * applied before showAtLocation.
	 */
	public void ShowPopupWindow3(View parent) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		ColorDrawable dw = new ColorDrawable(0x70000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void DismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * popupWindow is created by every constructor through initPopuptWindow, so this call can run
	 * at any time after construction.
	 */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Wraps each name in a SortModel tagged with the upper-cased first letter of its pinyin, or
	 * "#" when that is not A to Z. A name whose pinyin starts "li" gets "L", and "123" gets "#".
	 * Each name must yield at least one character, or substring throws.
	 */
	private List<SortModel> filledData(List<String> list) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(list.get(i));
			String pinyin = characterParser.getSelling(list.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	
	/**
	 * Makes new SortModel2 objects that copy brand and isAdded, tagging each by the first pinyin
	 * letter in the same way as filledData.
	 */
	private List<SortModel2> filledData2(List<SortModel2> list) {
		List<SortModel2> mSortList = new ArrayList<SortModel2>();
		for (int i = 0; i < list.size(); i++) {
			SortModel2 sortModel = new SortModel2();
			sortModel.brand = list.get(i).brand;
			sortModel.isAdded = list.get(i).isAdded;
			String pinyin = characterParser.getSelling(list.get(i).brand);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.sortLetters = sortString.toUpperCase();
			} else {
				sortModel.sortLetters = "#";
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * An empty filter reuses SourceDateList itself; otherwise a name matches if it contains the
	 * text or its pinyin starts with it, so "zh" matches names whose pinyin begins "zh". The
	 * result is sorted and handed to the adapter.
	 */
	private void filterData(String filterStr) {
		filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	/**
	 * Filtered entries are the same objects as in SourceDateList2, so toggling a filtered row also
	 * changes the full list's entry.
	 */
	private void filterData2(String filterStr) {
		filterDateList2 = new ArrayList<SortModel2>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList2 = SourceDateList2;
		} else {
			filterDateList2.clear();
			for (SortModel2 sortModel2 : SourceDateList2) {
				String name = sortModel2.brand;
				if (sortModel2.brand.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList2.add(sortModel2);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList2, pinyinComparator2);
		adapter2.updateListView(filterDateList2);
	}

	/**
	 * Plain result-code listener, used by flags 1 to 6, 8, 18, 34 and 36 to 38.
	 */
	CenterPopWindowCallback callback;

	public interface CenterPopWindowCallback {
		void callback(int flag);
	}

	public void setOnCenterPopWindowCallbackListener(CenterPopWindowCallback callback) {
		this.callback = callback;
	}

	/**
	 * Code plus string listener; the string is a picked name, date, reason or null, depending on
	 * the flag.
	 */
	CenterPopWindowCallback1 callback1;

	public interface CenterPopWindowCallback1 {
		void callback(int flag, String time);
	}

	public void setOnCenterPopWindowCallbackListener1(CenterPopWindowCallback1 callback) {
		this.callback1 = callback;
	}

	/**
	 * Listener for the flag 1111 time-range picker.
	 */
	CenterPopWindowCallback1111 callback1111;

	public interface CenterPopWindowCallback1111 {
		void callback(int flag, int starhour, int starmint, int endhour, int endmint);
	}

	public void setOnCenterPopWindowCallback1111(CenterPopWindowCallback1111 callback) {
		this.callback1111 = callback;
	}

	
	/**
	 * Listener for list results: permission ids (flag 10) and brand names (flags 14 and 32).
	 */
	CenterPopWindowCallback2 callback2;

	public interface CenterPopWindowCallback2 {
		void callback(int flag, List<String> time);
	}

	public void setOnCenterPopWindowCallbackListener2(CenterPopWindowCallback2 callback) {
		this.callback2 = callback;
	}

	/**
	 * Listener for the three-string results of flags 12 and 17; flag 12 always sends null as the
	 * last argument.
	 */
	CenterPopWindowCallback3 callback3;

	public interface CenterPopWindowCallback3 {
		void callback(int flag, String xifentext,String guigetext, String category);
	}

	public void setOnCenterPopWindowCallbackListener3(CenterPopWindowCallback3 callback) {
		this.callback3 = callback;
	}

	
	/**
	 * Listener for flag 31, which sends the whole category list with its select flags.
	 */
	CenterPopWindowCallback4 callback4;

	public interface CenterPopWindowCallback4 {
		void callback(int flag, List<CategoryInfo> time);
	}

	public void setOnCenterPopWindowCallbackListener4(CenterPopWindowCallback4 callback) {
		this.callback4 = callback;
	}
	
	/** 角度转弧度 */
	private static double rad(double d) {
		// Degrees times pi over 180: 180 gives pi.
		return d * Math.PI / 180.0;
	}
	
	/**
	 * 计算两点之间的距离
	 */
	public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula: a and b are the latitude and longitude differences in radians, and s
		// is the central angle between the points.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));

		// Multiplies the angle by the equatorial radius in kilometres to get the distance.
		s = s * 6378.137;// 地球的长半径6378.137公里
		// Rounds to five decimals: 1.234567891 becomes 1.23457.
		s = Math.round(s * 100000) / 100000.0;
		return s;
	}
	////////////////////////////////修剪图片////////////////////////////

	private static final int NONE = 0; // 初始状态
	private static final int DRAG = 1; // 拖动
	private static final int ZOOM = 2; // 缩放

	private DragScaleView clipview;
	/**
	 * Adds the crop frame overlay to the Activity content and, once it has drawn, scales and
	 * centres the bitmap behind the frame; top is the image view's offset, passed on as the top
	 * bar height.
	 */
	private void initClipView(int top) {
		clipview = new DragScaleView(activity);

		clipview.setCustomTopBarHeight(top);
		clipview.addOnDrawCompleteListener(new DragScaleView.OnDrawListenerComplete() {
			@Override
			public void onDrawCompelete() {
				// The listener removes itself first, so the initial fit runs only once even if the
				// overlay draws again.
				clipview.removeOnDrawCompleteListener();
				int clipHeight = clipview.getClipHeight();
				int clipWidth = clipview.getClipWidth();

				int midX = clipview.getClipLeftMargin() + (clipWidth / 2);
				int midY = clipview.getClipTopMargin() + (clipHeight / 2);

				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				// 按裁剪框求缩放比例
				float scale = (clipWidth * 1.0f) / imageWidth;
				if (imageWidth > imageHeight) {
					scale = (clipHeight * 1.0f) / imageHeight;
				}

				// 起始中心点
				float imageMidX = (imageWidth * scale) / 2;
				// The scaled image centre, offset by the top bar height; in the example that is
				// 450 across and the top bar height plus 300 down.
				float imageMidY = clipview.getCustomTopBarHeight() + (imageHeight * scale) / 2;

				// setImageMatrix only takes effect with the MATRIX scale type, so it is set before
				// the matrix is applied.
				srcPic.setScaleType(ScaleType.MATRIX);

				// 缩放
				matrix.postScale(scale, scale);
				// 平移
				matrix.postTranslate(midX - imageMidX, midY - imageMidY);

				srcPic.setImageMatrix(matrix);
				srcPic.setImageBitmap(bitmap);
			}
		});
		// clipview has no reference kept beyond this field. It is removed from the activity's
		// content when the dialog closes.
		activity.addContentView(clipview, new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Euclidean distance between pointers 0 and 1: points (0,0) and (30,40) give 50; only valid
	 * while two pointers are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into point, reusing the caller's PointF.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Crops the frame area out of a drawing-cache snapshot of the popup's root view, saves it as a
	 * JPEG at quality 100, and returns a map with "filePath" and "bitmap". If writing fails, the
	 * exception is printed and the map comes back empty. It needs clipview, so it works only in
	 * flag 35 after the overlay was built.
	 */
	@SuppressLint("NewApi")
	public HashMap<String, Object> getBitmap() {
		HashMap<String, Object> fileInfo = new HashMap<String, Object>();
		// The root of the popup window holds the positioned image; the drawing cache turns it into
		// a bitmap to cut from.
		View view = popupWindow_view.getRootView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		// The clip frame lies in the activity window and the image in the popup window, so the
		// clip position is carried through screen coordinates into the popup's root view.
		int[] clipLoc = new int[2];
		int[] rootLoc = new int[2];
		clipview.getLocationOnScreen(clipLoc);
		view.getLocationOnScreen(rootLoc);

		// With the frame at screen (0,100), the root at (0,0) and margins 40 and 200, the crop
		// starts at (40,300) with the frame's width and height.
		Bitmap finalBitmap = Bitmap.createBitmap(view.getDrawingCache(), clipLoc[0] - rootLoc[0] + clipview.getClipLeftMargin(), clipLoc[1] - rootLoc[1] + clipview.getClipTopMargin(),
				clipview.getClipWidth(), clipview.getClipHeight());
		// The cached snapshot is released once the crop has been created from it.
		view.destroyDrawingCache();

		try {
			// Without mounted external storage the file goes to the app's data folder built in the
			// constructor; otherwise it goes to the external folder made by CreatFile. Both paths
			// end in the same fixed file name, so each save replaces the last.
			if (!isSDCardAvailable()) {
				uploadImgPath = systemDataPath + FILENAME;
				File file = new File(uploadImgPath);
				file.createNewFile();
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} else {
				uploadImgPath = SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE + FILENAME ;
				File file = new File(uploadImgPath);
				file.createNewFile();
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			}
			// The keys are set only after the file is written, so callers can tell a failed save
			// by the missing "filePath".
			fileInfo.put("filePath", uploadImgPath);
			fileInfo.put("bitmap", finalBitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return fileInfo;
	}

	/**
	 * Receives the flag 35 result: code 1 with the map from getBitmap.
	 */
	public interface ResultCallback {
		void getResult(int flag, HashMap<String, Object> fileInfo);
	}
	
	ResultCallback ResultCallback;
	public void setCallBack(ResultCallback ResultCallback) {
		this.ResultCallback = ResultCallback;
	}

	/**图片处理*/
	private Bitmap bitmap;
	private ImageView srcPic;
	/**
	 * The image transform being edited; savedMatrix holds its state at the start of a gesture, and
	 * each move rebuilds from it.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;

	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when ZOOM began, the denominator of the pinch scale.
	 */
	private float oldDist = 1f;

	private String FOLDER_BASE;
	private String FILENAME;
	private String uploadImgPath = "";
	/**
	 * Becomes /data/data/<package>/ once the bitmap constructor appends the package folder.
	 */
	private String systemDataPath = File.separator + "data"
			+ File.separator + "data" + File.separator;
	/**
	 * The external storage root, resolved when the instance is built.
	 */
	private final String SDCARDROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator;
	private final String FOLDER_SDCARD_IMAGE = "headImage"
			+ File.separator;

	/**
	 * Only MEDIA_MOUNTED counts as available; a card mounted read-only returns false.
	 */
	public boolean isSDCardAvailable() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates the external image folder if it is missing; any exception is ignored, and a missing
	 * folder then shows up as an IOException when getBitmap writes the file.
	 */
	private void CreatFile() {
		File file = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE);
		if(!file.exists()){//先判断图片文件夹在SD根目录下存不存在
			try {
				file.mkdirs();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Serves the prebuilt ImageViews as pager pages: instantiateItem adds the page and returns the
	 * view itself as its key, which isViewFromObject compares by identity.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public View instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, so the pager keeps no page state across restores.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlights the selected page's dot and resets every other dot to the plain drawable.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.dot_two);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.dot_one);
				}
			}
		}
	}
	
	/**
	 * String rows for the flag 12 lists, recycling convertView and writing the text into tv.
	 */
	public class Screendapter extends BaseAdapter {

		private List<String> slist;
		
		public Screendapter(List<String> slist) {
			this.slist = slist;
		}
		
		@Override
		public int getCount() {
			return slist.size();
		}

		@Override
		public String getItem(int arg0) {
			return slist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View view;
			if (convertView == null) {
				view = View.inflate(activity, R.layout.pw_item, null);
			} else {
				view = (View) convertView;
			}
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(slist.get(position));
			return view;
		}
	}
	
	/**
	 * ScopeItemBean rows that show selection by text colour, so notifyDataSetChanged is enough to
	 * repaint toggled items.
	 */
	public class Screendapter2 extends BaseAdapter {

		private List<ScopeItemBean> slist;
		
		public Screendapter2(List<ScopeItemBean> slist) {
			this.slist = slist;
		}
		
		@Override
		public int getCount() {
			return slist.size();
		}

		@Override
		public ScopeItemBean getItem(int arg0) {
			return slist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View view;
			if (convertView == null) {
				view = View.inflate(activity, R.layout.pw_item, null);
			} else {
				view = (View) convertView;
			}
			TextView tv = (TextView) view.findViewById(R.id.tv);
			if (slist.get(position).select) {
				tv.setTextColor(activity.getResources().getColor(R.color.ring_color));
			}else {
				tv.setTextColor(activity.getResources().getColor(R.color.black));
			}
			tv.setText(slist.get(position).title);
			return view;
		}
	}

	/**分级列表*/
	class listviewadapter2 extends BaseAdapter{
		@Override
		public int getCount() {
			return catelist.size();
		}
		@Override
		public CategoryInfo getItem(int arg0) {
			return catelist.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Inflates a fresh row on every call, so the red marker starts as the layout defines
			// it and the click handlers show or hide it afterwards.
			View view = View.inflate(activity, R.layout.item_listview, null);
			TextView view1 = (TextView) view.findViewById(R.id.red_bg);
			TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
			item_tv.setText(catelist.get(arg0).categorytype);
			return view;
		}
	}
	
	/**热门品牌列表*/
	class listviewadapter extends BaseAdapter{
		/**
		 * Picks the cell background: 0 gives gray, any other value white.
		 */
		int status;
		public listviewadapter(int status) {
			this.status = status;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public String getItem(int arg0) {
			return list.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = View.inflate(activity, R.layout.item_listview, null);
			TextView view1 = (TextView) view.findViewById(R.id.red_bg);
			TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
			item_tv.setText(list.get(arg0));
			if (status == 0) {
				item_tv.setBackgroundColor(activity.getResources().getColor(R.color.gray2));
			}else {
				item_tv.setBackgroundColor(activity.getResources().getColor(R.color.white));
			}
			return view;
		}
	}	
}
