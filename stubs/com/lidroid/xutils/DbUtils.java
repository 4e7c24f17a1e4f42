// Stand-in for xUtils 2's DbUtils: one SQLite file; a class's table (its simple name) is made from its fields on first use.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        try {
            return query(selector, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        try {
            List<T> list = query(selector, "1");
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity and sets its id to the new row's. */
    public void saveBindingId(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            save(entity);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                save(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // id 0: new row; otherwise the row with that id is written over
    private void save(Object entity) throws Exception {
        // The key must be a field named exactly id, or NoSuchFieldException comes back as a
        // DbException; xUtils also accepts _id or an @Id field.
        Field id = entity.getClass().getDeclaredField("id");
        id.setAccessible(true);
        if (((Number) id.get(entity)).longValue() == 0) {
            insert(entity);
        } else {
            String table = createTableIfNotExist(entity.getClass());
            ContentValues values = values(entity);
            values.put("id", ((Number) id.get(entity)).longValue());
            db.replaceOrThrow(table, null, values);
        }
    }

    private void insert(Object entity) throws Exception {
        String table = createTableIfNotExist(entity.getClass());
        long rowId = db.insertOrThrow(table, null, values(entity));
        Field id = entity.getClass().getDeclaredField("id");
        id.setAccessible(true);
        if (id.getType() == int.class) {
            id.setInt(entity, (int) rowId);
        } else {
            id.setLong(entity, rowId);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws Exception {
        Class<?> type = selector.getEntityType();
        String table = createTableIfNotExist(type);
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        List<T> list = new ArrayList<T>();
        try (Cursor cursor = db.query(table, null, selector.getSelection(), selector.getSelectionArgs(),
                null, null, null, limit)) {
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : columns(type)) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> t = field.getType();
                    if (t == String.class) {
                        field.set(entity, cursor.getString(i));
                    } else if (t == int.class) {
                        field.setInt(entity, cursor.getInt(i));
                    } else if (t == long.class) {
                        field.setLong(entity, cursor.getLong(i));
                    } else if (t == double.class) {
                        field.setDouble(entity, cursor.getDouble(i));
                    } else {
                        field.setBoolean(entity, cursor.getInt(i) != 0);
                    }
                }
                list.add((T) entity);
            }
        }
        return list;
    }

    // every column but id
    private static ContentValues values(Object entity) throws Exception {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            String name = field.getName();
            Class<?> t = field.getType();
            if (name.equals("id")) {
                continue;
            } else if (t == String.class) {
                values.put(name, (String) field.get(entity));
            } else if (t == int.class) {
                values.put(name, field.getInt(entity));
            } else if (t == long.class) {
                values.put(name, field.getLong(entity));
            } else if (t == double.class) {
                values.put(name, field.getDouble(entity));
            } else {
                values.put(name, field.getBoolean(entity));
            }
        }
        return values;
    }

    private String createTableIfNotExist(Class<?> type) {
        // The table is named by the simple class name, while xUtils uses the full class name with
        // dots turned into underscores unless @Table names it.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (");
        List<Field> columns = columns(type);
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            Class<?> t = field.getType();
            String sqlType;
            if (field.getName().equals("id") && (t == int.class || t == long.class)) {
                sqlType = "INTEGER PRIMARY KEY AUTOINCREMENT";
            } else if (t == String.class) {
                sqlType = "TEXT";
            } else if (t == double.class) {
                sqlType = "REAL";
            } else if (t == int.class || t == long.class || t == boolean.class) {
                sqlType = "INTEGER";
            } else {
                throw new IllegalArgumentException("Unsupported column type " + t + " of " + field);
            }
            sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ').append(sqlType);
        }
        db.execSQL(sql.append(')').toString());
        return type.getSimpleName();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
