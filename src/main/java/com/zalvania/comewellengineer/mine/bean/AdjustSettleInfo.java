/*
 * Carries an order's settlement adjustment: order and product identifiers, parts and labour fee
 * lines as getBalanceInfo lists, their totals as text, and repair image ids. Nothing here keeps
 * the total strings in step with the lists, and only repairImageIds starts as an empty list; the
 * fee lists start null.
 */
package com.zalvania.comewellengineer.mine.bean;

import com.zalvania.comewellengineer.personal.activity.getBalanceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//调整结算实体类
public class AdjustSettleInfo implements Serializable {

	public String ordernum;
	public String ordertype;
	public String invoiceId;
	public String productCode;
	public String model;
	public String aftersaleLimit;
	//零配件费
	public List<getBalanceInfo> partsFee;
	//人工费
	public List<getBalanceInfo> artificialFee;
	
	//总零配件费用合计
    public String totalPartsFee;
    
    //总人工费的合计
    public String totalArtificialFee;
    
    //总费用
    public String totalFee;
    
    //维修图片id集合
    public List<String> repairImageIds = new ArrayList<String>();

}
