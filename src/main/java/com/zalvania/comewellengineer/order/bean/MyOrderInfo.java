/*
 * Serializable public-field holder for one order summary; all fields are Strings except
 * aftersaleLimit, a boxed Integer that may be null.
 */
package com.zalvania.comewellengineer.order.bean;

import java.io.Serializable;

public class MyOrderInfo implements Serializable {
	public String userid;
	public String status;
	public String acceptType;
	public String contactname;
	public String contactphone;
	public String contactx;
	public String contacty;
	public String contactSex;
	public String contactaddr;
	public String serviceAmount;
	public String distance;
	public String ordernum;
	public String orderTitle;
	public String orderDate;
	public String quantity;
	public String engineername;
	public String engineerid;
	public String ordertype;
	public String storagePath;
	public String planStarttime;
	public String planEndtime;
	public String worknum;
	/**
	 * Separate from engineername above; the two names differ only in case and hold independent
	 * values.
	 */
	public String engineerName;
	public String networkId;
	public String onsiteAmount;
	public Integer aftersaleLimit;
	public String orderStatus;

}
