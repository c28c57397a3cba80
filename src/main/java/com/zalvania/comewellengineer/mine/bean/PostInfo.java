package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * price 价格<br>
 * quantity 数量<br>
 * addtype 是否可以增加 
 * title 名称<br>
 */

public class PostInfo implements Serializable {
	
	/**
	 * price is a float but quantity is text, so parse quantity before multiplying.
	 */
	public float price;

	public String quantity;

	public String addtype;

	public String title;
}
