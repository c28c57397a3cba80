/*
 * Holds an engineer's audit status and, when an audit fails, the reason for it.
 */
package com.zalvania.comewellengineer.main.bean;

public class AccountAuditInfo {
	//工程师审核不通过理由
	public String auditNotByReaon;
	//工程师审核状态
	public String auditStatus;
}
