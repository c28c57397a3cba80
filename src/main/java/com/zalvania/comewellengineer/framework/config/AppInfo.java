/*
 * Holds client details as public mutable fields with no logic; every String field starts null and
 * appVersionCode starts at zero.
 */
package com.zalvania.comewellengineer.framework.config;

/**
 * 客户端基本信息配置
 */
public class AppInfo {
	public String serverAddress;

	public String os;
	public String ver;
	public String sourceId;
	public String appKey;
	public String uid;
	public String imei;
	public String imsi;
	public String api_pwd;
	public String crc;
	public String api_user;
	public String osVersion;
	public int appVersionCode;
}
