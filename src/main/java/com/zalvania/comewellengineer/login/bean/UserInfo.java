package com.zalvania.comewellengineer.login.bean;

import java.io.Serializable;

/** 
 * @描述：用户帐号信息对象
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 7186526560446769302L;
	
	/* 用户用户id唯一标识 */
	public String Id;
	/* 工程师真实姓名 */
	public String userName;
	/* 年龄 */
	public String userAge;
	/* 通信地址*/
	public String userAddress;
	/* 邮箱*/
	public String email;
	/* 电话号码*/
	public String cellPhoneNumber;
	/* 邮编 */
	public String postCode;
	/* 性别 */
	public String userSex;
	/* 电话号码 */
	public String phoneNumber;
	/* 头像 */
	public String userPhoto;
	/* 工程师等级*/
	public String userLevel; 
}
