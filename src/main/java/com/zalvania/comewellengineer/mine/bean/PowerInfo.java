package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * @ISOWN 0表示不在线，1表示在线
 * @NAME 名称
 * @ID ID
 */
public class PowerInfo implements Serializable {
	/**
	 * A text flag where "1" is online and "0" is offline. Any other value fits neither state.
	 */
	public String isOwn;
	public String name;
	public String id;
}
