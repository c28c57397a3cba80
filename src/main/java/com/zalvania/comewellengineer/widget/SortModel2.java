/*
 * Serializable brand entry: name, index letter and added marker, all strings.
 */
package com.zalvania.comewellengineer.widget;

import java.io.Serializable;

// 品牌数据类
public class SortModel2 implements Serializable {

	public String brand; // 品牌
	public String sortLetters; // 显示拼音的首字母
	public String isAdded;//是否已经被添加
	
}
