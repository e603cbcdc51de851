/*
 * Keeps at most one row per table: save deletes and inserts in one transaction, and load reads the
 * newest row back into a new bean by reflection. Schemas come from the classes passed to init,
 * whose public non-static fields become columns, String as TEXT and any other type as INTEGER.
 * getInstance returns null until init has run.
 */
package com.jalveren.gamesdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A small SQLite store with one table per bean class; each public field of the bean is a column.
 */
public class DbManager extends SQLiteOpenHelper {
    private static DbManager instance;
    private final Class[] tables;

    private DbManager(Context context, String dbName, int version, Class[] tables) {
        super(context, dbName, null, version);
        this.tables = tables;
    }

    /**
     * Each call replaces the singleton; the tables are created only when SQLite first opens a
     * database file that does not exist yet.
     */
    public static synchronized void init(String dbName, int version, Class[] tables, Context appCtx) {
        instance = new DbManager(appCtx, dbName, version, tables);
    }

    public static synchronized DbManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class table : tables) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table.getSimpleName())
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            // For UserToken this builds CREATE TABLE UserToken (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, userInfo TEXT, time INTEGER), with the columns in the order getFields
            // returns them.
            for (Field field : columns(table)) {
                sql.append(", ").append(field.getName())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every table and rebuilds it, so all saved rows are lost.
        for (Class table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table.getSimpleName());
        }
        onCreate(db);
    }

    /** Replaces every row of the bean's table with this one. */
    public void save(Object bean) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(bean.getClass())) {
            Object value = field.get(bean);
            // A null field is left out, so its column stays NULL; any non-String value must be a
            // Number, or the cast throws.
            if (value instanceof String) {
                values.put(field.getName(), (String) value);
            } else if (value != null) {
                values.put(field.getName(), ((Number) value).longValue());
            }
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(bean.getClass().getSimpleName(), null, null);
            db.insert(bean.getClass().getSimpleName(), null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The saved row of the bean's table, or null when there is none. */
    public <T> T load(Class<T> table) throws Exception {
        // Returns the newest row by _id, limited to one; try-with-resources closes the cursor on
        // every path.
        try (Cursor cursor = getReadableDatabase().query(table.getSimpleName(), null, null, null, null, null, "_id DESC", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The bean class needs a no-argument constructor that can be called from here.
            T bean = table.getDeclaredConstructor().newInstance();
            for (Field field : columns(table)) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                if (field.getType() == String.class) {
                    field.set(bean, cursor.getString(index));
                } else {
                    // Non-String fields are set with setLong, so each must be a type that accepts
                    // a long, such as long.
                    field.setLong(bean, cursor.getLong(index));
                }
            }
            return bean;
        }
    }

    /**
     * Public fields include inherited ones; static fields are skipped so that constants never
     * become columns.
     */
    private static java.util.List<Field> columns(Class table) {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Field field : table.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }
}
