package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.LocalGroupInfo;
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
 * DAO for table "LOCAL_GROUP_INFO".
*/
public class LocalGroupInfoDao extends AbstractDao<LocalGroupInfo, Long> {

    public static final String TABLENAME = "LOCAL_GROUP_INFO";

    /**
     * Properties of entity LocalGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Group_id = new Property(1, long.class, "group_id", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Camera_count = new Property(4, int.class, "camera_count", false, "CAMERA_COUNT");
    }

    private DaoSession daoSession;

    private Query<LocalGroupInfo> localCameraInfo_GrouplistQuery;

    public LocalGroupInfoDao(DaoConfig config) {
        super(config);
    }

    public LocalGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: group_id
                "\"NAME\" TEXT," + // 2: name
                "\"REMARK\" TEXT," + // 3: remark
                "\"CAMERA_COUNT\" INTEGER NOT NULL );"); // 4: camera_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalGroupInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getGroup_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        stmt.bindLong(5, entity.getCamera_count());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalGroupInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getGroup_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        stmt.bindLong(5, entity.getCamera_count());
    }

    @Override
    protected final void attachEntity(LocalGroupInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalGroupInfo readEntity(Cursor cursor, int offset) {
        LocalGroupInfo entity = new LocalGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.getInt(offset + 4) // camera_count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalGroupInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCamera_count(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalGroupInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalGroupInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalGroupInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "grouplist" to-many relationship of LocalCameraInfo. */
    public List<LocalGroupInfo> findGroupsByCameraKey(Long camera_key) {
        synchronized (this) {
            if (localCameraInfo_GrouplistQuery == null) {
                QueryBuilder<LocalGroupInfo> queryBuilder = queryBuilder();
                queryBuilder.join(LocalGroupJoinCameraInfo.class, LocalGroupJoinCameraInfoDao.Properties.Group_key)
                    .where(LocalGroupJoinCameraInfoDao.Properties.Camera_key.eq(camera_key));
                localCameraInfo_GrouplistQuery = queryBuilder.build();
            }
        }
        Query<LocalGroupInfo> query = localCameraInfo_GrouplistQuery.forCurrentThread();
        query.setParameter(0, camera_key);
        return query.list();
    }

}
