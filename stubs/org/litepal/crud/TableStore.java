/*
 * Part of the LitePal stand-in (LitePal ORM); no package registry serves LitePal, so this
 * replacement is written from the app's use of it.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SQLite side of the stand-in. Each model class gets a table named after it, with an
 * "id" primary key and one column per field (numbers and booleans as INTEGER or REAL, Strings
 * and chars as TEXT, Dates as milliseconds). A field of another model's type, or a List of
 * another model, links rows through a "[one side]_id" column in the many side's table. Tables
 * are created, and missing columns added, the first time a class is used, so a raised version
 * needs no other upgrade step. Values always travel as bound parameters.
 */
public final class TableStore {

    private static final String ID = "id";

    private static Context sContext;
    private static String sDbName;
    private static int sVersion;
    private static List<String> sMappings;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sTables = new HashSet<>();

    private TableStore() {
    }

    /** Keeps the settings read from litepal.xml; the database opens on first use. */
    public static synchronized void configure(Context context, String dbName, int version, List<String> mappings) {
        sContext = context.getApplicationContext();
        sDbName = dbName;
        sVersion = version;
        sMappings = mappings;
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        sTables.clear();
    }

    public static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            sHelper = new SQLiteOpenHelper(sContext, sDbName + ".db", null, sVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // This onUpgrade does nothing, so raising the version in litepal.xml only adds the
                // columns that the model fields lack, through table and addColumn; the columns of
                // removed fields stay in the table. LitePal's own upgrade drops those columns.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            for (String name : sMappings) {
                try {
                    table(Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
                }
            }
        }
        return sHelper.getWritableDatabase();
    }

    /** Makes sure the class's table and columns exist; returns the table name. */
    public static synchronized String table(Class<?> cls) {
        String name = cls.getSimpleName();
        // the database first: opening it makes every mapped table, which may alter this one
        SQLiteDatabase db = db();
        if (sTables.contains(cls)) {
            return name;
        }
        sTables.add(cls);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(cls)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            Column c = f.getAnnotation(Column.class);
            if (c != null && c.unique()) {
                sql.append(" UNIQUE");
            }
            if (c != null && !c.defaultValue().isEmpty()) {
                sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(c.defaultValue()));
            }
        }
        for (Field f : parents(cls)) {
            sql.append(", ").append(foreignKey(f.getType())).append(" INTEGER");
        }
        db.execSQL(sql.append(')').toString());
        for (Field f : columns(cls)) {
            addColumn(db, name, f.getName(), sqlType(f.getType()));
        }
        for (Field f : parents(cls)) {
            addColumn(db, name, foreignKey(f.getType()), "INTEGER");
        }
        for (Field f : children(cls)) {
            addColumn(db, table(elementType(f)), foreignKey(cls), "INTEGER");
        }
        return name;
    }

    /** Adds a column that an older table lacks. */
    private static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(c.getColumnIndexOrThrow("name")))) {
                    return;
                }
            }
        }
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    public static boolean save(LitePalSupport o) {
        String table = table(o.getClass());
        SQLiteDatabase db = db();
        try {
            ContentValues values = values(o, o.baseObjId > 0);
            if (o.baseObjId > 0) {
                db.updateWithOnConflict(table, values, ID + " = ?", new String[]{String.valueOf(o.baseObjId)}, SQLiteDatabase.CONFLICT_ABORT);
            } else {
                long id = db.insertWithOnConflict(table, ID, values, SQLiteDatabase.CONFLICT_ABORT);
                if (id == -1) {
                    return false;
                }
                o.baseObjId = id;
            }
            // One-to-many: saved children are pointed at this row.
            for (Field f : children(o.getClass())) {
                Collection<?> list = (Collection<?>) f.get(o);
                if (list == null) {
                    continue;
                }
                for (Object child : list) {
                    if (child != null && ((LitePalSupport) child).baseObjId > 0) {
                        ContentValues fk = new ContentValues();
                        fk.put(foreignKey(o.getClass()), o.baseObjId);
                        db.update(table(child.getClass()), fk, ID + " = ?", new String[]{String.valueOf(((LitePalSupport) child).baseObjId)});
                    }
                }
            }
            return true;
        } catch (SQLiteException e) {
            return false;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean saveOrUpdate(LitePalSupport o, String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save(o);
        }
        List<? extends LitePalSupport> rows = find(o.getClass(), conditions, null, null, false);
        if (rows.isEmpty()) {
            return save(o);
        }
        for (LitePalSupport row : rows) {
            o.baseObjId = row.baseObjId;
            if (!save(o)) {
                return false;
            }
        }
        return true;
    }

    public static int delete(LitePalSupport o) {
        if (o.baseObjId <= 0) {
            return 0;
        }
        int n = db().delete(table(o.getClass()), ID + " = ?", new String[]{String.valueOf(o.baseObjId)});
        o.baseObjId = 0;
        return n;
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        String table = table(cls);
        return db().delete(table, where(conditions), args(conditions));
    }

    public static int count(Class<?> cls, String... conditions) {
        String table = table(cls);
        return (int) DatabaseUtils.queryNumEntries(db(), table, where(conditions), args(conditions));
    }

    /** Largest value of the column among the matching rows; 0 (or null for objects) when none. */
    @SuppressWarnings("unchecked")
    public static <T> T max(Class<?> cls, String column, Class<T> type, String... conditions) {
        String table = table(cls);
        String where = where(conditions);
        try (Cursor c = db().rawQuery("SELECT MAX(" + column + ") FROM " + table + (where == null ? "" : " WHERE " + where), args(conditions))) {
            c.moveToFirst();
            return (T) read(c, 0, type);
        }
    }

    /**
     * Rows of the class matching the conditions, in the given order ("column [desc]") and limit;
     * eager also loads the linked models (one level).
     */
    public static <T> List<T> find(Class<T> cls, String[] conditions, String order, String limit, boolean eager) {
        String table = table(cls);
        List<T> rows = new ArrayList<>();
        try (Cursor c = db().query(table, null, where(conditions), args(conditions), null, null, order, limit)) {
            while (c.moveToNext()) {
                T o = newInstance(cls);
                LitePalSupport row = (LitePalSupport) o;
                row.baseObjId = c.getLong(c.getColumnIndexOrThrow(ID));
                for (Field f : columns(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !(c.isNull(i) && f.getType().isPrimitive())) {
                        f.set(o, read(c, i, f.getType()));
                    }
                }
                for (Field f : idFields(cls)) {
                    f.set(o, f.getType() == int.class ? (Object) (int) row.baseObjId : (Object) row.baseObjId);
                }
                if (eager) {
                    for (Field f : parents(cls)) {
                        int i = c.getColumnIndex(foreignKey(f.getType()));
                        if (i >= 0 && !c.isNull(i)) {
                            List<?> parent = find(f.getType(), new String[]{ID + " = ?", c.getString(i)}, null, null, false);
                            f.set(o, parent.isEmpty() ? null : parent.get(0));
                        }
                    }
                    for (Field f : children(cls)) {
                        f.set(o, find(elementType(f), new String[]{foreignKey(cls) + " = ?", String.valueOf(row.baseObjId)}, null, null, false));
                    }
                }
                rows.add(o);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /** Column values of the object; an insert leaves nulls out so that column defaults apply. */
    private static ContentValues values(LitePalSupport o, boolean update) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : columns(o.getClass())) {
            Object value = f.get(o);
            String name = f.getName();
            if (value == null) {
                if (update) {
                    v.putNull(name);
                }
            } else if (value instanceof Boolean) {
                v.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                v.put(name, ((Date) value).getTime());
            } else if (value instanceof Float || value instanceof Double) {
                v.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                v.put(name, ((Number) value).longValue());
            } else {
                v.put(name, value.toString());
            }
        }
        for (Field f : parents(o.getClass())) {
            LitePalSupport parent = (LitePalSupport) f.get(o);
            if (parent != null && parent.baseObjId > 0) {
                v.put(foreignKey(f.getType()), parent.baseObjId);
            }
        }
        return v;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (c.isNull(i)) {
            return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == short.class || type == Short.class) return c.getShort(i);
        if (type == byte.class || type == Byte.class) return (byte) c.getInt(i);
        if (type == float.class || type == Float.class) return c.getFloat(i);
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == char.class || type == Character.class) return c.getString(i).charAt(0);
        if (type == Date.class) return new Date(c.getLong(i));
        return c.getString(i);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        return "INTEGER";
    }

    private static boolean isColumnType(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Date.class || t == Integer.class || t == Long.class
                || t == Short.class || t == Byte.class || t == Float.class || t == Double.class
                || t == Boolean.class || t == Character.class;
    }

    /** Fields stored as columns: non-static, not ignored, of a column type, not named id. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Field f : fields(cls)) {
            if (isColumnType(f.getType()) && !isId(f)) {
                out.add(f);
            }
        }
        return out;
    }

    /** An int or long field named id (or _id) holds the row id. */
    private static List<Field> idFields(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Field f : fields(cls)) {
            if (isId(f) && (f.getType() == int.class || f.getType() == long.class)) {
                out.add(f);
            }
        }
        return out;
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase(ID) || f.getName().equalsIgnoreCase("_id");
    }

    /** Fields holding the model this row belongs to (the one side of one-to-many). */
    private static List<Field> parents(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Field f : fields(cls)) {
            if (LitePalSupport.class.isAssignableFrom(f.getType())) {
                out.add(f);
            }
        }
        return out;
    }

    /** List fields holding the models that belong to this row (the many side). */
    private static List<Field> children(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Field f : fields(cls)) {
            if (Collection.class.isAssignableFrom(f.getType()) && elementType(f) != null) {
                out.add(f);
            }
        }
        return out;
    }

    private static Class<?> elementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) arg)) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    private static String foreignKey(Class<?> one) {
        return one.getSimpleName().toLowerCase() + "_" + ID;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || (column != null && column.ignore())) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /** Builds an object through its no-argument constructor, else the shortest one with defaults. */
    private static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> k : cls.getDeclaredConstructors()) {
                if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) {
                    best = k;
                }
            }
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
            }
            best.setAccessible(true);
            return cls.cast(best.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + cls.getName(), e);
        }
    }
}
