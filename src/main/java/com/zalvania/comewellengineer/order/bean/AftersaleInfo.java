/*
 * Serializable after-sale record: a NewInfo entry, its photo list and the user's phone.
 */
package com.zalvania.comewellengineer.order.bean;

import java.io.Serializable;
import java.util.List;

public class AftersaleInfo implements Serializable{
	public NewInfo info;
	public List<String> photos;
	public String userPhone;
}
