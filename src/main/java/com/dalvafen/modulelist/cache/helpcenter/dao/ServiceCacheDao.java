package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterDbHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.AreaCacheEntry;

/**
 * Table app_services_info: the service list cached per user, company and area.
 */
public class ServiceCacheDao {
    private static ServiceCacheDao instance;
    private final HelpCenterDbHelper helper;

    private ServiceCacheDao(Context context) {
        helper = HelpCenterDbHelper.getInstance(context);
    }

    public static synchronized ServiceCacheDao getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceCacheDao(context);
        }
        return instance;
    }

    public AreaCacheEntry query(String userId, String companyId, String area) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT _id, user_id, company_id, area, json, update_time FROM app_services_info"
                        + " WHERE user_id = ? AND company_id = ? AND area = ? ORDER BY update_time DESC LIMIT 1",
                new String[]{userId, companyId, area})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AreaCacheEntry entry = new AreaCacheEntry();
            entry.setId(cursor.getLong(0));
            entry.setUserId(cursor.getString(1));
            entry.setCompanyId(cursor.getString(2));
            entry.setArea(cursor.getString(3));
            entry.setJson(cursor.getString(4));
            entry.setUpdateTime(cursor.getLong(5));
            return entry;
        }
    }

    /**
     * One row per user, company and area: an older row is replaced.
     */
    public void save(AreaCacheEntry entry) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("app_services_info", "user_id = ? AND company_id = ? AND area = ?",
                    new String[]{entry.getUserId(), entry.getCompanyId(), entry.getArea()});
            ContentValues values = new ContentValues();
            values.put("user_id", entry.getUserId());
            values.put("company_id", entry.getCompanyId());
            values.put("area", entry.getArea());
            values.put("json", entry.getJson());
            values.put("update_time", entry.getUpdateTime());
            entry.setId(db.insert("app_services_info", null, values));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
