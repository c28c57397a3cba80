/*
 * Shared base for the DAOs: each constructor call opens a DbUtils handle on the local kfha.db
 * database for subclasses to use.
 */
package com.zalvania.comewellengineer.framework.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class BaseDao {

	public DbUtils dbUtils;

	public BaseDao(Context context) {

		dbUtils = DbUtils.create(context, "kfha.db");

	}

}
