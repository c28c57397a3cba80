/*
 * Carries the data for a settlement confirmation: order and product details, parts and labour fee
 * lines as getBalanceInfo lists, and their totals as text, which nothing here keeps in step with
 * the lists.
 */
package com.zalvania.comewellengineer.mine.bean;

import com.zalvania.comewellengineer.personal.activity.getBalanceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//结算确认的实体类
public class SettleConfrimBean implements Serializable {
	/**
	 * Starts as an empty ArrayList rather than null, so callers can add paths straight away.
	 */
	public List<String> positionPath = new ArrayList<String>();

	public String proCode;

	public String abc;

	public String categorys;

	public String proNum;

	public String FpPath;

	public String ordernum;

	public String time;
	
	public String ordertype;
	
	//总零配件费用合计
    public String totalPartsFee;
    
    //总人工费的合计
    public String totalArtificialFee;
    
    //总费用
    public String totalFee;
	//零配件费
	public List<getBalanceInfo> partsFee;
	//人工费
	public List<getBalanceInfo> artificialFee;


}
