package com.zalvania.comewellengineer.main.bean;

import java.io.Serializable;

/**
 * 获取服务时长(serviceTimeBean)
 * 
 */
public class ServiceTimeBean implements Serializable {

    /**
     * (String)服务开始时间
     */
	public String serviceStarttime;
	
	/**
     * (String)服务结束时间
     */
	public String serviceEndtime;
	
	/**
     * (String)品类数
     */
	public String categoryNum;
	
	/**
     * (String)服务数
     */
	public String itemNum;

	/**
     * (String)上门费
     */
	public String onsiteFee;
}
