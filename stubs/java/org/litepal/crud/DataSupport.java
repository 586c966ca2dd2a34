package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport: a small working object store over Android's SQLite.
 * A table per model class (named after its simple name) with an autoincrement {@code id} and a
 * column per private non-static field of type String, int, long, double, float or boolean (or
 * their boxes). Tables are created on first use and gain columns when a model gains fields.
 */
public class DataSupport {

    private static final String ID = "id";
    private static final Set<Class<?>> checkedTables = new HashSet<Class<?>>();
    /** The database whose tables checkedTables lists. */
    private static SQLiteDatabase checkedDatabase;

    /** Row id, 0 while the object is not stored. */
    private long baseObjId;

    public long getId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the object, or writes all its columns into its row when it is already stored.
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                SQLiteDatabase db = tableFor(getClass());
                ContentValues values = toValues(this, false);
                if (isSaved()) {
                    db.update(getClass().getSimpleName(), values, ID + " = ?",
                            new String[]{String.valueOf(baseObjId)});
                } else {
                    long rowId = db.insert(getClass().getSimpleName(), null, values);
                    if (rowId == -1) {
                        return false;
                    }
                    assignId(this, rowId);
                }
                return true;
            } catch (SQLException e) {
                return false;
            }
        }
    }

    /**
     * Writes the fields that hold a non-default value (not null, 0 or false) into row {@code id}.
     */
    public int update(long id) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = tableFor(getClass());
            ContentValues values = toValues(this, true);
            if (values.size() == 0) {
                return 0;
            }
            return db.update(getClass().getSimpleName(), values, ID + " = ?",
                    new String[]{String.valueOf(id)});
        }
    }

    public int delete() {
        synchronized (DataSupport.class) {
            if (!isSaved()) {
                return 0;
            }
            int rows = tableFor(getClass()).delete(getClass().getSimpleName(), ID + " = ?",
                    new String[]{String.valueOf(baseObjId)});
            assignId(this, 0);
            return rows;
        }
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, ID + " asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, ID + " desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, ID + " = ?", new String[]{String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All rows in id order, or only the rows with the given ids.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        // Both branches in this stub sort by ascending id, while LitePal's findAll adds no order
        // by clause.
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, ID + " asc", null);
        }
        StringBuilder where = new StringBuilder(ID + " in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(")");
        return query(modelClass, where.toString(), args, ID + " asc", null);
    }

    /**
     * @param conditions the first is a where clause with ? placeholders, the rest are its values;
     *                   none deletes every row
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = tableFor(modelClass);
        return db.delete(modelClass.getSimpleName(), whereClause(conditions), whereArgs(conditions));
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = LitePalApplication.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized int count(Class<?> modelClass) {
        Cursor cursor = tableFor(modelClass).rawQuery(
                "select count(*) from " + modelClass.getSimpleName(), null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args,
                                          String orderBy, String limit) {
        SQLiteDatabase db = tableFor(modelClass);
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(modelClass.getSimpleName(), null, where, args, null, null, orderBy, limit);
        try {
            List<Field> fields = columnFields(modelClass);
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        readColumn(model, field, cursor, index);
                    }
                }
                assignId(model, cursor.getLong(cursor.getColumnIndex(ID)));
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 建表，或给旧表补上新增字段的列
     */
    private static SQLiteDatabase tableFor(Class<?> modelClass) {
        // LitePal builds and upgrades tables from the mapping list and version in litepal.xml, but
        // this stub ignores both and only ever adds columns, never dropping or changing one.
        SQLiteDatabase db = LitePalApplication.getDatabase();
        if (db != checkedDatabase) {
            checkedTables.clear();
            checkedDatabase = db;
        }
        if (checkedTables.contains(modelClass)) {
            return db;
        }
        String table = modelClass.getSimpleName();
        List<Field> fields = columnFields(modelClass);
        StringBuilder create = new StringBuilder("create table if not exists " + table
                + " (" + ID + " integer primary key autoincrement");
        for (Field field : fields) {
            create.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(create.append(")").toString());

        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("alter table " + table + " add column " + field.getName() + " "
                        + sqlType(field.getType()));
            }
        }
        checkedTables.add(modelClass);
        return db;
    }

    /**
     * The stored fields: private, non-static, of a supported type, declared between the model
     * and DataSupport. A field named id is the row id, not a column.
     */
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isPrivate(mod) || Modifier.isStatic(mod) || field.isSynthetic()
                        || ID.equalsIgnoreCase(field.getName()) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "real";
        }
        return null;
    }

    private static ContentValues toValues(Object model, boolean onlyChanged) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (onlyChanged && isDefault(value)) {
                    continue;
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0;
        }
        return value instanceof Boolean && !((Boolean) value);
    }

    private static void readColumn(Object model, Field field, Cursor cursor, int index) {
        Class<?> type = field.getType();
        try {
            if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == double.class || type == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the row id, and the model's own numeric id field if it has one.
     */
    private static void assignId(Object model, long id) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!ID.equalsIgnoreCase(field.getName()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(model, id);
                    } else if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(model, (int) id);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }
}
