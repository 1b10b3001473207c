/*
 * Takes the table name straight from @Table, so a class without that annotation throws
 * NullPointerException here, unlike ActiveAndroid, which falls back to the class's simple name.
 * The key column is always "Id" rather than taken from @Table's id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the ActiveAndroid stand-in: a model class's table name and @Column fields (its own and
 * inherited ones), with the SQL to make the table and the mapping between objects and rows.
 * Columns are String (TEXT) or int/long (INTEGER).
 */
public final class TableInfo {
    private final Class<? extends Model> type;
    private final String name;
    private final List<Field> fields = new ArrayList<>();

    public TableInfo(Class<? extends Model> type) {
        this.type = type;
        name = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    private static String column(Field field) {
        // An empty @Column name stays empty here, whereas ActiveAndroid uses the field's own name
        // instead.
        return field.getAnnotation(Column.class).name();
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            Class<?> t = field.getType();
            String sqlType = t == String.class ? "TEXT"
                    : t == int.class || t == Integer.class || t == long.class || t == Long.class ? "INTEGER" : null;
            if (sqlType == null) {
                throw new IllegalArgumentException("Unsupported column type " + t + " in " + type.getName());
            }
            sql.append(", ").append(column(field)).append(' ').append(sqlType);
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column(field));
                } else if (value instanceof String) {
                    values.put(column(field), (String) value);
                } else {
                    values.put(column(field), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The model object of the cursor's current row. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T read(Cursor cursor) {
        try {
            Model model = type.getDeclaredConstructor().newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
            for (Field field : fields) {
                int i = cursor.getColumnIndexOrThrow(column(field));
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else {
                    field.set(model, cursor.getLong(i));
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
