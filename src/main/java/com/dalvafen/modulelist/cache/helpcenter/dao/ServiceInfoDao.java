package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterDbHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.CompanyCacheEntry;

/**
 * Table service: the support-center data cached per user, under a device or company id, or under
 * none (null) for the data of all of them.
 */
public class ServiceInfoDao {
    private static ServiceInfoDao instance;
    private final HelpCenterDbHelper helper;

    private ServiceInfoDao(Context context) {
        helper = HelpCenterDbHelper.getInstance(context);
    }

    public static synchronized ServiceInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceInfoDao(context);
        }
        return instance;
    }

    public CompanyCacheEntry query(String userId, String id) {
        String sql = "SELECT _id, user_id, esee_id, json, update_time FROM service WHERE user_id = ? AND "
                + (id == null ? "esee_id IS NULL" : "esee_id = ?") + " ORDER BY update_time DESC LIMIT 1";
        String[] args = id == null ? new String[]{userId} : new String[]{userId, id};
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CompanyCacheEntry entry = new CompanyCacheEntry();
            entry.setId(cursor.getLong(0));
            entry.setUserId(cursor.getString(1));
            entry.setCompanyId(cursor.getString(2));
            entry.setJson(cursor.getString(3));
            entry.setCreateTime(cursor.getLong(4));
            return entry;
        }
    }

    /**
     * Replaces the user's row for the same id; a row without a time is stamped now.
     */
    public void save(CompanyCacheEntry entry) {
        if (entry.getCreateTime() == null) {
            entry.setCreateTime(System.currentTimeMillis());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            if (entry.getCompanyId() == null) {
                db.delete("service", "user_id = ? AND esee_id IS NULL", new String[]{entry.getUserId()});
            } else {
                db.delete("service", "user_id = ? AND esee_id = ?", new String[]{entry.getUserId(), entry.getCompanyId()});
            }
            ContentValues values = new ContentValues();
            values.put("user_id", entry.getUserId());
            values.put("esee_id", entry.getCompanyId());
            values.put("json", entry.getJson());
            values.put("update_time", entry.getCreateTime());
            entry.setId(db.insert("service", null, values));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
