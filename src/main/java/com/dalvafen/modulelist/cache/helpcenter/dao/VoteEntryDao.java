package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterDbHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.AnswerVoteEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Table kf5_message_answer: a user's votes on chat answers, one per user and answer.
 */
public class VoteEntryDao {
    private static final String COLUMNS = "_id, kf5_user_id, answer_id, question_id, vote_type, question_message";
    private static VoteEntryDao instance;
    private final HelpCenterDbHelper helper;

    private VoteEntryDao(Context context) {
        helper = HelpCenterDbHelper.getInstance(context);
    }

    public static synchronized VoteEntryDao getInstance(Context context) {
        if (instance == null) {
            instance = new VoteEntryDao(context);
        }
        return instance;
    }

    public void save(AnswerVoteEntry entry) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            String[] key = {String.valueOf(entry.getUserId()), String.valueOf(entry.getAnswerId())};
            db.delete("kf5_message_answer", "kf5_user_id = ? AND answer_id = ?", key);
            ContentValues values = new ContentValues();
            values.put("kf5_user_id", entry.getUserId());
            values.put("answer_id", entry.getAnswerId());
            values.put("question_id", entry.getQuestionId());
            values.put("vote_type", entry.getVoteType());
            values.put("question_message", entry.getQuestionMessage());
            entry.setId(db.insert("kf5_message_answer", null, values));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public AnswerVoteEntry query(long userId, long answerId) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT " + COLUMNS + " FROM kf5_message_answer WHERE kf5_user_id = ? AND answer_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(answerId)})) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    public List<AnswerVoteEntry> queryByUserId(long userId) {
        List<AnswerVoteEntry> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT " + COLUMNS + " FROM kf5_message_answer WHERE kf5_user_id = ? ORDER BY _id",
                new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    private static AnswerVoteEntry read(Cursor cursor) {
        AnswerVoteEntry entry = new AnswerVoteEntry();
        entry.setId(cursor.getLong(0));
        entry.setUserId(cursor.getLong(1));
        entry.setAnswerId(cursor.getLong(2));
        entry.setQuestionId(cursor.getLong(3));
        entry.setVoteType(cursor.getInt(4));
        entry.setQuestionMessage(cursor.getString(5));
        return entry;
    }
}
