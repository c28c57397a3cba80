/*
 * Serializable after-sale entry, referenced by AftersaleInfo.info, holding its id, reason,
 * description, status, order number and dates as strings.
 */
package com.zalvania.comewellengineer.order.bean;

import java.io.Serializable;

public class NewInfo implements Serializable{
	public String aftersaleDescription;
	public String aftersaleId;
	public String aftersaleReason;
	public String aftersaleStatus;
	public String acceptDate;
	public String endDate;
	public String ordernum;
	public String startDate;
}
