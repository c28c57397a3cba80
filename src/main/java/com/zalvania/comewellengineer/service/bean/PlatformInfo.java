package com.zalvania.comewellengineer.service.bean;

/** A platform goods price item the engineer can adopt with their own price (niprice). */
public class PlatformInfo {
	public String title;
	public String category;
	public String brand;
	public String categoryType;
	public String size;
	public String description;
	public String goodpriceId;
	public String type;
	public Float price;
	public Float niprice;
	public boolean flag;
}
