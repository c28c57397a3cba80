/*
 * Serializable details of an upkeep order: contactx and contacty are boxed Doubles that may be
 * null, amounts, distance and isPaid are strings, and packageShow lists the package line items.
 */
package com.zalvania.comewellengineer.order.bean;

import java.io.Serializable;
import java.util.List;

public class UpkeepDetailsInfo implements Serializable {
	public String acceptType;
	public String contactAddr;
	public String contactPhone;
	public String contactSex;
	public String contactname;
	public Double contactx;
	public Double contacty;
	public String description;
	public String distance;
	public String isPaid;
	public List<UpKeepListViewBean> packageShow;
	public String planEndtime;
	public String planStarttime;
	public String serviceAmount;
	public String status;
}
