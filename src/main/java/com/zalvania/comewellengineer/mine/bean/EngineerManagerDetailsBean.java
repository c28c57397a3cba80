/*
 * Wraps an engineer manager's detail record together with a separate evaluate string.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

public class EngineerManagerDetailsBean implements Serializable {
	public String evaluate;
	
	public EngineerManagerDetailsInfoBean info;
}
