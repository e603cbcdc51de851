/*
 * Every public method is static synchronized on the class, so saves, loads and deletes from
 * different threads run one at a time against a single lazily created helper. save appends a row
 * stamped with the current time. load reads rows back in id order and splits them into an
 * EventBatch by type.
 */
package cn.veltelio.common.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite queue of upload bodies that could not be sent. Type "0" is a tracking batch, "1" a cbt
 * event; rows stay until delete is called with their id.
 */
public class EventStore {
    private static final String TABLE = "mw_events";
    private static DbHelper helper;

    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            // The application context keeps this static field from holding whatever Context the
            // first caller passed.
            helper = new DbHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void save(Context context, String json, String type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("body", json);
        // Stored with each row, but load does not read it.
        values.put("time", System.currentTimeMillis());
        db(context).insert(TABLE, null, values);
    }

    /**
     * Oldest rows first; a negative limit loads all rows.
     */
    public static synchronized EventBatch load(Context context, long limit) {
        EventBatch batch = new EventBatch();
        Cursor cursor = db(context).query(TABLE, new String[]{"id", "type", "body"}, null, null, null, null,
                "id", limit < 0 ? null : String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // Any type other than "1", including "0" or null, goes into the tracking lists.
                if ("1".equals(cursor.getString(1))) {
                    batch.cbtIds.add(cursor.getString(0));
                    batch.cbtBodies.add(cursor.getString(2));
                } else {
                    batch.trackingIds.add(cursor.getString(0));
                    batch.trackingBodies.add(cursor.getString(2));
                }
            }
        } finally {
            cursor.close();
        }
        return batch;
    }

    public static synchronized void delete(Context context, String id) {
        db(context).delete(TABLE, "id = ?", new String[]{id});
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "mw_events.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, body TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops every queued row instead of migrating it.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
