package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * WORK_PROVINCE 地址 省级<br>
 * WORK_CITY 市级<br>
 * WORK_COUNTY 县级<br>
 * WORK_STREET 街道<br>
 * WORK_DETAIL 住址<br>
 * SERVICE_STARTTIME 服务种类，1为gprs防火墙，2为内网路由，3为小型杰出，4为无线局域网<br>
 * SERVICE_ENDTIME 服务时间，如果有多个服务时间，以英文";"隔开<br>
 * PRIVILEGE_LEVEL 特权级别<br>
 * GOOD_EVALUATE_RATING 好评度，默认100%<br>
 * EG_LEVEL 工程师级别<br>
 * POINTS 积分<br>
 * TOTAL_INCOMING 总收入<br>
 * NAME 姓名<br>
 * SEX 性别<br>
 * PHONE 电话<br>
 * IDENTITY_NUMBER 身份证号<br>
 * INDUSTRY_EXPERIENCE 行业经验<br>
 * INDUSTRY_RESUME 工作经历<br>
 * PERSONAL_PHOTO_PATH 头像<br>
 * JOB_NUMBER 工号<br>
 * CERTIFICATION 0审核中1审核失败2审核通过<br>
 * ENGINEER_ID 工程师ID<br>
 * BUSINESS_LICENSE 营业执照图片路径<br>
 */

public class EngineerListBean implements Serializable {
	/**
	 * Every value is a string, including levels, points and income, so parse before doing
	 * arithmetic.
	 */
	public String workProvince;// 地址 省级

	public String workCity;// 市级

	public String workCounty;// 县级

	public String workStreet;// 街道

	public String workDetail;// 住址

	public String serviceStarttime;// 服务种类，1为gprs防火墙，2为内网路由，3为小型杰出，4为无线局域网

	/**
	 * Split on ';' to get each service time. A single entry has no separator.
	 */
	public String serviceEndtime;// 服务时间，如果有多个服务时间，以英文";"隔开

	public String privilegeLevel;// 特权级别

	public String goodEvaluateRating;// 好评度，默认100%

	public String egLevel;// 工程师级别

	public String points;// 积分

	public String totalIncoming;// 总收入

	public String name;// 姓名

	public String sex;// 性别

	public String phone;// 电话

	public String identityNumber;// 身份证号

	public String industryExperience;// 行业经验

	public String industryResume;// 工作经历

	public String personalPhotoPath;// 头像

	public String jobNumber;// 工号

	/**
	 * Compared as text ("0", "1", "2"). Other values are outside the listed states.
	 */
	public String certification;// 0审核中1审核失败2审核通过

	public String engineerId;// 工程师ID

	public String businessLicense;// 营业执照图片路径

	public String egStatus;

}
