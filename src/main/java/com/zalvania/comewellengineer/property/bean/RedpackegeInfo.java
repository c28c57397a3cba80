/*
 * Serializable holder of public, unvalidated string fields, with a fixed serialVersionUID so
 * stored forms stay readable while the fields are unchanged.
 */
package com.zalvania.comewellengineer.property.bean;

import java.io.Serializable;

public class RedpackegeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String incomingId;
	public String sender;
 public String name;
 public String title;
 public String remark;
 public String image;
 public String incomingDate;
 public String networkId;
 public String incomingAmount;
 
 public String bonusId;
 public String totalMoney;
 public String engineerId;
}
