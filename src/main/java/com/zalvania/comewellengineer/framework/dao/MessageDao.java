/*
 * Stores, lists and clears Message rows through the inherited DbUtils handle. Every method catches
 * DbException, prints it and carries on, so callers never see a database error and must check
 * results themselves.
 */
package com.zalvania.comewellengineer.framework.dao;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.zalvania.comewellengineer.framework.bean.Message;

import java.util.List;

public class MessageDao extends BaseDao {

	public MessageDao(Context context) {
		super(context);
	}

	
	public void saveMessage(Message message) {
		try {
			dbUtils.save(message);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	
	public List<Message> getMessage() {
		List<Message> dbAppInfoList = null;
		try {
			dbAppInfoList = dbUtils.findAll(Message.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Null when findAll threw; otherwise whatever findAll returned.
		return dbAppInfoList;
	}


	
	/**
	 * Removes every Message row in the table, not one user's data.
	 */
	public void deleteUserInfo() {
		try {
			dbUtils.deleteAll(Message.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
