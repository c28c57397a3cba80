/*
 * Serializable order record holding the order number, type, status, payment, contact details,
 * planned service window, amounts and distance; every field, numeric ones included, is a String.
 */
package com.zalvania.comewellengineer.main.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	public String userid;

	public String orderTitle;
	
	public String ordernum;

	public String ordertype;

	public String status;

	public String paymentType;

	public String evaluate;

	public String acceptType;

	public String engineerid;

	public String orderDate;

	public String contactphone;

	public String contactname;

	public String contactaddr;
	
	public String contactx;
	
	public String contacty;

	public String planStarttime;

	public String planEndtime;

	public String finishDate;

	/**
	 * Amounts are strings, so callers must parse them before doing any arithmetic.
	 */
	public String onsiteAmount;

	public String serviceAmount;
	
	public String remark;
	
	public String contactSex;
	
	public String distance;
}
