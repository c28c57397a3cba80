package com.zalvania.comewellengineer.framework.bean;

/** Stored article record; id is the DbUtils key. */
public class WenZhang {
	public int id;
}
