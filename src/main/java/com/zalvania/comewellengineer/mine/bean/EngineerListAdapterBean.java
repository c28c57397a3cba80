package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * @JOBNUMBER 工程师编号
 * @CERTIFICATION 工程师认证 0审核中1审核失败 2审核成功 3提交信息  4上传证件照
 * @PERSONAL_PHOTO_PATH 头像路径
 * @ENGINEERID 工程师ID
 * @PHONE 电话
 * @NAME 姓名
 */
public class EngineerListAdapterBean implements Serializable {
	public String name;
	public String phone;
	public String engineerid;
	public String certification;
	public String personalPhotoPath;
	public String jobNumber;
	public String IsOnLine;

	/**
	 * Local selection state for the list, starting unselected. It is not among the listed server
	 * fields.
	 */
	public boolean IsSelect = false;
}
