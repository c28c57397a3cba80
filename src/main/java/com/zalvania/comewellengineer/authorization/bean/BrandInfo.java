/*
 * Pairs a brand type label with its list of selectable brand items.
 */
package com.zalvania.comewellengineer.authorization.bean;

import java.io.Serializable;
import java.util.List;

public class BrandInfo implements Serializable {
	public String brandtype;
	public List<ScopeItemBean> barndlist;// 品牌
}
