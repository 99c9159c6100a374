package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.Context;
import android.database.Cursor;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterDbHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.ServiceEntry;

/**
 * Table last_service: the service a user used last, per kind of support SDK.
 */
public class ServiceEntryDao {
    private static ServiceEntryDao instance;
    private final HelpCenterDbHelper helper;

    private ServiceEntryDao(Context context) {
        helper = HelpCenterDbHelper.getInstance(context);
    }

    public static synchronized ServiceEntryDao getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceEntryDao(context);
        }
        return instance;
    }

    public ServiceEntry query(String userId, int supportSdk) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT _id, user_id, service_id, service_name, support_sdk, json, update_time FROM last_service"
                        + " WHERE user_id = ? AND support_sdk = ? ORDER BY update_time DESC LIMIT 1",
                new String[]{userId, String.valueOf(supportSdk)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ServiceEntry entry = new ServiceEntry();
            entry.setId(cursor.getLong(0));
            entry.setUserId(cursor.getString(1));
            entry.setServiceId(cursor.getString(2));
            entry.setServiceName(cursor.getString(3));
            entry.setSupportSdk(cursor.getInt(4));
            entry.setJson(cursor.getString(5));
            entry.setUpdateTime(cursor.getLong(6));
            return entry;
        }
    }
}
