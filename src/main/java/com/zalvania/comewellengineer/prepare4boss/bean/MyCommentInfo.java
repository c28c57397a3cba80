package com.zalvania.comewellengineer.prepare4boss.bean;

import com.zalvania.comewellengineer.mine.bean.CommentContentInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Detailed comment record. All scalar fields, including flags and times, are kept as strings, so
 * callers must compare or parse them themselves.
 */
public class MyCommentInfo implements Serializable {
	
	public String evaluateId;//	评论ID
	public String isAnonymous;//	是否匿名
	public String evaluate;//	评论标记
	public String serviceAttitude;//	服务态度
	public String evaluateInfo;//	评论信息
	public String evaluateDate;//	评论时间
	public String isFirst;//	是否初评
	public String ordernum;//	订单号
	/**
	 * Holds nested CommentContentInfo items alongside the flat evaluateInfo text.
	 */
	public List<CommentContentInfo> evaluates;//	评论信息
	public String engineerName;//	评论人姓名
	public String acceptType;//	联系方式
	public String engineerid;//	评论人ID
	public String contactaddr;//	联系方式地址
	public String name;//	评论人名字
	public String onsiteTime;//	上门时间
	public String ordertype;//	订单类型
	public String storagePath;//	评论人图像地址id
	public String personalPhotoPath;//	评论人图像地址path
	public String serviceQuality;//	服务质量
	public String status;//	状态
	public String userId;//	用户ID
	public String orderTitle;//	服务标题
}
