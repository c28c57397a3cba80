/*
 * A city name with its districts, as built by MyHandler.
 */
package com.zalvania.comewellengineer.framework.bean;

import java.util.List;

public class CityInfo {
	public String name;
	public List<AreaInfo> areaList;
}
