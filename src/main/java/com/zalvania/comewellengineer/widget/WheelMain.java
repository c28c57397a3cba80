/*
 * Sets up WheelView pickers found inside a given view for three uses: year and month, start and
 * end hour and minute, and a cascading province, city and area choice. Each init method looks up
 * its wheels and sets their adapters, so the getters for a group work only after the matching init
 * has run. The public screenheight must be set before any init call, because text sizes are
 * derived from it. hasSelectTime changes both those sizes and the month format in getTime.
 */
package com.zalvania.comewellengineer.widget;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalvania.comewellengineer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelMain {

	/**
	 * When true, picker text is smaller and getTime zero-pads the month.
	 */
	private boolean hasSelectTime; // 是否含有选择时间

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView province;
	private WheelView city;
	private WheelView area;

	/**
	 * These lists back the province, city and area adapters. The listeners clear and refill the
	 * city and area lists in place, and getCity and getArea read them by wheel position.
	 */
	private List<String> citylist;
	private List<String> arealist;
	private List<String> provincelist;

	private WheelView wv_startHour;
	private WheelView wv_startMint;
	private WheelView wv_endhour;
	private WheelView wv_endmint;
	/**
	 * Used to derive picker text size. It defaults to 0, and a height of 0 gives a text size of 0.
	 */
	public int screenheight;

	// 开始,结束时间
	private int startHour = 0;
	/**
	 * initPicker stores these, but the getters read the wheels instead, so they hold only the
	 * starting values.
	 */
	private int startMint = 0;
	private int endHour = 0;
	private int endMint = 0;

	/**
	 * The year range is static and shared by every instance. The year wheel's index is year minus
	 * START_YEAR, so changing START_YEAR after initDateTimePicker shifts the year that getTime
	 * reports.
	 */
	private static int START_YEAR = 2000, END_YEAR = 2100;

	public WheelMain(View view) {
		super();
		this.view = view;
		hasSelectTime = false;
		setView(view);
	}

	public WheelMain(View view, boolean hasSelectTime) {
		super();
		this.view = view;
		this.hasSelectTime = hasSelectTime;
		setView(view);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}

	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	/**
	 * @Description: 弹出日期时间选择器
	 */
	public void initDateTimePicker(int year, int month) {
		this.initDateTimePicker(year, month, 0, 0);
	}

	/**
	 * @Description: 弹出日期时间选择器
	 */
	public void initDateTimePicker(int year, int month, int h, int m) {
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		// The index is an offset from START_YEAR: with the default of 2000, the year 2015 becomes
		// item 15.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		// 月
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		// The month adapter starts at 1 but month is passed in as the index, so month is
		// zero-based: passing 4 selects 5, and getTime adds the 1 back.
		wv_month.setCurrentItem(month);

		// 年实时监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
			}
		};

		// 添加监听
		wv_year.addChangingListener(wheelListener_year);

		// 根据屏幕高度来指定选择器字体的大小
		int textSize;
		// Integer division runs first, so a screenheight of 1280 gives 12*3 = 36 with
		// hasSelectTime or 12*4 = 48 without. Any height under 100 gives 0.
		if (hasSelectTime) {
			textSize = screenheight / 100 * 3;
		} else {
			textSize = screenheight / 100 * 4;
		}
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
	}

	/**
	 * @Description: 弹出服务时间选择器
	 */
	public void initPicker(int startHour, int startMint, int endhour,
			int endMint) {

		this.startHour = startHour;
		this.endHour = endhour;
		this.startMint = startMint;
		this.endMint = endMint;
		wv_startHour = (WheelView) view.findViewById(R.id.startHours);
		// The hour and minute adapters start at 0, so each wheel's index equals its value and the
		// getters return it directly.
		wv_startHour.setAdapter(new NumericWheelAdapter(0, 23));
		wv_startHour.setCyclic(true);
		wv_startHour.setCurrentItem(startHour);

		wv_startMint = (WheelView) view.findViewById(R.id.startMint);
		wv_startMint.setAdapter(new NumericWheelAdapter(0, 59));
		wv_startMint.setCyclic(true);
		wv_startMint.setCurrentItem(startMint);

		wv_endhour = (WheelView) view.findViewById(R.id.endHour);
		wv_endhour.setAdapter(new NumericWheelAdapter(0, 23));
		wv_endhour.setCyclic(true);
		wv_endhour.setCurrentItem(endhour);

		wv_endmint = (WheelView) view.findViewById(R.id.endMint);
		wv_endmint.setAdapter(new NumericWheelAdapter(0, 59));
		wv_endmint.setCyclic(true);
		wv_endmint.setCurrentItem(endMint);

		Log.e("tag", "弹出服务时间选择器<>屏幕高度：" + screenheight);
		// 根据屏幕高度来指定选择器字体的大小
		int textSize;
		if (hasSelectTime) {
			textSize = screenheight / 100 * 3;
		} else {
			textSize = screenheight / 100 * 4;
		}

		wv_endhour.TEXT_SIZE = textSize;
		wv_endmint.TEXT_SIZE = textSize;
		wv_startHour.TEXT_SIZE = textSize;
		wv_startMint.TEXT_SIZE = textSize;

	}

	public void initPicker(List<String> provincelist, final Activity activity) {
		this.provincelist = provincelist;
		citylist = new ArrayList<String>();
		arealist = new ArrayList<String>();

		// 省
		province = (WheelView) view.findViewById(R.id.province);
		// The province wheel shows the caller's list, but cities and areas are looked up in
		// StaticVar.provinceList by the same index, so both must list provinces in the same order.
		province.setAdapter(new NumericWheelAdapter2(provincelist));// 设置"省"的显示数据
		province.setCyclic(false);// 不循环滚动
		province.setCurrentItem(0);// 初始化时显示的数据

		// The starting cities are those of the first province, and the starting areas are those of
		// its first city, to match the wheels' starting positions of 0.
		for (int i = 0; i < StaticVar.provinceList.get(0).cityList.size(); i++) {
			citylist.add(StaticVar.provinceList.get(0).cityList.get(i).name);
		}

		// 市
		city = (WheelView) view.findViewById(R.id.city);
		city.setAdapter(new NumericWheelAdapter2(citylist));
		// The city wheel scrolls cyclically only when there is more than one city.
		if (citylist.size() == 1) {
			city.setCyclic(false);
		} else {
			city.setCyclic(true);
		}
		city.setCurrentItem(0);

		for (int i = 0; i < StaticVar.provinceList.get(0).cityList.get(0).areaList
				.size(); i++) {
			arealist.add(StaticVar.provinceList.get(0).cityList.get(0).areaList
					.get(i).name);
		}
		area = (WheelView) view.findViewById(R.id.area);
		area.setAdapter(new NumericWheelAdapter2(arealist));
		area.setCyclic(true);
		area.setCurrentItem(0);

		// 添加change事件
		OnWheelChangedListener wheelListener_province = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The same list objects are cleared and refilled so that getCity and getArea read
				// the new data. After a province change the areas always come from that province's
				// first city, whatever the city wheel shows.
				citylist.clear();
				arealist.clear();
				for (int i = 0; i < StaticVar.provinceList.get(
						province.getCurrentItem()).cityList.size(); i++) {
					citylist.add(StaticVar.provinceList.get(
							province.getCurrentItem()).cityList.get(i).name);
				}

				for (int i = 0; i < StaticVar.provinceList.get(
						province.getCurrentItem()).cityList.get(0).areaList
						.size(); i++) {
					arealist.add(StaticVar.provinceList.get(
							province.getCurrentItem()).cityList.get(0).areaList
							.get(i).name);
				}

				// New adapters are set so the wheels show the refilled lists.
				city.setAdapter(new NumericWheelAdapter2(citylist));
				area.setAdapter(new NumericWheelAdapter2(arealist));
				if (citylist.size() == 1) {
					city.setCyclic(false);
				} else {
					city.setCyclic(true);
				}
			}
		};

		OnWheelChangedListener wheelListener_city = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Each time the city wheel moves, the areas are rebuilt from the current province
				// and city positions.
				arealist.clear();
				for (int i = 0; i < StaticVar.provinceList.get(
						province.getCurrentItem()).cityList.get(
						city.getCurrentItem()).areaList.size(); i++) {
					arealist.add(StaticVar.provinceList.get(
							province.getCurrentItem()).cityList.get(
							city.getCurrentItem()).areaList.get(i).name);
				}
				area.setAdapter(new NumericWheelAdapter2(arealist));
			}
		};

		// 添加监听
		province.addChangingListener(wheelListener_province);
		city.addChangingListener(wheelListener_city);
		// 设置选择器字体的大小
		int textSize;
		// For a screenheight of 1280: with hasSelectTime, 12*5 = 60 is halved to 30; without it,
		// the size is 36.
		if (hasSelectTime) {
			textSize = (screenheight / 100 * 5) / 2;
		} else {
			textSize = screenheight / 100 * 3;
		}

		province.TEXT_SIZE = textSize;
		city.TEXT_SIZE = textSize;
		area.TEXT_SIZE = textSize;
	}

	/**
	 * Each of these getters indexes its backing list by the wheel position, so initPicker with a
	 * province list must have run first.
	 */
	public String getProvince() {
		return provincelist.get(province.getCurrentItem());
	}

	public String getCity() {
		return citylist.get(city.getCurrentItem());
	}

	public String getArea() {
		return arealist.get(area.getCurrentItem());
	}

	/**
	 * The hour and minute getters need the four-argument initPicker to have run first.
	 */
	public int getStarthour() {
		return wv_startHour.getCurrentItem();
	}

	public int getStartmint() {
		return wv_startMint.getCurrentItem();
	}

	public int getEndHour() {
		return wv_endhour.getCurrentItem();
	}

	public int getEndMint() {
		return wv_endmint.getCurrentItem();
	}

	/**
	 * Builds a year-month string from the wheel positions. With START_YEAR 2000, year item 15 and
	 * month item 4 give "2015-5", or "2015-05" when hasSelectTime is true.
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		if (!hasSelectTime) {
			sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-")
					.append((wv_month.getCurrentItem() + 1));
		} else {
			sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-")
					.append(addZero((wv_month.getCurrentItem() + 1)));
		}
		return sb.toString();
	}

	/**
	 * Pads single digits: 5 becomes "05", while 12 stays "12".
	 */
	private String addZero(int num) {
		return num <= 9 ? "0" + num : "" + num;
	}

}
