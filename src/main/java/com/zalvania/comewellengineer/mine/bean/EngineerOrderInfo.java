package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * ORDERNUM 订单号
 * WORKNUM 工单号
 * ORDERDATE 订单日期
 * CONTACTNAME 联系人名字
 * CONTACTPHONE 联系人电话
 * CONTACTADDR 联系人地址
 * USERID 用户ID
 * STATUS 订单状态
 * ENGINEERNAME 工程师名字
 * ENGINEERID 工程师ID
 * ACCEPTTYPE 接收类型
 * distance 工程师与订单距离
 */

public class EngineerOrderInfo implements Serializable {
	public String ordernum;

	public String worknum;

	public String orderDate;

	public String contactname;

	public String contactSex;

	public String contactphone;

	public String contactaddr;

	/**
	 * Coordinates are kept as strings. Parse them before any distance calculation.
	 */
	public String contactx;

	public String contacty;

	public String userid;

	public String status;

	public String engineername;

	public String engineerid;

	/**
	 * accepttype and acceptType differ only in case. A name-based mapper fills each from its own
	 * key, so check which one is set.
	 */
	public String accepttype;

	public String acceptType;

	public String distance;

	public String ordertype;

	public String orderStatus;

	public String planStarttime;

	public String planEndtime;

	public String orderTitle;

	public String networkId;

}
