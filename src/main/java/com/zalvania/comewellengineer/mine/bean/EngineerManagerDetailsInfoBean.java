package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**RN:     区域经理人所属的企业名字
	JN:    工号
	CE:    JG通过为2
	GE:	JG工程师级别，组件1-10
	PT:	JG积分
	GER:	JG好评度
	NA:	JG工程师姓名
	PH:	JG电话
	SE:	JG服务种类，包含多个用分号分开
	PE:	JG工程师头像
	QR: 行业经验
	OF:    出差费
	SS:    服务时间段开始
	SD:    服务时间段最晚
 * 企业经理人实体类
 * */
public class EngineerManagerDetailsInfoBean implements Serializable{
	public String enterPriseName;
	public String jobNumber;
	/**
	 * The text "2" means approved, following the CE entry above.
	 */
	public String certification;
	public String egLevel;
	public String points;
	public String goodEvaluateRating;
	public String name;
	public String phone;
	/**
	 * This may hold several service kinds separated by semicolons. Split it before use.
	 */
	public String services;
	public String personalPhotoPath;
	public String industryResume;
	public String onsiteFee;
	public String serviceStartTime;
	public String serviceEndTime;
}
