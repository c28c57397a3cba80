/*
 * Review counts kept as strings and placed as-is into the comment tab titles.
 */
package com.zalvania.comewellengineer.prepare4boss.bean;

import java.io.Serializable;

public class CommentTop implements Serializable {
	
	public String badEvaluateCount;//	差评条数
	public String centerEvaluateCount;//	中评条数
	public String goodEvaluateCount;//	好评条数
	public String total;//	评论总数
}
