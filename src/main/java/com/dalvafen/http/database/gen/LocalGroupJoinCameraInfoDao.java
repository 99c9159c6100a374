package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.LocalGroupJoinCameraInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_GROUP_JOIN_CAMERA_INFO".
*/
public class LocalGroupJoinCameraInfoDao extends AbstractDao<LocalGroupJoinCameraInfo, Long> {

    public static final String TABLENAME = "LOCAL_GROUP_JOIN_CAMERA_INFO";

    /**
     * Properties of entity LocalGroupJoinCameraInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Group_key = new Property(1, Long.class, "group_key", false, "GROUP_KEY");
        public final static Property Group_id = new Property(2, long.class, "group_id", false, "GROUP_ID");
        public final static Property Camera_key = new Property(3, Long.class, "camera_key", false, "CAMERA_KEY");
        public final static Property Camera_id = new Property(4, long.class, "camera_id", false, "CAMERA_ID");
    }


    public LocalGroupJoinCameraInfoDao(DaoConfig config) {
        super(config);
    }

    public LocalGroupJoinCameraInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_GROUP_JOIN_CAMERA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GROUP_KEY\" INTEGER," + // 1: group_key
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: group_id
                "\"CAMERA_KEY\" INTEGER," + // 3: camera_key
                "\"CAMERA_ID\" INTEGER NOT NULL );"); // 4: camera_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_GROUP_JOIN_CAMERA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalGroupJoinCameraInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long group_key = entity.getGroup_key();
        if (group_key != null) {
            stmt.bindLong(2, group_key);
        }
        stmt.bindLong(3, entity.getGroup_id());
 
        Long camera_key = entity.getCamera_key();
        if (camera_key != null) {
            stmt.bindLong(4, camera_key);
        }
        stmt.bindLong(5, entity.getCamera_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalGroupJoinCameraInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long group_key = entity.getGroup_key();
        if (group_key != null) {
            stmt.bindLong(2, group_key);
        }
        stmt.bindLong(3, entity.getGroup_id());
 
        Long camera_key = entity.getCamera_key();
        if (camera_key != null) {
            stmt.bindLong(4, camera_key);
        }
        stmt.bindLong(5, entity.getCamera_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalGroupJoinCameraInfo readEntity(Cursor cursor, int offset) {
        LocalGroupJoinCameraInfo entity = new LocalGroupJoinCameraInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // group_key
            cursor.getLong(offset + 2), // group_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // camera_key
            cursor.getLong(offset + 4) // camera_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalGroupJoinCameraInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_key(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroup_id(cursor.getLong(offset + 2));
        entity.setCamera_key(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCamera_id(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalGroupJoinCameraInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalGroupJoinCameraInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalGroupJoinCameraInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
