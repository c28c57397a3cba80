/*
 * Serializable package entry with count, name and description text, all strings.
 */
package com.zalvania.comewellengineer.order.bean;

import java.io.Serializable;

public class UpKeepTaocanBean implements Serializable {
	public String num;
	public String name;
	public String details;
}
