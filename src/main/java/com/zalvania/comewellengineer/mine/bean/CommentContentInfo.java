package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

public class CommentContentInfo implements Serializable {
	/**
	 * ORDERNUM 订单编号<br>
	 * EVALUATEDATE 评价时间yyyy-MM-dd HH:mm:ss，可空<br>
	 * EVALUATEINFO 评论内容<br>
	 * ISFIRST 是否为初评<br>
	 * NAME 姓名<br>
	 * ISANONYMOUS 是否为匿名，0代表非匿名，其余匿名<br>
	 * EVALUATEID 评价ID<br>
	 */

	public String ordernum;

	public String evaluateDate;

	public String evaluateInfo;

	public String isFirst;

	public String name;

	/**
	 * This is a text flag: "0" means named and any other value means anonymous. Compare it as a
	 * string.
	 */
	public String isAnonymous;

	public String evaluateId;

	public String evaId;
}
