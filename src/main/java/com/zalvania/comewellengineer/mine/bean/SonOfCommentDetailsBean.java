/*
 * Holds one nested entry of CommentDetailsBean.evaluates: commenter name, time, text, anonymity
 * flag, evaluation id and order number.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * name 姓名
 * evaluateDate 评论时间
 * evaluateInfo 评论内容<br>
 * isAnonymous 是否为匿名，0代表非匿名，其余匿名<br>
 * evaluateId 评价ID<br>
 * ordernum 订单编号
 * 
 * 
 */

public class SonOfCommentDetailsBean implements Serializable {
	public String name;

	public String evaluateDate;

	public String evaluateInfo;

	public String isAnonymous;

	public String evaluateId;

	public String ordernum;

	/**
	 * Prints the six fields in declaration order; unlike SonOfCommentBean there is no isFirst or
	 * evaId here.
	 */
	@Override
	public String toString() {
		return "SonOfCommentDetailsBean [name=" + name + ", evaluateDate="
				+ evaluateDate + ", evaluateInfo=" + evaluateInfo
				+ ", isAnonymous=" + isAnonymous + ", evaluateId=" + evaluateId
				+ ", ordernum=" + ordernum + "]";
	}

}
