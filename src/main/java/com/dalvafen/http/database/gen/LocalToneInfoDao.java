package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_TONE_INFO".
*/
public class LocalToneInfoDao extends AbstractDao<LocalToneInfo, Long> {

    public static final String TABLENAME = "LOCAL_TONE_INFO";

    /**
     * Properties of entity LocalToneInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Eseeid = new Property(1, String.class, "eseeid", false, "ESEEID");
        public final static Property ToneIndex = new Property(2, int.class, "toneIndex", false, "TONE_INDEX");
        public final static Property ToneId = new Property(3, String.class, "toneId", false, "TONE_ID");
        public final static Property ToneNameCN = new Property(4, String.class, "toneNameCN", false, "TONE_NAME_CN");
        public final static Property ToneNameEN = new Property(5, String.class, "toneNameEN", false, "TONE_NAME_EN");
        public final static Property FromRecorder = new Property(6, boolean.class, "fromRecorder", false, "FROM_RECORDER");
        public final static Property ChannelIndex = new Property(7, int.class, "channelIndex", false, "CHANNEL_INDEX");
    }


    public LocalToneInfoDao(DaoConfig config) {
        super(config);
    }

    public LocalToneInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_TONE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ESEEID\" TEXT," + // 1: eseeid
                "\"TONE_INDEX\" INTEGER NOT NULL ," + // 2: toneIndex
                "\"TONE_ID\" TEXT," + // 3: toneId
                "\"TONE_NAME_CN\" TEXT," + // 4: toneNameCN
                "\"TONE_NAME_EN\" TEXT," + // 5: toneNameEN
                "\"FROM_RECORDER\" INTEGER NOT NULL ," + // 6: fromRecorder
                "\"CHANNEL_INDEX\" INTEGER NOT NULL );"); // 7: channelIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_TONE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalToneInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String eseeid = entity.getEseeid();
        if (eseeid != null) {
            stmt.bindString(2, eseeid);
        }
        stmt.bindLong(3, entity.getToneIndex());
 
        String toneId = entity.getToneId();
        if (toneId != null) {
            stmt.bindString(4, toneId);
        }
 
        String toneNameCN = entity.getToneNameCN();
        if (toneNameCN != null) {
            stmt.bindString(5, toneNameCN);
        }
 
        String toneNameEN = entity.getToneNameEN();
        if (toneNameEN != null) {
            stmt.bindString(6, toneNameEN);
        }
        stmt.bindLong(7, entity.getFromRecorder() ? 1L: 0L);
        stmt.bindLong(8, entity.getChannelIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalToneInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String eseeid = entity.getEseeid();
        if (eseeid != null) {
            stmt.bindString(2, eseeid);
        }
        stmt.bindLong(3, entity.getToneIndex());
 
        String toneId = entity.getToneId();
        if (toneId != null) {
            stmt.bindString(4, toneId);
        }
 
        String toneNameCN = entity.getToneNameCN();
        if (toneNameCN != null) {
            stmt.bindString(5, toneNameCN);
        }
 
        String toneNameEN = entity.getToneNameEN();
        if (toneNameEN != null) {
            stmt.bindString(6, toneNameEN);
        }
        stmt.bindLong(7, entity.getFromRecorder() ? 1L: 0L);
        stmt.bindLong(8, entity.getChannelIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalToneInfo readEntity(Cursor cursor, int offset) {
        LocalToneInfo entity = new LocalToneInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eseeid
            cursor.getInt(offset + 2), // toneIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toneId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toneNameCN
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // toneNameEN
            cursor.getShort(offset + 6) != 0, // fromRecorder
            cursor.getInt(offset + 7) // channelIndex
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalToneInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEseeid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToneIndex(cursor.getInt(offset + 2));
        entity.setToneId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToneNameCN(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToneNameEN(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFromRecorder(cursor.getShort(offset + 6) != 0);
        entity.setChannelIndex(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalToneInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalToneInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalToneInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
