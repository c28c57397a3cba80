/*
 * Serializable wrapper holding one list of bill records, the element type the bill screen shows.
 */
package com.zalvania.comewellengineer.property.activity;

import com.zalvania.comewellengineer.property.bean.CheckRunningInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckInfo implements Serializable {
	ArrayList<CheckRunningInfo> dataList;
}
