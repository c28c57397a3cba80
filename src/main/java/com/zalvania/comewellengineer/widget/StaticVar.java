/*
 * Process-wide static state shared between screens: boolean flags, cached province, city and area
 * lists, a list of activities and the crop result map.
 */
package com.zalvania.comewellengineer.widget;

import android.app.Activity;

import com.zalvania.comewellengineer.framework.bean.AreaInfo;
import com.zalvania.comewellengineer.framework.bean.CityInfo;
import com.zalvania.comewellengineer.framework.bean.ProvinceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaticVar {
	public static boolean citychange = false;
	public static boolean main=false;
	/**
	 * PhotoManageActivity sets this true on crop confirm, together with HashMap holding "filePath"
	 * and "bitmap".
	 */
	public static boolean imgcut=false;

	

	public static List<CityInfo> cityList;
	public static List<AreaInfo> areaList;
	public static List<ProvinceInfo> provinceList;

	public static Boolean startServer = true;
	
	public static List<Activity> ActivityList=new ArrayList<Activity>();
	//图片裁剪的接口参数
	public static HashMap<String,Object> HashMap=new HashMap<String, Object>();
}
