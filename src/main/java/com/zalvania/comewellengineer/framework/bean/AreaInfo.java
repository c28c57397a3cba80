package com.zalvania.comewellengineer.framework.bean;

/** A district: name and its administrative code. */
public class AreaInfo {
	public String name;
	public String id;
}
