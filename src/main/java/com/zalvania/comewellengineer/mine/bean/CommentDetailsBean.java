package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ORDERNUM 订单编号<br>
 * planStrattime 开始时间<br>
 * planEndtime 结束时间 <br>
 * contactaddr 联系人地址 <br>
 * evaluate 四星评论 <br>
 * onsiteTime 上门时间 <br>
 * serviceAttitude 服务态度<br>
 * serviceQuality 服务质量<br>
 * orderTitle 订单标题<br>
 * evaluateDate 评论时间<br>
 * evaluateInfo 评论内容 <br>
 * isFirst 是否为初评<br>
 * name 姓名<br>
 * isAnonymous 是否为匿名，0代表非匿名，其余匿名<br>
 * userPhoto 头像<br>
 * storagePath 图片路径<br>
 * 
 * 
 */

public class CommentDetailsBean implements Serializable {
	public String ordernum;

	/**
	 * toString labels this value planStrattime, so logged output and the field name differ.
	 */
	public String planStarttime;

	public String planEndtime;

	public String contactaddr;

	public String evaluate;

	public String onsiteTime;

	public String serviceAttitude;

	public String serviceQuality;

	public String orderTitle;

	public String evaluateDate;

	public String evaluateInfo;

	public String isFirst;

	public String name;

	/**
	 * Only the text "0" means a named comment. Anything else is treated as anonymous.
	 */
	public String isAnonymous;

	public String userPhoto;

	public String storagePath;

	/**
	 * Nested follow-ups use the smaller SonOfCommentDetailsBean shape, which has no isFirst,
	 * storagePath or rating fields.
	 */
	public List<SonOfCommentDetailsBean> evaluates;

	@Override
	public String toString() {
		return "CommentDetailsBean [ordernum=" + ordernum + ", planStrattime="
				+ planStarttime + ", planEndtime=" + planEndtime
				+ ", contactaddr=" + contactaddr + ", evaluate=" + evaluate
				+ ", onsiteTime=" + onsiteTime + ", serviceAttitude="
				+ serviceAttitude + ", serviceQuality=" + serviceQuality
				+ ", orderTitle=" + orderTitle + ", evaluateDate="
				+ evaluateDate + ", evaluateInfo=" + evaluateInfo
				+ ", isFirst=" + isFirst + ", name=" + name + ", isAnonymous="
				+ isAnonymous + ", userPhoto=" + userPhoto + ", storagePath="
				+ storagePath + ", evaluates=" + evaluates + "]";
	}

}
