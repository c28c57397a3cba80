/*
 * Serializable entry of an order's status history; OrderStatusAdapter shows its title, its
 * operation and a slice of operatetime.
 */
package com.zalvania.comewellengineer.order.bean;

import java.io.Serializable;

public class OrderStatusInfo implements Serializable{
	 public String acceptType;
	 public String operation;
	 public String operatetime;
	 public String operator;
	 public String ordernum;
	 public String status;
	 public String title;
}
