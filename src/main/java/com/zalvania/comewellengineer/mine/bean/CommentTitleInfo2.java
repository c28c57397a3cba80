/*
 * Holds good, middle, bad and total evaluation counts as text; unlike EvaluateNumBean it is not
 * Serializable.
 */
package com.zalvania.comewellengineer.mine.bean;

/**
 * 评论标题数量
 */



public class CommentTitleInfo2 {
	
	public String goodEvaluateCount;
	
	public String centerEvaluateCount;
	
	public String badEvaluateCount;
	
	public String total;
}
