/*
 * Serializable record for one list entry; CheckAdapter reads only tt, status, date, amount and
 * remark.
 */
package com.zalvania.comewellengineer.property.bean;

import java.io.Serializable;

public class CheckRunningInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status;
	public String date;
	public String tt;
	public String title;
	public String amount;
	public String remark;
	public String totalAmount;
	public String depositTotalMoney;
	public String type;
}
