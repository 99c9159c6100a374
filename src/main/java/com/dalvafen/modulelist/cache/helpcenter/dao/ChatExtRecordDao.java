package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterDbHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.RecordEntry;

/**
 * Table customer_service_config: the chat configuration per company (the record's userId) and
 * area or language (its title), stored as JSON text.
 */
public class ChatExtRecordDao {
    private static ChatExtRecordDao instance;
    private final HelpCenterDbHelper helper;

    private ChatExtRecordDao(Context context) {
        helper = HelpCenterDbHelper.getInstance(context);
    }

    public static synchronized ChatExtRecordDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChatExtRecordDao(context);
        }
        return instance;
    }

    public RecordEntry query(String companyId, String area) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT _id, company_id, area, json, update_time FROM customer_service_config"
                        + " WHERE company_id = ? AND area = ? ORDER BY update_time DESC LIMIT 1",
                new String[]{companyId, area})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            RecordEntry record = new RecordEntry();
            record.setId(cursor.getLong(0));
            record.setUserId(cursor.getString(1));
            record.setTitle(cursor.getString(2));
            record.setContent(cursor.getString(3));
            record.setTimestamp(cursor.getLong(4));
            return record;
        }
    }

    public void save(RecordEntry record) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("customer_service_config", "company_id = ? AND area = ?",
                    new String[]{record.getUserId(), record.getTitle()});
            ContentValues values = new ContentValues();
            values.put("company_id", record.getUserId());
            values.put("area", record.getTitle());
            values.put("json", record.getContent());
            values.put("update_time", record.getTimestamp());
            record.setId(db.insert("customer_service_config", null, values));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
