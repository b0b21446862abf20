/*
 * Stores location points and boot times in the SQLite tables Location and Boot through DBHelper,
 * and reads them back under a show-once-per-day rule. New rows get show_time = SHOW_TIME_NORMAL.
 * The load methods compare each row with a reference time taken from the last known location, or
 * the current time if there is none. A row is stamped with that time when first shown and deleted
 * once its stamp no longer compares as TODAY. The delete methods empty a table and reset its id
 * sequence.
 */
package cn.mellator.travel.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import cn.mellator.travel.bean.LocationInfo;
import cn.mellator.travel.db.DBHelper;
import cn.mellator.travel.utils.LocationDataManager;
import cn.mellator.travel.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库相关操作service
 */

public class DatabaseService {
    /**
     * The TimeUtil.isYesterday result that the load methods treat as the same day as the reference
     * time.
     */
    private static final int TODAY = -1;
    /**
     * Marks a row as not yet shown; the load methods replace it with the reference timestamp when
     * the row is first returned.
     */
    private static final int SHOW_TIME_NORMAL = -1;
    private DBHelper dbHelper;
    private Context context;

    public DatabaseService(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
    }

    /**
     * 获取历史定位数据数目
     */
    public int getLocationDataCount() {
        // Only the cursor's row count is used before it is closed.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from Location", new String[]{});
        // Only the row count is needed, so the cursor is closed right after counting.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 获取历史开机数据数目
     */
    public int getBootDataCount() {
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from Boot", new String[]{});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 保存定位点数据
     */
    public void saveLocations2DB(List<LocationInfo> saveDatas) {
        // One ContentValues is reused, and each pass overwrites all four keys, so every insert
        // carries only the current item's values. An empty list inserts nothing.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < saveDatas.size(); i++) {
            LocationInfo locationInfo = saveDatas.get(i);
            cv.put("latitude", locationInfo.getLat());
            cv.put("longitude", locationInfo.getLon());
            cv.put("time", locationInfo.getTime());
            cv.put("show_time", SHOW_TIME_NORMAL);
            dbHelper.getWritableDatabase().insert("Location", null, cv);// 插入数据
        }
    }

    public List<LocationInfo> loadLocationsFromDB() {
        // Reference time for every day comparison below: the last location's timestamp, or the
        // current time when there is no location.
        final Location location = LocationDataManager.getLastLocation(context);
        long locationTime = 0;
        if (location != null) {
            locationTime = location.getTime();
        } else {
            locationTime = System.currentTimeMillis();
        }
        List<LocationInfo> displayDataList = new ArrayList<>();
        ContentValues values = new ContentValues();
        // Columns are read by position, so the Location table must keep the order id, latitude,
        // longitude, time, show_time.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from Location", new String[]{});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            double latitude = cursor.getDouble(1);
            double longitude = cursor.getDouble(2);
            long dateTime = cursor.getLong(3);
            long displayTime = cursor.getLong(4);

            // Example: an unstamped row whose comparison gives anything but -1 is listed and
            // stamped with locationTime. On a later call its stamp is compared instead: -1 lists
            // it again, and any other value deletes it.
            int delay_days = TimeUtil.isYesterday(new Date(dateTime), new Date(locationTime));
            if (displayTime == SHOW_TIME_NORMAL) {
                if (delay_days != TODAY) {//检查记录时间是否在今天
                    LocationInfo locationInfo = new LocationInfo(latitude, longitude, dateTime);
                    displayDataList.add(locationInfo);
                    // values only ever holds this one key with the same locationTime, so every
                    // update in this call writes the same stamp.
                    values.put("show_time", locationTime);
                    dbHelper.getWritableDatabase().update("Location", values, "id=?", new String[]{String.valueOf(id)});  // 将修改过的数据更新到数据库
                }
            } else {//检查是否已经展示
                // The stamp, not the record time, decides whether an already shown row stays
                // visible or expires.
                int delay_days_show = TimeUtil.isYesterday(new Date(displayTime), new Date(locationTime));
                if (delay_days_show != TODAY) {//检查记录时间是否在今天
                    dbHelper.getWritableDatabase().delete("Location", "id=?", new String[]{String.valueOf(id)});  // 将过期数据从数据库删除
                } else {
                    LocationInfo locationInfo = new LocationInfo(latitude, longitude, dateTime);
                    displayDataList.add(locationInfo);
                }
            }
        }
        cursor.close();
        return displayDataList;
    }

    /**
     * 保存开机数据
     */
    public void saveBootTime2BD(long time) {
        ContentValues cv = new ContentValues();
        cv.put("time", time);
        cv.put("show_time", SHOW_TIME_NORMAL);
        dbHelper.getWritableDatabase().insert("Boot", null, cv);
    }

    /**
     * Applies the same stamp-and-expire rule as loadLocationsFromDB to Boot rows, but returns the
     * number of rows that would be shown instead of the rows themselves.
     */
    public int loadBootCountFromBD() {
        final Location location = LocationDataManager.getLastLocation(context);
        long locationTime = 0;
        if (location != null) {
            locationTime = location.getTime();
        } else {
            locationTime = System.currentTimeMillis();
        }
        ContentValues values = new ContentValues();
        int i = 0;
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from Boot", new String[]{});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            // Boot columns are read by position as id, time, show_time.
            long dateTime = cursor.getLong(1);
            long displayTime = cursor.getLong(2);

            int delay_days = TimeUtil.isYesterday(new Date(dateTime), new Date(locationTime));
            if (displayTime == SHOW_TIME_NORMAL) {
                if (delay_days != TODAY) {
                    i++;
                    values.put("show_time", locationTime);
                    dbHelper.getWritableDatabase()
                            .update("Boot", values, "id=?", new String[]{String.valueOf(id)});
                }
            } else {//检查是否已经展示
                int delay_days_show = TimeUtil.isYesterday(new Date(displayTime), new Date(locationTime));
                if (delay_days_show != TODAY) {//检查记录时间是否在今天
                    dbHelper.getWritableDatabase()
                            .delete("Boot", "id=?", new String[]{String.valueOf(id)});
                } else {
                    i++;
                }
            }
        }
        cursor.close();
        return i;
    }

    /**
     * 清空定位表数据
     */
    public void deleteLocationData() {
        // Resetting the sqlite_sequence entry makes AUTOINCREMENT ids start again from 1 after the
        // following delete empties the table.
        dbHelper.getReadableDatabase().execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'Location'");
        dbHelper.getWritableDatabase().execSQL("delete from Location");
    }

    /**
     * 清空开机表数据
     */
    public void deleteBootData() {
        // Same reset as for Location, applied to the Boot table's sequence before its rows are
        // removed.
        dbHelper.getReadableDatabase().execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'Boot'");
        dbHelper.getWritableDatabase().execSQL("delete from Boot");
    }

    public void close() {
        // Releases the helper's database connection; the helper is created in the constructor, so
        // later calls reuse the same DBHelper.
        dbHelper.close();
    }
}
