package com.zalvania.comewellengineer.authorization.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Uses the same display flags as AddAuthParentBean; isEnable is held as a String.
 */
public class ScopeListViewBean implements Serializable {
	public String isEnable;
	public List<String> enableBrand;// 品牌
	public String enableCategory;// 品类
	
	// 展示数据
	public boolean isShow;// 是否停止批量删除
	public boolean Show;// isShow为true Show为false时 开启按钮展示1/2
	public boolean isclear;// 选中
}
