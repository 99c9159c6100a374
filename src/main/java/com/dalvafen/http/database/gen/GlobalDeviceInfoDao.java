package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GLOBAL_DEVICE_INFO".
*/
public class GlobalDeviceInfoDao extends AbstractDao<GlobalDeviceInfo, Long> {

    public static final String TABLENAME = "GLOBAL_DEVICE_INFO";

    /**
     * Properties of entity GlobalDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Connectkey = new Property(1, String.class, "connectkey", false, "CONNECTKEY");
        public final static Property Serial_id = new Property(2, String.class, "serial_id", false, "SERIAL_ID");
        public final static Property Devicetype = new Property(3, String.class, "devicetype", false, "DEVICETYPE");
        public final static Property Fwversion = new Property(4, String.class, "fwversion", false, "FWVERSION");
        public final static Property ChannelCount = new Property(5, int.class, "channelCount", false, "CHANNEL_COUNT");
        public final static Property PushNode = new Property(6, String.class, "pushNode", false, "PUSH_NODE");
        public final static Property ConnectedFlag = new Property(7, boolean.class, "connectedFlag", false, "CONNECTED_FLAG");
        public final static Property PnTimestamp = new Property(8, long.class, "pnTimestamp", false, "PN_TIMESTAMP");
    }


    public GlobalDeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public GlobalDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GLOBAL_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CONNECTKEY\" TEXT," + // 1: connectkey
                "\"SERIAL_ID\" TEXT," + // 2: serial_id
                "\"DEVICETYPE\" TEXT," + // 3: devicetype
                "\"FWVERSION\" TEXT," + // 4: fwversion
                "\"CHANNEL_COUNT\" INTEGER NOT NULL ," + // 5: channelCount
                "\"PUSH_NODE\" TEXT," + // 6: pushNode
                "\"CONNECTED_FLAG\" INTEGER NOT NULL ," + // 7: connectedFlag
                "\"PN_TIMESTAMP\" INTEGER NOT NULL );"); // 8: pnTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GlobalDeviceInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String connectkey = entity.getConnectkey();
        if (connectkey != null) {
            stmt.bindString(2, connectkey);
        }
 
        String serial_id = entity.getSerial_id();
        if (serial_id != null) {
            stmt.bindString(3, serial_id);
        }
 
        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(4, devicetype);
        }
 
        String fwversion = entity.getFwversion();
        if (fwversion != null) {
            stmt.bindString(5, fwversion);
        }
        stmt.bindLong(6, entity.getChannelCount());
 
        String pushNode = entity.getPushNode();
        if (pushNode != null) {
            stmt.bindString(7, pushNode);
        }
        stmt.bindLong(8, entity.getConnectedFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getPnTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GlobalDeviceInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String connectkey = entity.getConnectkey();
        if (connectkey != null) {
            stmt.bindString(2, connectkey);
        }
 
        String serial_id = entity.getSerial_id();
        if (serial_id != null) {
            stmt.bindString(3, serial_id);
        }
 
        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(4, devicetype);
        }
 
        String fwversion = entity.getFwversion();
        if (fwversion != null) {
            stmt.bindString(5, fwversion);
        }
        stmt.bindLong(6, entity.getChannelCount());
 
        String pushNode = entity.getPushNode();
        if (pushNode != null) {
            stmt.bindString(7, pushNode);
        }
        stmt.bindLong(8, entity.getConnectedFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getPnTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GlobalDeviceInfo readEntity(Cursor cursor, int offset) {
        GlobalDeviceInfo entity = new GlobalDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // connectkey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serial_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // devicetype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fwversion
            cursor.getInt(offset + 5), // channelCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pushNode
            cursor.getShort(offset + 7) != 0, // connectedFlag
            cursor.getLong(offset + 8) // pnTimestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GlobalDeviceInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConnectkey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSerial_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevicetype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFwversion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChannelCount(cursor.getInt(offset + 5));
        entity.setPushNode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConnectedFlag(cursor.getShort(offset + 7) != 0);
        entity.setPnTimestamp(cursor.getLong(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(GlobalDeviceInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GlobalDeviceInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GlobalDeviceInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
