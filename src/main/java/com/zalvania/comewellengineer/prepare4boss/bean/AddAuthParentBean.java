/*
 * One named group of authorization entries; LicensedFragment sets isShow false and sets Show when
 * there are more than six children.
 */
package com.zalvania.comewellengineer.prepare4boss.bean;

import java.io.Serializable;
import java.util.List;

/**
* @Title: AddAuthParentBean
* @Package com.zalvania.comewellengineer.prepare4boss.bean
* @Description: 添加授权父菜单
*/
public class AddAuthParentBean implements Serializable {
	public String name;
	public List<AddAuthChildBean> value;
	public boolean isShow;
	public boolean Show;
}
