/*
 * Holds one entry of CommentBean.evaluates: order number, evaluation time, text, first-evaluation
 * flag, name, anonymity flag and two ids.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * ORDERNUM 订单编号<br>
 * EVALUATEDATE 评价时间yyyy-MM-dd HH:mm:ss，可空<br>
 * EVALUATEINFO 评论内容<br>
 * ISFIRST 是否为初评<br>
 * NAME 姓名<br>
 * ISANONYMOUS 是否为匿名，0代表非匿名，其余匿名<br>
 * EVALUATEID 评价ID<br>
 * 
 * 
 */

public class SonOfCommentBean implements Serializable {
	public String ordernum;

	public String evaluateDate;

	public String evaluateInfo;

	public String isFirst;

	public String name;

	/**
	 * Compared as text: per the class doc, "0" means named, and any other value, including an
	 * unexpected one, counts as anonymous.
	 */
	public String isAnonymous;

	public String evaluateId;

	public String evaId;

	/**
	 * Prints evaId first, then the remaining fields in alphabetical order; null fields print as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "SonOfCommentBean [evaId=" + evaId + ", evaluateDate="
				+ evaluateDate + ", evaluateId=" + evaluateId
				+ ", evaluateInfo=" + evaluateInfo + ", isAnonymous="
				+ isAnonymous + ", isFirst=" + isFirst + ", name=" + name
				+ ", ordernum=" + ordernum + "]";
	}

}
