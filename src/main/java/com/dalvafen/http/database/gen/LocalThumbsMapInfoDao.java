package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.LocalThumbsMapInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_THUMBS_MAP_INFO".
*/
public class LocalThumbsMapInfoDao extends AbstractDao<LocalThumbsMapInfo, Long> {

    public static final String TABLENAME = "LOCAL_THUMBS_MAP_INFO";

    /**
     * Properties of entity LocalThumbsMapInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Channel = new Property(2, int.class, "channel", false, "CHANNEL");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property IsPanoramaPreload = new Property(5, boolean.class, "isPanoramaPreload", false, "IS_PANORAMA_PRELOAD");
        public final static Property SourceWidth = new Property(6, int.class, "sourceWidth", false, "SOURCE_WIDTH");
        public final static Property SourceHeight = new Property(7, int.class, "sourceHeight", false, "SOURCE_HEIGHT");
    }

    private DaoSession daoSession;


    public LocalThumbsMapInfoDao(DaoConfig config) {
        super(config);
    }

    public LocalThumbsMapInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_THUMBS_MAP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"KEY\" TEXT," + // 1: key
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"PATH\" TEXT," + // 3: path
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"IS_PANORAMA_PRELOAD\" INTEGER NOT NULL ," + // 5: isPanoramaPreload
                "\"SOURCE_WIDTH\" INTEGER NOT NULL ," + // 6: sourceWidth
                "\"SOURCE_HEIGHT\" INTEGER NOT NULL );"); // 7: sourceHeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_THUMBS_MAP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalThumbsMapInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getChannel());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getIsPanoramaPreload() ? 1L: 0L);
        stmt.bindLong(7, entity.getSourceWidth());
        stmt.bindLong(8, entity.getSourceHeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalThumbsMapInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getChannel());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getIsPanoramaPreload() ? 1L: 0L);
        stmt.bindLong(7, entity.getSourceWidth());
        stmt.bindLong(8, entity.getSourceHeight());
    }

    @Override
    protected final void attachEntity(LocalThumbsMapInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalThumbsMapInfo readEntity(Cursor cursor, int offset) {
        LocalThumbsMapInfo entity = new LocalThumbsMapInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.getInt(offset + 2), // channel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getLong(offset + 4), // time
            cursor.getShort(offset + 5) != 0, // isPanoramaPreload
            cursor.getInt(offset + 6), // sourceWidth
            cursor.getInt(offset + 7) // sourceHeight
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalThumbsMapInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannel(cursor.getInt(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setIsPanoramaPreload(cursor.getShort(offset + 5) != 0);
        entity.setSourceWidth(cursor.getInt(offset + 6));
        entity.setSourceHeight(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalThumbsMapInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalThumbsMapInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalThumbsMapInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
