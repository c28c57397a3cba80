package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * enterprise_id enterprise_id<br>
 * info_id 工号<br>
 * Branch_ordernum 网点_管理订单号<br>
 * My_ordernum 工程师_管理订单号<br>
 * organization 所属机构 只针对网点<br>
 * name 姓名<br>
 * certification 0审核中1审核失败2审核通过<br>
 * personal_photo_path 图片路径<br>
 * eg_level 工程师_等级<br>
 * good_evaluate_rating 好评率<br>
 * total_incoming 收入<br>
 * point 积分<br>
 * services 服务<br>
 */

public class MyInfoBean implements Serializable {

	/**
	 * Field names keep snake case and upper-case starts (Branch_ordernum, My_ordernum). Renaming
	 * them changes any name-based mapping.
	 */
	public String enterprise_id;

	public String info_id;

	public String Branch_ordernum;

	public String My_ordernum;

	public String organization;

	public String name;

	public String certification;

	public String personal_photo_path;

	public String eg_level;

	public String good_evaluate_rating;

	public String total_incoming;

	/**
	 * The field is named points, while the header lists point.
	 */
	public String points;

	public String services;
	
	public String hasDeposit;
	public String signStatus;
	
	public String networkAudtitState;

	public String job_number;

}
