package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ORDERNUM 订单编号<br>
 * EVALUATEDATE 评价时间yyyy-MM-dd HH:mm:ss，可空<br>
 * EVALUATEINFO 评论内容<br>
 * ISFIRST 是否为初评<br>
 * NAME 姓名<br>
 * ISANONYMOUS 是否为匿名，0代表非匿名，其余匿名<br>
 * USERPHOTO 用户头像<br>
 * STORAGEPATH 图片路径<br>
 * EVALUATEID 评价ID<br>
 * EVALUATE 评价类型<br>
 * ORDERTITLE 订单标题<br>
 * EVALUATES 集合json字符串<br>
 * 
 */

public class CommentBean implements Serializable {
	public String evaluate;

	public String evaluateDate;

	public String evaluateId;

	public String evaluateInfo;

	/**
	 * Follow-up comments on the same order. The list may be null when no follow-ups are sent.
	 */
	public List<SonOfCommentBean> evaluates;

	/**
	 * Only "0" means a named comment. Any other text, not just "1", counts as anonymous.
	 */
	public String isAnonymous;

	public String isFirst;

	public String name;

	public String orderTitle;

	public String ordernum;

	public String storagePath;

	public String userPhoto;

	@Override
	public String toString() {
		// The nested evaluates print through each entry's own toString.
		return "CommentBean [evaluate=" + evaluate + ", evaluateDate="
				+ evaluateDate + ", evaluateId=" + evaluateId
				+ ", evaluateInfo=" + evaluateInfo + ", evaluates=" + evaluates
				+ ", isAnonymous=" + isAnonymous + ", isFirst=" + isFirst
				+ ", name=" + name + ", orderTitle=" + orderTitle
				+ ", ordernum=" + ordernum + ", storagePath=" + storagePath
				+ ", userPhoto=" + userPhoto + "]";
	}

}
