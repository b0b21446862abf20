/*
 * Opens the SQLite file CarDatabase.db at schema version 1. On first creation it builds a Location
 * table (coordinates plus two time columns) and a Boot table (two time columns), each keyed by an
 * autoincrement id.
 */
package cn.mellator.travel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mars.xlog.DFLog;

public class DBHelper extends SQLiteOpenHelper {

    private static final String name = "CarDatabase.db";
    private static final int version = 1;

    public DBHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DFLog.e("DBHelper", "onCreate");
        // SQLite gives "double" columns REAL affinity, and "long" columns NUMERIC affinity,
        // because "long" does not contain INT.
        db.execSQL("create table Location(id integer primary key autoincrement, latitude double,longitude double,time long,show_time long)");
        db.execSQL("create table Boot(id integer primary key autoincrement, time long,show_time long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs. A higher version number leaves the existing tables as they are.
        DFLog.e("DBHelper", "onUpgrade");
    }
}
