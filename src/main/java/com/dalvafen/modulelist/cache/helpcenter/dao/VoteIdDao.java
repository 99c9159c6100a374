package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Table kf5_im_device_receive_hello: the ids of the chat messages a user has already been shown.
 */
public class VoteIdDao {
    private static VoteIdDao instance;
    private final HelpCenterDbHelper helper;

    private VoteIdDao(Context context) {
        helper = HelpCenterDbHelper.getInstance(context);
    }

    public static synchronized VoteIdDao getInstance(Context context) {
        if (instance == null) {
            instance = new VoteIdDao(context);
        }
        return instance;
    }

    public void insert(long userId, long messageId) {
        ContentValues values = new ContentValues();
        values.put("kf5_user_id", userId);
        values.put("message_id", messageId);
        helper.getWritableDatabase().insert("kf5_im_device_receive_hello", null, values);
    }

    public List<Long> queryIds(long userId) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT message_id FROM kf5_im_device_receive_hello WHERE kf5_user_id = ? ORDER BY _id",
                new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }
}
