// Stand-in for com.lidroid.xutils.DbUtils (xUtils 2 ORM, not served): stores beans in SQLite, one
// table per class (@Table name or the class name), one column per field of a storable type
// (@Column name or the field name), keyed by the @Id field (or a field "id"/"_id"); an integer key
// without @NoAutoIncrement is AUTOINCREMENT. Values always go to SQLite as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final HashMap<String, DbUtils> instances = new HashMap<>();

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;

    private DbUtils(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        this.database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    /** One instance per database name and application; a closed one is opened again. */
    public static synchronized DbUtils create(Context context, String dbName) {
        // xUtils also keeps a database version and calls a DbUpgradeListener when it changes; this
        // stub keeps no version and never upgrades.
        Context app = context.getApplicationContext();
        DbUtils db = instances.get(dbName);
        if (db == null || db.context != app || !db.database.isOpen()) {
            if (db != null && db.database.isOpen()) {
                db.database.close();
            }
            db = new DbUtils(app, dbName);
            instances.put(dbName, db);
        }
        return db;
    }

    /** The database, opened again if something closed it. */
    private SQLiteDatabase db() {
        if (!database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        sql.append('"').append(table.idColumn).append("\" ")
                .append(table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(table.idField.getType()) + " PRIMARY KEY");
        // Unlike xUtils, no UNIQUE, NOT NULL or CHECK constraint from @Unique, @NotNull or @Check
        // is written into the table.
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            sql.append(", \"").append(column.getKey()).append("\" ").append(sqlType(column.getValue().getType()));
        }
        exec(sql.append(')').toString());
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        exec("DROP TABLE IF EXISTS \"" + TableInfo.of(entityType).name + "\"");
    }

    public synchronized void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableInfo table = TableInfo.of(entity.getClass());
        try {
            db().insertOrThrow(table.name, null, table.values(entity, !table.autoIncrement, null));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableInfo table = TableInfo.of(entity.getClass());
        try {
            Object id = table.idField.get(entity);
            if (table.autoIncrement && (id == null || ((Number) id).longValue() <= 0)) {
                long rowId = db().insertOrThrow(table.name, null, table.values(entity, false, null));
                table.set(entity, table.idField, rowId);
            } else {
                // For an auto-increment id that is already set, xUtils issues an UPDATE, which
                // adds nothing when no row matches; this stub's REPLACE inserts the row instead.
                db().replaceOrThrow(table.name, null, table.values(entity, true, null));
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Updates the given columns (all when none are named) of the row with the entity's id. */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        try {
            List<String> names = updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames);
            db().update(table.name, table.values(entity, false, names), "\"" + table.idColumn + "\" = ?",
                    new String[]{String.valueOf(table.idField.get(entity))});
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector.getEntityType(), selector.getWhere(), selector.getArgs(), " LIMIT 1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, "", new String[0], "");
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Class<?> entityType, String where, String[] args, String limit) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        if (!tableExists(table)) {
            return null;
        }
        String sql = "SELECT * FROM \"" + table.name + "\"" + (where.isEmpty() ? "" : " WHERE " + where) + limit;
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                result.add((T) table.entity(cursor));
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    private boolean tableExists(TableInfo table) {
        try (Cursor cursor = db().rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.name})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private void exec(String sql) throws DbException {
        try {
            db().execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // A char is a TEXT column here, while xUtils stores a char as its integer code in an
        // INTEGER column.
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return type == byte[].class ? "BLOB" : "INTEGER";
    }

    /**
     * Only java.util.Date counts as a date here; xUtils also stores java.sql.Date fields, which
     * this stub skips.
     */
    private static boolean storable(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == byte[].class || type == Date.class
                || type == Boolean.class || type == Character.class || Number.class.isAssignableFrom(type)
                && type.getName().startsWith("java.lang.");
    }

    /** How one bean class maps to its table. */
    private static final class TableInfo {
        private static final HashMap<Class<?>, TableInfo> cache = new HashMap<>();

        final Class<?> beanType;
        final String name;
        final Field idField;
        final String idColumn;
        final boolean autoIncrement;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();

        private TableInfo(Class<?> type) throws DbException {
            beanType = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            name = tableAnnotation != null && !tableAnnotation.name().isEmpty()
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            Field id = null;
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // A field marked with xUtils' @Transient annotation is still stored here,
                    // whereas the library leaves it out.
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                            || f.isSynthetic() || !storable(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (f.getAnnotation(Id.class) != null) {
                        id = f;
                    } else {
                        fields.add(f);
                    }
                }
            }
            if (id == null) {
                for (Field f : fields) {
                    if (f.getName().equals("id") || f.getName().equals("_id")) {
                        id = f;
                    }
                }
                fields.remove(id);
            }
            if (id == null) {
                throw new DbException("no id field in " + type.getName());
            }
            idField = id;
            Id idAnnotation = id.getAnnotation(Id.class);
            idColumn = idAnnotation != null && !idAnnotation.column().isEmpty() ? idAnnotation.column() : id.getName();
            Class<?> idType = id.getType();
            autoIncrement = id.getAnnotation(NoAutoIncrement.class) == null
                    && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
            for (Field f : fields) {
                Column column = f.getAnnotation(Column.class);
                columns.put(column != null && !column.column().isEmpty() ? column.column() : f.getName(), f);
            }
        }

        static synchronized TableInfo of(Class<?> type) throws DbException {
            TableInfo info = cache.get(type);
            if (info == null) {
                info = new TableInfo(type);
                cache.put(type, info);
            }
            return info;
        }

        /** The entity's values, the id included or not, only the named columns when names != null. */
        ContentValues values(Object entity, boolean withId, List<String> names) throws DbException {
            ContentValues values = new ContentValues();
            try {
                if (withId) {
                    put(values, idColumn, idField.get(entity));
                }
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    if (names == null || names.contains(column.getKey())) {
                        put(values, column.getKey(), column.getValue().get(entity));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            return values;
        }

        private static void put(ContentValues values, String key, Object value) {
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(key, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).longValue());
            } else {
                values.put(key, value.toString());
            }
        }

        Object entity(Cursor cursor) throws ReflectiveOperationException {
            Object entity = newInstance();
            read(cursor, entity, idColumn, idField);
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                read(cursor, entity, column.getKey(), column.getValue());
            }
            return entity;
        }

        private Object newInstance() throws ReflectiveOperationException {
            Constructor<?> constructor = beanType.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }

        private void read(Cursor cursor, Object entity, String column, Field field) throws IllegalAccessException {
            int index = cursor.getColumnIndex(column);
            if (index < 0 || cursor.isNull(index)) {
                return;
            }
            Class<?> t = field.getType();
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                value = s.isEmpty() ? '\0' : s.charAt(0);
            } else if (t == Date.class) {
                value = new Date(cursor.getLong(index));
            } else {
                value = cursor.getBlob(index);
            }
            field.set(entity, value);
        }

        void set(Object entity, Field field, long value) throws IllegalAccessException {
            Class<?> t = field.getType();
            field.set(entity, t == int.class || t == Integer.class ? (Object) (int) value : (Object) value);
        }
    }
}
