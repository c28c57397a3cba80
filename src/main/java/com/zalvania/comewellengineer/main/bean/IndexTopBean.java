package com.zalvania.comewellengineer.main.bean;

import java.io.Serializable;

/**
 * 获取首页主页信息(mainIndexTopBean)
 * 
 * 
 */
public class IndexTopBean implements Serializable {

    /**
     * (String)工号
     */
    public String jobNumber;
    /**
     * (String)待服务
     */
    public String services;
    /**
     * (String)待完成
     */
    public String unfinishedServices;
    /**
     * (String)工程师ID
     */
    public String engineerId;
    /**
     * (String)好评率
     */
    public String goodEvaluateRating;
    /**
     * (String)工状态
     */
    public String egStatus;
    /**
     * (String)审核状态
     */
    public String aduitStatus;

}
