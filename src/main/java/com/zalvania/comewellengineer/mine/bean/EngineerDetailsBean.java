/*
 * Holds one engineer's detail record as public text fields: personal and identity data,
 * organisation and site, business and experience text, service type, work photo paths and the
 * city, district and street where the engineer works. Apart from toString it has no behaviour;
 * fields keep whatever strings are assigned, and the nullable ones listed in the class doc simply
 * stay null.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * EXPER 工作经验，可空<br>
 * MINIINTRO 个人介绍，可空<br>
 * photoList 作品图像，可空<br>
 * BUSSINESSPHOTO 营业执照图片路径，可空<br>
 * IDPhoto_path 身份证图片路径，可空<br>
 * BUSINESS 行业经验<br>
 * NAME 姓名<br>
 * ORGANIZATION 所属机构<br>
 * ENGINEERID 工程师ID<br>
 * PHONE 电话<br>
 * IDNUM 身份证号<br>
 * serverType 服务类型<br>
 * work_city 所处城市,工作的城市<br>
 * work_street 工作的区县<br>
 * work_streetDetails 工作的街道<br>
 * 
 */

public class EngineerDetailsBean implements Serializable {
	public String name;

	public String personalPhotoPath;

	public String sex;

	public String phone;

	public String IDNum;

	public String IDphoto_path;

	public String Organization;

	public String siteName;

	public String bussiness;
	
	public String bussinessphoto;

	public String serverType;

	public String exper;

	public String mineIntro;

	public List<String> photoList;

	public String work_city;

	public String work_street;

	public String work_streetDetails;
	
	public String engineerId;
	
	public String ServerForm;

	/**
	 * Builds a one-line dump of the fields. personalPhotoPath is printed under the label
	 * photo_path, and engineerId is not printed, so search logs with that in mind. Null fields and
	 * a null photoList print as the text null; a present photoList prints through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "EngineerDetailsBean [name=" + name + ", photo_path="
				+ personalPhotoPath + ", sex=" + sex + ", phone=" + phone
				+ ", IDNum=" + IDNum + ", IDphoto_path=" + IDphoto_path
				+ ", Organization=" + Organization + ", siteName=" + siteName
				+ ", bussiness=" + bussiness + ", bussinessphoto=" + bussinessphoto+
						 ", serverType=" + serverType
				+ ", exper=" + exper + ", mineIntro=" + mineIntro
				+ ", photoList=" + photoList + ", work_city=" + work_city
				+ ", work_street=" + work_street + ", work_streetDetails="
				+ work_streetDetails + ", ServerForm="
				+ ServerForm + "]";
	}

}
