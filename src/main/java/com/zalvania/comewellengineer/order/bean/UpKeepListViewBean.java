/*
 * Serializable package line item: title, quantity and price, all strings.
 */
package com.zalvania.comewellengineer.order.bean;

import java.io.Serializable;

public class UpKeepListViewBean implements Serializable {
	public String title;
	public String quantity;
	public String price;
}
