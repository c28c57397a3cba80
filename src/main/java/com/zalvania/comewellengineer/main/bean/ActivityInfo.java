/*
 * Serializable activity record whose fields, including the enable flag, are all strings.
 */
package com.zalvania.comewellengineer.main.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable {

	public String id;

	public String path;

	public String isEnable;
	
	public String remark;

	public String url;
}
