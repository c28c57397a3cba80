package com.zalvania.comewellengineer.service.bean;

import java.util.List;

/** A category type with its category names. */
public class CategoryInfo {
	public String categorytype;
	public List<String> categorys;
}
