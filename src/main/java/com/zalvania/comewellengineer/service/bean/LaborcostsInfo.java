package com.zalvania.comewellengineer.service.bean;

import java.io.Serializable;

/** A labour (type "1") or parts price item of the engineer's service list. */
public class LaborcostsInfo implements Serializable {
	public String title;
	public String category;
	public String brand;
	public String categoryType;
	public String size;
	public String description;
	public String guidePrice;
	public String eggoodsId;
	public String type;
	public String quantity;
	public String addtype;
	public Float price;
	public boolean flag;
}
