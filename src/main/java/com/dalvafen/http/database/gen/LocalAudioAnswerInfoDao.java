package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_AUDIO_ANSWER_INFO".
*/
public class LocalAudioAnswerInfoDao extends AbstractDao<LocalAudioAnswerInfo, Long> {

    public static final String TABLENAME = "LOCAL_AUDIO_ANSWER_INFO";

    /**
     * Properties of entity LocalAudioAnswerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property AudioNameCN = new Property(1, String.class, "audioNameCN", false, "AUDIO_NAME_CN");
        public final static Property AudioNameEN = new Property(2, String.class, "audioNameEN", false, "AUDIO_NAME_EN");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
    }


    public LocalAudioAnswerInfoDao(DaoConfig config) {
        super(config);
    }

    public LocalAudioAnswerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_AUDIO_ANSWER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"AUDIO_NAME_CN\" TEXT," + // 1: audioNameCN
                "\"AUDIO_NAME_EN\" TEXT," + // 2: audioNameEN
                "\"FILE_NAME\" TEXT);"); // 3: fileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_AUDIO_ANSWER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalAudioAnswerInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String audioNameCN = entity.getAudioNameCN();
        if (audioNameCN != null) {
            stmt.bindString(2, audioNameCN);
        }
 
        String audioNameEN = entity.getAudioNameEN();
        if (audioNameEN != null) {
            stmt.bindString(3, audioNameEN);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalAudioAnswerInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String audioNameCN = entity.getAudioNameCN();
        if (audioNameCN != null) {
            stmt.bindString(2, audioNameCN);
        }
 
        String audioNameEN = entity.getAudioNameEN();
        if (audioNameEN != null) {
            stmt.bindString(3, audioNameEN);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalAudioAnswerInfo readEntity(Cursor cursor, int offset) {
        LocalAudioAnswerInfo entity = new LocalAudioAnswerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // audioNameCN
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audioNameEN
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // fileName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalAudioAnswerInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioNameCN(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudioNameEN(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalAudioAnswerInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalAudioAnswerInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalAudioAnswerInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
