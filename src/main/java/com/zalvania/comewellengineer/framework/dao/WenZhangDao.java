/*
 * Keeps a single WenZhang record in the local database through the inherited DbUtils handle:
 * saving first clears the table and then inserts, and reading takes the first row. Each method
 * prints and swallows DbException, so failures show up only as a missing record or a null result.
 */
package com.zalvania.comewellengineer.framework.dao;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.zalvania.comewellengineer.framework.bean.WenZhang;

public class WenZhangDao extends BaseDao {
    public WenZhangDao(Context context) {
        super(context);
    }

    // 只保留一条记录：先清空再保存
    public void saveWenZhang(WenZhang wenzhang) {
        try {
            dbUtils.deleteAll(WenZhang.class);
            // Both calls share one try block: if deleteAll throws, nothing is saved; if save
            // throws after deleteAll succeeded, the table is left empty.
            dbUtils.save(wenzhang);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public WenZhang getWenZhang() {
        WenZhang wenzhang = null;
        try {
            wenzhang = dbUtils.findFirst(WenZhang.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null if findFirst threw.
        return wenzhang;
    }

    public void deleteUserInfo() {
        try {
            dbUtils.deleteAll(WenZhang.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
