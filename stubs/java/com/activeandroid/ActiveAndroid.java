// Stand-in for the ActiveAndroid ORM (not in the registry): opens the app's SQLite database, in
// which each @Table Model class gets its table on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (db != null) db.close();
        created.clear();
        db = context.getApplicationContext().openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    /** The database, with the table of {@code type} created if it is not there yet. */
    static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + Model.table(type)
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (java.lang.reflect.Field f : Model.columns(type)) {
                Class<?> t = f.getType();
                String kind = t == String.class ? "TEXT" : t == double.class || t == float.class ? "REAL" : "INTEGER";
                sql.append(", ").append(Model.column(f)).append(' ').append(kind);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
