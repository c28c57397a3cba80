package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ORDERNUM 订单编号<br>
 * EVALUATEDATE 评价时间：yyyy-MM-dd HH:mm:ss EVALUATEINFO 评论内容<br>
 * CONTACTADDR 联系人地址，CONTACTX,CONTACTY直接给出，坐标系使用高德地图<br>
 * ENGINEERNAME 工程师名字<br>
 * ORDERTYPE 订单类型 （GPRSFIREWALL:防火墙、LAN:内网路由）<br>
 * EVALUATEID 评价ID<br>
 * ONSITETIME 上门时间 单位小时<br>
 * USERID 评论者ID<br>
 * ENGINEERID 工程师ID<br>
 * ORDERTITLE 订单标题<br>
 * EVALUATES 集合json字符串<br>
 */
public class MyCommentInfo implements Serializable {
	public String ordernum;

	public String evaluateDate;

	public String evaluateInfo;

	public String contactaddr;

	public String engineerName;

	public String ordertype;

	public String evaluateId;

	/**
	 * The visit time is in hours, kept as text.
	 */
	public String onsiteTime;

	public String userId;

	public String engineerid;

	public String orderTitle;

	/**
	 * Only "0" means named. Any other value is treated as anonymous.
	 */
	public String isAnonymous;

	public String isFirst;

	public String storagePath;

	public String evaluate;

	public String serviceAttitude;

	public String serviceQuality;

	public String personalPhotoPath;

	/**
	 * Nested entries use CommentContentInfo, which carries evaId in addition to evaluateId.
	 */
	public List<CommentContentInfo> evaluates;

}
