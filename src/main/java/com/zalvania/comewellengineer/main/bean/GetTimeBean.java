package com.zalvania.comewellengineer.main.bean;

import java.io.Serializable;

/**
 * 根据需求设置在线时长接口(getTimeBean)
 * 
 */
public class GetTimeBean implements Serializable{
    /**
     * (String)在线时长
     */
    public String onlinetimes;

}
