/*
 * Pairs a category type label with its list of selectable category items.
 */
package com.zalvania.comewellengineer.authorization.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryInfo implements Serializable {
	public String categorytype;
	public List<ScopeItemBean> categorys;// 品类
}
