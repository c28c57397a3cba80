/*
 * One named scope group whose values are plain strings, starting empty; ScopeFragment sets isShow
 * false and sets Show when there are more than six values.
 */
package com.zalvania.comewellengineer.prepare4boss.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* @Title: ScopeListViewBean
* @Package com.zalvania.comewellengineer.prepare4boss.bean
* @Description: 授权范围bean
*/
public class ScopeListViewBean implements Serializable {
	public String name;
	public List<String> value = new ArrayList<String>();
	public boolean isShow;
	public boolean Show;
}
