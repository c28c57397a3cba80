package com.zalvania.comewellengineer.framework.bean;

/** A pushed order offer; id is the DbUtils key. */
public class Message {
	public int id;
	public String orderTitle;
	public String orderNum;
	public String orderType;
	public String latitude;
	public String longitude;
	public String apointEnd;
	public String address;
	public String acceptType;
	public String status;
	public String appointStart;
}
