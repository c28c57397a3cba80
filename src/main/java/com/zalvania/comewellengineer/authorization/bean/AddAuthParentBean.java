/*
 * Holds one authorized brand for a list row: brand name, image path, audit status and category
 * names, plus per-row display and selection flags.
 */
package com.zalvania.comewellengineer.authorization.bean;

import java.io.Serializable;
import java.util.List;

public class AddAuthParentBean implements Serializable {
	public String accreditBrand;
	public String imagePath;
	public List<String> accreditCategoryList;
	public String auditStatus;
	
	// 展示数据
	public boolean isShow;// 是否停止批量删除
	public boolean Show;// isShow为true Show为false时 开启按钮展示1/2
	public boolean isclear;// 选中

}
