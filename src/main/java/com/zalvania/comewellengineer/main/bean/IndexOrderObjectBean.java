package com.zalvania.comewellengineer.main.bean;

import com.zalvania.comewellengineer.order.bean.MyOrderInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取订单数据
 * 
 * 
 */
public class IndexOrderObjectBean implements Serializable {

    /**
     * (String)总页数
     */
    public String total;
    /**
     * (String)上一页
     */
    public String first;
    /**
     * (String)下一页
     */
    public String last;
    /**
     * (String)当前页面
     */
    public String pageNO;
    /**
     * (String)每页条数
     */
    public String pageSize;
    /**
     * (List<MyOrderInfo>)订单列表
     */
    public List<MyOrderInfo> dataList;

}
