/*
 * Holds the details shown for account management: personal identity, industry background,
 * enterprise and network names, engineer and network audit states with an audit reason, service
 * area and address, and three lists of uuid strings. There is no logic here, so callers read and
 * write the public fields directly.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账户管理
 */
public class AccountManagerBaseInfoBean implements Serializable {

	public String name;

	public String sex;

	public String loginAccount;

	public String phone;

	public String identityNumber;

	public String industryExperience;
	
	public String industryResume;
	
	public String enterpriseName;

	public String networkName;

	public String businessLicense;
	
	/**
	 * 回掉工程师认证状态
	 */
	public String engineerAudtitState;
	
	
	/**
	 * 回掉网点认证状态
	 */
	public String networkAudtitState;
	
	public String serviceType;

	public String qualificationType;

	public String stagnationPointArea;

	public String workDetail;
	
	public String streetDetail;

	/**
	 * The three uuid lists have no initializer and stay null until assigned, so check for null
	 * before iterating.
	 */
	public List<String> idcardUuid;

	public List<String> workCertificateUuid;

	public List<String> businessLicenceUuid;
	
	public String currentEngineerIdentity;
	
	public String auditReason;
	
	
	public String workStreet;
	public String personalPhotoPath;

}
