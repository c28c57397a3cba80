/*
 * Holds one engineer's complete profile as plain public fields: identity and contact, enterprise
 * and network links, work address and coordinates, certification and audit states, contract dates,
 * earnings, ratings, credentials and three uuid lists. Apart from toString there is no behaviour,
 * so every field is read and written directly and nothing is checked or converted; numbers, dates
 * and flags all stay as the strings they were given.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;
import java.util.List;

public class MineInfoBean implements Serializable {

	public String engineerId;

	public String personalPhotoPath;

	public String name;

	public String sex;

	public String phone;

	public String identityNumber;

	public String industryExperience;

	public String industryResume;

	public String enterpriseId;

	public String networkId;

	public String businessLicense;

	public String workProvince;// 地址 省级

	public String workCity;// 市级

	public String workCounty;// 县级

	public String workStreet;// 街道

	public String workDetail;// 住址

	public String xCoordinate;// x坐标

	public String yCoordinate;// y坐标

	/**
	 * Held as a String, so tests must compare text, for example "2".equals(certification), not an
	 * int; a null value matches none of the codes.
	 */
	public String certification;// 0审核中1审核失败2审核通过

	public String egStatus;

	public String jobNumber;// 工号

	public String serviceStarttime;// 服务种类，1为gprs防火墙，2为内网路由，3为小型杰出，4为无线局域网

	public String serviceEndtime;// 服务时间，如果有多个服务时间，以英文";"隔开

	public String personInCharge;// 工程师负责人

	/**
	 * This count and unfinishedServices are text; Integer.parseInt throws NumberFormatException on
	 * null, empty or non-numeric values, so guard before doing arithmetic.
	 */
	public String services;// 已完工订单数

	public String unfinishedServices;// 未完工订单数

	public String age;// 年龄

	public String onsiteFee;// 上门费用

	public String privilegeLevel;// 特权级别

	public String serviceType;// 最大服务种类 GPRSFIREWALL、LAN、SMALLINTER、WLLOCALAREANETWORK"

	public String contractBegindate;// 合同起始时间 yyyy-mm-dd

	public String contractEnddate;// 合同结束时间

	public String goodEvaluateRating;// 好评度，默认100%

	public String egLevel;// 工程师级别

	public String points;// 积分

	public String bonusNum;

	public String bankcardNum;

	public String depositId;// 保证金ID

	public String bonus;// 赏金，余额

	public String totalIncoming;// 总收入

	public String onlinetimes;// 累计在线时间

	public String qualificationType;// 资质 1为gprs防火墙，2为内网路由，3为小型杰出，4为无线局域网，多个以英文";"隔开

	public String password;// 密码
	
	public String info_type;//该工程师服务那类客户，0表示个人，1表示企业
	
	/**
	 * These lists have no initializer and stay null until assigned. Because no field is transient,
	 * Java serialization writes all of them, so any List assigned here must itself be Serializable
	 * for writing to succeed.
	 */
	public List<String> idcardUuid;
	
	public List<String> workCertificateUuid;
	
	public List<String> businessLicenceUuid;
	public String county;
	public String street;
	public String streetDetail;
	
	public String enterpriseName;
	
	public String networkName;
	
	public String aduitStatus;
	
	public String loginAccount;
	
	public String stagnationPointArea;
	
	public String networkArea;

	/**
	 * Every field is concatenated by hand, so a new field stays out of the output until it is
	 * added here. Null fields print as the text null. The identity hash appears twice: once in
	 * decimal from hashCode() and once in hex inside super.toString(), which is Object's
	 * class-name-at-hash form.
	 */
	@Override
	public String toString() {
		// Prints every field, with the identity number, bank card number and password masked,
		// then getClass, hashCode and super.toString. The last two use
		// Object's identity hash because hashCode is not overridden here.
		return "MineInfoBean [engineerId=" + engineerId
				+ ", personalPhotoPath=" + personalPhotoPath + ", name=" + name
				+ ", sex=" + sex + ", phone=" + phone + ", identityNumber="
				+ "***" + ", industryExperience=" + industryExperience
				+ ", industryResume=" + industryResume + ", enterpriseId="
				+ enterpriseId + ", networkId=" + networkId
				+ ", businessLicense=" + businessLicense + ", workProvince="
				+ workProvince + ", workCity=" + workCity + ", workCounty="
				+ workCounty + ", workStreet=" + workStreet + ", workDetail="
				+ workDetail + ", xCoordinate=" + xCoordinate
				+ ", yCoordinate=" + yCoordinate + ", certification="
				+ certification + ", egStatus=" + egStatus + ", jobNumber="
				+ jobNumber + ", serviceStarttime=" + serviceStarttime
				+ ", serviceEndtime=" + serviceEndtime + ", personInCharge="
				+ personInCharge + ", services=" + services
				+ ", unfinishedServices=" + unfinishedServices + ", age=" + age
				+ ", onsiteFee=" + onsiteFee + ", privilegeLevel="
				+ privilegeLevel + ", serviceType=" + serviceType
				+ ", contractBegindate=" + contractBegindate
				+ ", contractEnddate=" + contractEnddate
				+ ", goodEvaluateRating=" + goodEvaluateRating + ", egLevel="
				+ egLevel + ", points=" + points + ", bonusNum=" + bonusNum
				+ ", bankcardNum=" + "***" + ", depositId=" + depositId
				+ ", bonus=" + bonus + ", totalIncoming=" + totalIncoming
				+ ", onlinetimes=" + onlinetimes + ", qualificationType="
				+ qualificationType + ", password=" + "***" + ", info_type="
				+ info_type + ", idcardUuid=" + idcardUuid
				+ ", workCertificateUuid=" + workCertificateUuid
				+ ", businessLicenceUuid=" + businessLicenceUuid + ", county="
				+ county + ", street=" + street + ", streetDetail="
				+ streetDetail + ", enterpriseName=" + enterpriseName
				+ ", networkName=" + networkName + ", aduitStatus="
				+ aduitStatus + ", loginAccount=" + loginAccount
				+ ", stagnationPointArea=" + stagnationPointArea
				+ ", networkArea=" + networkArea + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

}
