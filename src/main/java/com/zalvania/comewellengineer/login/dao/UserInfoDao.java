/*
 * Saves and reads the account's UserInfo through the dbUtils handle inherited from BaseDao.
 * updateUserInfo clears the table before saving, so after an update the first row that getUserInfo
 * returns is that record.
 */
package com.zalvania.comewellengineer.login.dao;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.zalvania.comewellengineer.framework.dao.BaseDao;
import com.zalvania.comewellengineer.login.bean.UserInfo;

/** 
 * @描述：用户对象存储查询类
 */
public class UserInfoDao extends BaseDao {

	public UserInfoDao(Context context) {
		super(context);
	}

	public void saveUserInfo(UserInfo Obj) throws DbException {
		dbUtils.save(Obj);
	}

	/**
	 * Any exception from the query is printed and swallowed, so the caller gets null instead of an
	 * error.
	 */
	public UserInfo getUserInfo() {
		UserInfo obj = null;
		try {
			obj = dbUtils.findFirst(UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Deletes every stored UserInfo first; if the save then fails, the DbException propagates with
	 * the table already empty.
	 */
	public void updateUserInfo(UserInfo Info) throws DbException {
		dbUtils.deleteAll(UserInfo.class);
		dbUtils.save(Info);
	}
}
