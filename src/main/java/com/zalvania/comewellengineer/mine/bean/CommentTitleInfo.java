package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

public class CommentTitleInfo implements Serializable {
	// 四个评论按钮的类型(0表示“好评”,1表示“中评”,2表示“差评”,3表示“所有”)
	/**
	 * 0表示“好评” 1表示“中评” 2表示“差评” 3表示“所有”
	 */
	public int type;
	/**
	 * The label text for the tab whose code is held in type.
	 */
	public String title;
}
