package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.LocalCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupJoinCameraInfo;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "LOCAL_CAMERA_INFO".
*/
public class LocalCameraInfoDao extends AbstractDao<LocalCameraInfo, Long> {

    public static final String TABLENAME = "LOCAL_CAMERA_INFO";

    /**
     * Properties of entity LocalCameraInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Device_id = new Property(1, long.class, "device_id", false, "DEVICE_ID");
        public final static Property Camera_id = new Property(2, int.class, "camera_id", false, "CAMERA_ID");
        public final static Property Channel = new Property(3, int.class, "channel", false, "CHANNEL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
    }

    private DaoSession daoSession;

    private Query<LocalCameraInfo> localDeviceInfo_CameralistQuery;
    private Query<LocalCameraInfo> localGroupInfo_CameralistQuery;

    public LocalCameraInfoDao(DaoConfig config) {
        super(config);
    }

    public LocalCameraInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_CAMERA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 1: device_id
                "\"CAMERA_ID\" INTEGER NOT NULL ," + // 2: camera_id
                "\"CHANNEL\" INTEGER NOT NULL ," + // 3: channel
                "\"NAME\" TEXT," + // 4: name
                "\"REMARK\" TEXT);"); // 5: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_CAMERA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalCameraInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getDevice_id());
        stmt.bindLong(3, entity.getCamera_id());
        stmt.bindLong(4, entity.getChannel());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalCameraInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getDevice_id());
        stmt.bindLong(3, entity.getCamera_id());
        stmt.bindLong(4, entity.getChannel());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
    }

    @Override
    protected final void attachEntity(LocalCameraInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalCameraInfo readEntity(Cursor cursor, int offset) {
        LocalCameraInfo entity = new LocalCameraInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // device_id
            cursor.getInt(offset + 2), // camera_id
            cursor.getInt(offset + 3), // channel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // remark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalCameraInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevice_id(cursor.getLong(offset + 1));
        entity.setCamera_id(cursor.getInt(offset + 2));
        entity.setChannel(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalCameraInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalCameraInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalCameraInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "cameralist" to-many relationship of LocalDeviceInfo. */
    public List<LocalCameraInfo> findByDeviceId(long device_id) {
        synchronized (this) {
            if (localDeviceInfo_CameralistQuery == null) {
                QueryBuilder<LocalCameraInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Device_id.eq(null));
                localDeviceInfo_CameralistQuery = queryBuilder.build();
            }
        }
        Query<LocalCameraInfo> query = localDeviceInfo_CameralistQuery.forCurrentThread();
        query.setParameter(0, device_id);
        return query.list();
    }

    /** Internal query to resolve the "cameralist" to-many relationship of LocalGroupInfo. */
    public List<LocalCameraInfo> findByGroupKey(Long group_key) {
        synchronized (this) {
            if (localGroupInfo_CameralistQuery == null) {
                QueryBuilder<LocalCameraInfo> queryBuilder = queryBuilder();
                queryBuilder.join(LocalGroupJoinCameraInfo.class, LocalGroupJoinCameraInfoDao.Properties.Camera_key)
                    .where(LocalGroupJoinCameraInfoDao.Properties.Group_key.eq(group_key));
                localGroupInfo_CameralistQuery = queryBuilder.build();
            }
        }
        Query<LocalCameraInfo> query = localGroupInfo_CameralistQuery.forCurrentThread();
        query.setParameter(0, group_key);
        return query.list();
    }

}
