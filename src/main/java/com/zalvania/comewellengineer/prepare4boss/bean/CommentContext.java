package com.zalvania.comewellengineer.prepare4boss.bean;

import java.io.Serializable;

/**
 * One entry of CommentTotal.evaluateList; every field stays a String as read from the JSON
 * response.
 */
public class CommentContext implements Serializable {
	
	public String evaluate;//	评价
	public String evaluateDate;//	评价时间
	public String evaluateInfo;//	评价信息
	public String isAnonymous;//		是否匿名
	public String isFirst;//	是否初评
	public String name;//		姓名
	public String orderTitle;//orderTitle
	public String ordernum;//	订单编号
	public String storagePath;//个人照片路径信息
	public String userPhoto;//	用户头像
}
