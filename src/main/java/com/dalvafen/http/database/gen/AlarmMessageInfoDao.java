package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.AlarmMessageInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ALARM_MESSAGE_INFO".
*/
public class AlarmMessageInfoDao extends AbstractDao<AlarmMessageInfo, Long> {

    public static final String TABLENAME = "ALARM_MESSAGE_INFO";

    /**
     * Properties of entity AlarmMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Eseeid = new Property(1, String.class, "eseeid", false, "ESEEID");
        public final static Property Channel = new Property(2, int.class, "channel", false, "CHANNEL");
        public final static Property DateStr = new Property(3, String.class, "dateStr", false, "DATE_STR");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property DevTime = new Property(5, long.class, "devTime", false, "DEV_TIME");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Flag = new Property(7, boolean.class, "flag", false, "FLAG");
        public final static Property LastReadCount = new Property(8, int.class, "lastReadCount", false, "LAST_READ_COUNT");
    }


    public AlarmMessageInfoDao(DaoConfig config) {
        super(config);
    }

    public AlarmMessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ESEEID\" TEXT," + // 1: eseeid
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"DATE_STR\" TEXT," + // 3: dateStr
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"DEV_TIME\" INTEGER NOT NULL ," + // 5: devTime
                "\"TYPE\" TEXT," + // 6: type
                "\"FLAG\" INTEGER NOT NULL ," + // 7: flag
                "\"LAST_READ_COUNT\" INTEGER NOT NULL );"); // 8: lastReadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmMessageInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String eseeid = entity.getEseeid();
        if (eseeid != null) {
            stmt.bindString(2, eseeid);
        }
        stmt.bindLong(3, entity.getChannel());
 
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(4, dateStr);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getDevTime());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getLastReadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmMessageInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String eseeid = entity.getEseeid();
        if (eseeid != null) {
            stmt.bindString(2, eseeid);
        }
        stmt.bindLong(3, entity.getChannel());
 
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(4, dateStr);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getDevTime());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getLastReadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmMessageInfo readEntity(Cursor cursor, int offset) {
        AlarmMessageInfo entity = new AlarmMessageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eseeid
            cursor.getInt(offset + 2), // channel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateStr
            cursor.getLong(offset + 4), // time
            cursor.getLong(offset + 5), // devTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.getShort(offset + 7) != 0, // flag
            cursor.getInt(offset + 8) // lastReadCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmMessageInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEseeid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannel(cursor.getInt(offset + 2));
        entity.setDateStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setDevTime(cursor.getLong(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlag(cursor.getShort(offset + 7) != 0);
        entity.setLastReadCount(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(AlarmMessageInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmMessageInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmMessageInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
