// Stand-in for LitePal's org.litepal.LitePal (not served by any registry here): real SQLite, one table per model class.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table = the model's simple class name, columns = its non-static, non-transient fields of type
 * String, int, long, boolean, double or float (and their boxes), plus the key column id. Tables are
 * created on first use. Conditions are a where clause followed by its bind arguments.
 */
public class LitePal {

    /** Same name as dbname in assets/litepal.xml. */
    private static final String DB_NAME = "iptv_bill.db";

    private static Helper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (helper == null) helper = new Helper(context.getApplicationContext());
    }

    public static int deleteAll(Class<?> model, String... conditions) {
        SQLiteDatabase db = db(model);
        if (conditions == null || conditions.length == 0) {
            return db.delete(quote(table(model)), "1", null);
        }
        return db.delete(quote(table(model)), conditions[0], args(conditions));
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> model) {
            return select(model, conditions, null);
        }

        public <T> T findFirst(Class<T> model) {
            List<T> list = select(model, conditions, "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }

    /** For LitePalSupport.save: writes the object's row (insert when rowId is 0) and returns its row id. */
    public static long store(LitePalSupport obj, long rowId) throws IllegalAccessException {
        SQLiteDatabase db = db(obj.getClass());
        ContentValues values = new ContentValues();
        for (Field f : fields(obj.getClass())) {
            Object v = f.get(obj);
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof String) {
                values.put(f.getName(), (String) v);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(f.getName(), ((Number) v).doubleValue());
            } else {
                values.put(f.getName(), ((Number) v).longValue());
            }
        }
        String table = quote(table(obj.getClass()));
        if (rowId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(rowId)}) > 0) {
            return rowId;
        }
        return db.insertOrThrow(table, null, values);
    }

    private static <T> List<T> select(Class<T> model, String[] conditions, String limit) {
        SQLiteDatabase db = db(model);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        List<Field> fields = fields(model);
        List<T> list = new ArrayList<>();
        Cursor c = db.query(quote(table(model)), null, where, args(conditions), null, null, "id", limit);
        try {
            while (c.moveToNext()) {
                T obj = model.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    f.set(obj, read(c, i, f.getType()));
                }
                if (obj instanceof LitePalSupport) {
                    Field id = LitePalSupport.class.getDeclaredField("baseObjId");
                    id.setAccessible(true);
                    id.setLong(obj, c.getLong(c.getColumnIndex("id")));
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == String.class) return c.getString(i);
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == double.class || type == Double.class) return c.getDouble(i);
        return c.getFloat(i);
    }

    private static SQLiteDatabase db(Class<?> model) {
        synchronized (LitePal.class) {
            if (helper == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
            SQLiteDatabase db = helper.getWritableDatabase();
            if (created.add(model)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(quote(table(model))).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : fields(model)) {
                    sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
                }
                db.execSQL(sql.append(')').toString());
            }
            return db;
        }
    }

    private static List<Field> fields(Class<?> model) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = model; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                if (sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    private static String table(Class<?> model) {
        return model.getSimpleName().toLowerCase();
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
