package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * TOTAL_INCOMING 总收入<br>
 * BAIL 保证金<br>
 * CASH 可提现<br>
 * BAIL_REQ 保证金要求<br>
 * BAIL_TRACE 保证金流水<br>
 * BONUS 赏金金额<br>
 * BONUS_NUM 赏金流水<br>
 * AUDIT_STATUS 保证金状态,1未通过，0未认证 2已认证<br>
 * ORDERMONEY 总金额<br>
 */

public class MyBalanceActivityBean implements Serializable {
	public String totalIncoming;

	public String bail;

	public String cash;

	public String bailReq;

	/**
	 * This field is named bailTracePre, while the header key is BAIL_TRACE.
	 */
	public String bailTracePre;

	public String bonusNum;

	public String bonus;

	/**
	 * Compared as text against "0", "1" and "2".
	 */
	public String aduitStatus;
	
	public String orderMoney;
}
