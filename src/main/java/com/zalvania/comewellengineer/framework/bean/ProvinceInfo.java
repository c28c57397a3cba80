/*
 * A province name with its cities, as built by MyHandler.
 */
package com.zalvania.comewellengineer.framework.bean;

import java.util.List;

public class ProvinceInfo {
	public String name;
	public List<CityInfo> cityList;
}
