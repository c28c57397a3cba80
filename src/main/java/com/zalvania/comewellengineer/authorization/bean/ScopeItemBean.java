/*
 * A titled option with a selection flag that starts out false.
 */
package com.zalvania.comewellengineer.authorization.bean;

import java.io.Serializable;

public class ScopeItemBean implements Serializable {
	public boolean select=false;//是否选中
	public String title;
	
}
