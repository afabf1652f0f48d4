// Stand-in for ActiveAndroid's Model: a row of its class's table; @Column fields are the columns,
// a field holding another Model is stored as that row's id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        Class<? extends Model> type = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(type)) {
                Object v = f.get(this);
                String name = column(f);
                if (v == null) values.putNull(name);
                else if (v instanceof Model) values.put(name, ((Model) v).getId());
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(name, ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(name, ((Number) v).longValue());
                else values.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) mId = ActiveAndroid.database(type).insert(table(type), null, values);
        else ActiveAndroid.database(type).update(table(type), values, "Id=?", new String[]{mId.toString()});
        return mId;
    }

    static String table(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static String column(Field f) {
        return f.getAnnotation(Column.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
        return fields;
    }

    /** Builds the objects of {@code type} from the rows a query returned. */
    static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Model m = type.getConstructor().newInstance();
                m.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field f : columns(type)) {
                    int i = cursor.getColumnIndexOrThrow(column(f));
                    // Only the types below are read back, so a field of any other type keeps its
                    // constructor value in this stub. This includes a boxed Double, Float or
                    // Boolean, a short and an enum, all of which ActiveAndroid also restores from
                    // the cursor.
                    Class<?> t = f.getType();
                    if (cursor.isNull(i)) {
                        if (!t.isPrimitive()) f.set(m, null);
                    } else if (t == String.class) f.set(m, cursor.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(m, cursor.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(m, cursor.getLong(i));
                    else if (t == double.class) f.set(m, cursor.getDouble(i));
                    else if (t == float.class) f.set(m, cursor.getFloat(i));
                    else if (t == boolean.class) f.set(m, cursor.getInt(i) != 0);
                    else if (Model.class.isAssignableFrom(t)) f.set(m, byId(t.asSubclass(Model.class), cursor.getLong(i)));
                }
                list.add(type.cast(m));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Runs a query on the table of {@code type}; used by {@link com.activeandroid.query.Select}. */
    public static <T extends Model> List<T> query(Class<T> type, String where, String[] args, String orderBy) {
        return load(type, ActiveAndroid.database(type).query(table(type), null, where, args, null, null, orderBy));
    }

    private static <T extends Model> T byId(Class<T> type, long id) {
        List<T> rows = query(type, "Id=?", new String[]{String.valueOf(id)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
