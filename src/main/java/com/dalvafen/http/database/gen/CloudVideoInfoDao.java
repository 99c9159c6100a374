package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CLOUD_VIDEO_INFO".
*/
public class CloudVideoInfoDao extends AbstractDao<CloudVideoInfo, Long> {

    public static final String TABLENAME = "CLOUD_VIDEO_INFO";

    /**
     * Properties of entity CloudVideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MediaCachePath = new Property(1, String.class, "mediaCachePath", false, "MEDIA_CACHE_PATH");
        public final static Property StartTime = new Property(2, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, String.class, "endTime", false, "END_TIME");
        public final static Property Duration = new Property(4, int.class, "duration", false, "DURATION");
        public final static Property CacheSize = new Property(5, long.class, "cacheSize", false, "CACHE_SIZE");
        public final static Property SplicingResult = new Property(6, String.class, "SplicingResult", false, "SPLICING_RESULT");
        public final static Property CacheStat = new Property(7, Integer.class, "cacheStat", false, "CACHE_STAT");
        public final static Property M3u8ListCount = new Property(8, Integer.class, "m3u8ListCount", false, "M3U8_LIST_COUNT");
        public final static Property CompleteTs = new Property(9, String.class, "completeTs", false, "COMPLETE_TS");
    }


    public CloudVideoInfoDao(DaoConfig config) {
        super(config);
    }

    public CloudVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_VIDEO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"MEDIA_CACHE_PATH\" TEXT," + // 1: mediaCachePath
                "\"START_TIME\" TEXT," + // 2: startTime
                "\"END_TIME\" TEXT," + // 3: endTime
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"CACHE_SIZE\" INTEGER NOT NULL ," + // 5: cacheSize
                "\"SPLICING_RESULT\" TEXT," + // 6: SplicingResult
                "\"CACHE_STAT\" INTEGER," + // 7: cacheStat
                "\"M3U8_LIST_COUNT\" INTEGER," + // 8: m3u8ListCount
                "\"COMPLETE_TS\" TEXT);"); // 9: completeTs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_VIDEO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudVideoInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String mediaCachePath = entity.getMediaCachePath();
        if (mediaCachePath != null) {
            stmt.bindString(2, mediaCachePath);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(3, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(4, endTime);
        }
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getCacheSize());
 
        String SplicingResult = entity.getSplicingResult();
        if (SplicingResult != null) {
            stmt.bindString(7, SplicingResult);
        }
 
        Integer cacheStat = entity.getCacheStat();
        if (cacheStat != null) {
            stmt.bindLong(8, cacheStat);
        }
 
        Integer m3u8ListCount = entity.getM3u8ListCount();
        if (m3u8ListCount != null) {
            stmt.bindLong(9, m3u8ListCount);
        }
 
        String completeTs = entity.getCompleteTs();
        if (completeTs != null) {
            stmt.bindString(10, completeTs);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudVideoInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String mediaCachePath = entity.getMediaCachePath();
        if (mediaCachePath != null) {
            stmt.bindString(2, mediaCachePath);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(3, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(4, endTime);
        }
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getCacheSize());
 
        String SplicingResult = entity.getSplicingResult();
        if (SplicingResult != null) {
            stmt.bindString(7, SplicingResult);
        }
 
        Integer cacheStat = entity.getCacheStat();
        if (cacheStat != null) {
            stmt.bindLong(8, cacheStat);
        }
 
        Integer m3u8ListCount = entity.getM3u8ListCount();
        if (m3u8ListCount != null) {
            stmt.bindLong(9, m3u8ListCount);
        }
 
        String completeTs = entity.getCompleteTs();
        if (completeTs != null) {
            stmt.bindString(10, completeTs);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CloudVideoInfo readEntity(Cursor cursor, int offset) {
        CloudVideoInfo entity = new CloudVideoInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mediaCachePath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endTime
            cursor.getInt(offset + 4), // duration
            cursor.getLong(offset + 5), // cacheSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // SplicingResult
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // cacheStat
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // m3u8ListCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // completeTs
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudVideoInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaCachePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.getInt(offset + 4));
        entity.setCacheSize(cursor.getLong(offset + 5));
        entity.setSplicingResult(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCacheStat(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setM3u8ListCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCompleteTs(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(CloudVideoInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudVideoInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudVideoInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
