/*
 * Serializable public-field holder for one repair order's details. Every field is a String except
 * storagePath, which is a list of strings, so amounts, distance, dates and the contactx/contacty
 * coordinates are kept as text that readers must parse themselves.
 */
package com.zalvania.comewellengineer.order.bean;

import java.io.Serializable;
import java.util.List;

public class FixOrderDetailsInfo implements Serializable {
	public String acceptType;
	public String aftersaleLimit;
	public String brand;
	public String cancelReason;
	public String category;
	public String contactSex;
	public String contactaddr;
	public String contactname;
	public String contactphone;
	public String contactx;
	public String contacty;
	public String description;
	public String distance;
	public String engineerid;
	public String evaluate;
	public String finishDate;
	public String model;
	public String onsiteAmount;
	public String onsiteAmountStatus;
	public String orderDate;
	public String orderTitle;
	public String ordernum;
	public String ordertype;
	public String planEndtime;
	public String planStarttime;
	public String quantity;
	public String remark;
	public String serviceAmount;
	public String serviceAmountStatus;
	public String status;
	/**
	 * Holds several storage paths, whereas MyOrderInfo keeps a single String under the same name.
	 */
	public List<String> storagePath;
	public String userid;
	public String voiceAddress;
	public String userUploadInvoice;
}
