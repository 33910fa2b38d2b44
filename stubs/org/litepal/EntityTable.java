// Replacement for the unserved LitePal ORM (org.litepal): maps an entity class to its SQLite table.
// The table is named after the class (simple name, lower case), has an "id INTEGER PRIMARY KEY
// AUTOINCREMENT" column, and one column per non-static, non-transient field of type String,
// int/Integer, long/Long, boolean/Boolean, double/Double or float/Float, superclasses included.
// A field named "id" holds the row id.
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reflects an entity class onto a table: open builds and creates it, values and setId carry fields
 * into and out of inserts, and query reads rows back into new instances through the same field
 * list.
 */
public final class EntityTable {
    private EntityTable() {
    }

    public static String name(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /**
     * The database, with the table for modelClass created if it does not exist yet.
     */
    public static SQLiteDatabase open(Class<?> modelClass) {
        // CREATE TABLE IF NOT EXISTS never changes a table that already exists, so a field added
        // later gets no column, whereas LitePal alters its tables when the version in litepal.xml
        // rises; LitePal also creates its tables from that file's mapping list rather than on
        // first use.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
        }
        sql.append(')');
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.toString());
        return db;
    }

    /**
     * Every mapped field of entity except id.
     */
    public static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                String column = field.getName();
                if (column.equals("id")) {
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                } else {
                    values.put(column, (Float) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Stores a new row id in the entity's id field, if it has one.
     */
    public static void setId(Object entity, long id) {
        try {
            for (Field field : fields(entity.getClass())) {
                if (field.getName().equals("id")) {
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(entity, (int) id);
                    } else {
                        field.set(entity, id);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rows read back into new instances made with the class's no-argument constructor.
     */
    public static <T> List<T> query(Class<T> modelClass, String where, String[] whereArgs, String orderBy, String limit) {
        SQLiteDatabase db = open(modelClass);
        List<Field> fields = fields(modelClass);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(name(modelClass), null, where, whereArgs, null, null, orderBy, limit)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields) {
                    read(cursor, cursor.getColumnIndex(field.getName()), field, row);
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static void read(Cursor cursor, int index, Field field, Object row) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (index < 0) {
            return;
        } else if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(row, null);
            }
        } else if (type == String.class) {
            field.set(row, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(row, cursor.getDouble(index));
        } else {
            field.set(row, cursor.getFloat(index));
        }
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Date, short, char and byte[] fields, which LitePal maps to columns, give null here and so
     * are left out by fields.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }
}
