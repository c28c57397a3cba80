/*
 * Serializable holder for an array of permission names in the field name.
 */
package com.zalvania.comewellengineer.login.bean;

import java.io.Serializable;

/** 
 * @描述：权限对象数组
 */
public class LoginPowerBean implements Serializable {

	public String name[];
	
}
