package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.LocalListInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_LIST_INFO".
*/
public class LocalListInfoDao extends AbstractDao<LocalListInfo, Long> {

    public static final String TABLENAME = "LOCAL_LIST_INFO";

    /**
     * Properties of entity LocalListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property TokenMD5 = new Property(1, String.class, "tokenMD5", false, "TOKEN_MD5");
        public final static Property DeviceList = new Property(2, String.class, "deviceList", false, "DEVICE_LIST");
        public final static Property DemoList = new Property(3, String.class, "demoList", false, "DEMO_LIST");
        public final static Property PrivateStore = new Property(4, String.class, "privateStore", false, "PRIVATE_STORE");
        public final static Property GroupList = new Property(5, String.class, "groupList", false, "GROUP_LIST");
        public final static Property DeviceListV3 = new Property(6, String.class, "deviceListV3", false, "DEVICE_LIST_V3");
    }


    public LocalListInfoDao(DaoConfig config) {
        super(config);
    }

    public LocalListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_LIST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"TOKEN_MD5\" TEXT," + // 1: tokenMD5
                "\"DEVICE_LIST\" TEXT," + // 2: deviceList
                "\"DEMO_LIST\" TEXT," + // 3: demoList
                "\"PRIVATE_STORE\" TEXT," + // 4: privateStore
                "\"GROUP_LIST\" TEXT," + // 5: groupList
                "\"DEVICE_LIST_V3\" TEXT);"); // 6: deviceListV3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalListInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String tokenMD5 = entity.getTokenMD5();
        if (tokenMD5 != null) {
            stmt.bindString(2, tokenMD5);
        }
 
        String deviceList = entity.getDeviceList();
        if (deviceList != null) {
            stmt.bindString(3, deviceList);
        }
 
        String demoList = entity.getDemoList();
        if (demoList != null) {
            stmt.bindString(4, demoList);
        }
 
        String privateStore = entity.getPrivateStore();
        if (privateStore != null) {
            stmt.bindString(5, privateStore);
        }
 
        String groupList = entity.getGroupList();
        if (groupList != null) {
            stmt.bindString(6, groupList);
        }
 
        String deviceListV3 = entity.getDeviceListV3();
        if (deviceListV3 != null) {
            stmt.bindString(7, deviceListV3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalListInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String tokenMD5 = entity.getTokenMD5();
        if (tokenMD5 != null) {
            stmt.bindString(2, tokenMD5);
        }
 
        String deviceList = entity.getDeviceList();
        if (deviceList != null) {
            stmt.bindString(3, deviceList);
        }
 
        String demoList = entity.getDemoList();
        if (demoList != null) {
            stmt.bindString(4, demoList);
        }
 
        String privateStore = entity.getPrivateStore();
        if (privateStore != null) {
            stmt.bindString(5, privateStore);
        }
 
        String groupList = entity.getGroupList();
        if (groupList != null) {
            stmt.bindString(6, groupList);
        }
 
        String deviceListV3 = entity.getDeviceListV3();
        if (deviceListV3 != null) {
            stmt.bindString(7, deviceListV3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalListInfo readEntity(Cursor cursor, int offset) {
        LocalListInfo entity = new LocalListInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tokenMD5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceList
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // demoList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // privateStore
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupList
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // deviceListV3
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalListInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTokenMD5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDemoList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrivateStore(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceListV3(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalListInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalListInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalListInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
