// Stand-in for xUtils 2 (not the real SDK): stores beans in Android SQLite, one table per class,
// a column per non-static field of a plain type; the field named id/Id is the key (auto-assigned when 0).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final Context context;
    private final String dbName;
    private SQLiteDatabase db;

    private DbUtils(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context, dbName);
    }

    public void save(Object entity) throws DbException {
        try {
            Field id = null;
            ContentValues cv = new ContentValues();
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (isId(f)) {
                    id = f;
                    if (unset(f, v)) continue;
                }
                if (v == null) cv.putNull(f.getName());
                else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) cv.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(f.getName(), ((Number) v).longValue());
                else cv.put(f.getName(), v.toString());
            }
            long row = db(entity.getClass()).insertOrThrow(table(entity.getClass()), id != null ? id.getName() : null, cv);
            if (id != null && unset(id, id.get(entity))) {
                if (id.getType() == int.class || id.getType() == Integer.class) id.set(entity, (int) row);
                else id.set(entity, row);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Always at least an empty list, because db() creates a missing table; xUtils 2 returns null
     * when the table does not exist.
     */
    public <T> List<T> findAll(Class<T> type) throws DbException {
        return query(type, null);
    }

    public <T> T findFirst(Class<T> type) throws DbException {
        List<T> list = query(type, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A missing table is created and left empty here, where xUtils 2 just returns.
     */
    public void deleteAll(Class<?> type) throws DbException {
        try {
            db(type).delete(table(type), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> type, String limit) throws DbException {
        List<T> list = new ArrayList<T>();
        Cursor c = null;
        try {
            c = db(type).query(table(type), null, null, null, null, null, null, limit);
            while (c.moveToNext()) {
                T bean = type.newInstance();
                for (Field f : fields(type)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(bean, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
                    else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(i));
                    else f.set(bean, c.getInt(i) != 0);
                }
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) c.close();
        }
    }

    private synchronized SQLiteDatabase db(Class<?> type) {
        if (db == null || !db.isOpen()) db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (");
        String sep = "";
        for (Field f : fields(type)) {
            Class<?> t = f.getType();
            String col = t == String.class ? "TEXT" : t == float.class || t == Float.class
                    || t == double.class || t == Double.class ? "REAL" : "INTEGER";
            if (isId(f)) col += isAuto(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
            sql.append(sep).append('"').append(f.getName()).append("\" ").append(col);
            sep = ", ";
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static boolean isId(Field f) {
        return f.getName().equals("id") || f.getName().equals("Id");
    }

    private static boolean unset(Field f, Object v) {
        return isAuto(f) && (v == null || ((Number) v).longValue() == 0);
    }

    private static boolean isAuto(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /**
     * Only the class's own fields are read, and types such as char, byte, short or Date are
     * skipped; xUtils 2 also maps inherited fields and converts more types.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers()) || !(t == String.class || t.isPrimitive() && t != char.class && t != byte.class
                    && t != short.class || t == Integer.class || t == Long.class || t == Float.class
                    || t == Double.class || t == Boolean.class)) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }
}
