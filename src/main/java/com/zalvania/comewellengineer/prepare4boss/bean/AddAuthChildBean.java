package com.zalvania.comewellengineer.prepare4boss.bean;

import java.io.Serializable;

/**
* @Title: AddAuthChildBean
* @Package com.zalvania.comewellengineer.prepare4boss.bean
* @Description: 添加授权子菜单
*/
public class AddAuthChildBean implements Serializable {
	/**
	 * One child entry of AddAuthParentBean.value, filled by Gson from the server list.
	 */
	public String accreditCategory;
	public String accreditEnd;
}
