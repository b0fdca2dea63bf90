/*
 * Keeps finished speed tests in a local SQLite database, speedtest.db, as rows of the results
 * table, with every figure stored as text. SQLiteOpenHelper creates the table on first open, and
 * save inserts one SpeedTestRecord per call.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.SpeedTestRecord;

/**
 * Stores finished tests in the app's own database, one row each.
 */
public class ResultUploader extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "speedtest.db";
    public static final String TABLE = "results";

    public ResultUploader(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, network_type TEXT,"
                + " date TEXT, download TEXT, upload TEXT, ping TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(SpeedTestRecord record) {
        ContentValues values = new ContentValues();
        values.put("network_type", record.networkType);
        values.put("date", record.date);
        values.put("download", record.download);
        values.put("upload", record.upload);
        values.put("ping", record.ping);
        // Each save opens the writable database and closes it after the single insert, so no
        // connection is held between tests. The database file is first created by this call.
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values);
        db.close();
    }
}
