package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dalvafen.http.pojo.device.database.PresetInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRESET_INFO".
*/
public class PresetInfoDao extends AbstractDao<PresetInfo, Long> {

    public static final String TABLENAME = "PRESET_INFO";

    /**
     * Properties of entity PresetInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property DevicePresetKey = new Property(1, String.class, "devicePresetKey", false, "DEVICE_PRESET_KEY");
        public final static Property PresetPosition = new Property(2, int.class, "presetPosition", false, "PRESET_POSITION");
        public final static Property PresetValue = new Property(3, int.class, "presetValue", false, "PRESET_VALUE");
        public final static Property PresetName = new Property(4, String.class, "presetName", false, "PRESET_NAME");
        public final static Property PresetMagnification = new Property(5, double.class, "presetMagnification", false, "PRESET_MAGNIFICATION");
    }


    public PresetInfoDao(DaoConfig config) {
        super(config);
    }

    public PresetInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRESET_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DEVICE_PRESET_KEY\" TEXT," + // 1: devicePresetKey
                "\"PRESET_POSITION\" INTEGER NOT NULL ," + // 2: presetPosition
                "\"PRESET_VALUE\" INTEGER NOT NULL ," + // 3: presetValue
                "\"PRESET_NAME\" TEXT," + // 4: presetName
                "\"PRESET_MAGNIFICATION\" REAL NOT NULL );"); // 5: presetMagnification
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESET_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PresetInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String devicePresetKey = entity.getDevicePresetKey();
        if (devicePresetKey != null) {
            stmt.bindString(2, devicePresetKey);
        }
        stmt.bindLong(3, entity.getPresetPosition());
        stmt.bindLong(4, entity.getPresetValue());
 
        String presetName = entity.getPresetName();
        if (presetName != null) {
            stmt.bindString(5, presetName);
        }
        stmt.bindDouble(6, entity.getPresetMagnification());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PresetInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String devicePresetKey = entity.getDevicePresetKey();
        if (devicePresetKey != null) {
            stmt.bindString(2, devicePresetKey);
        }
        stmt.bindLong(3, entity.getPresetPosition());
        stmt.bindLong(4, entity.getPresetValue());
 
        String presetName = entity.getPresetName();
        if (presetName != null) {
            stmt.bindString(5, presetName);
        }
        stmt.bindDouble(6, entity.getPresetMagnification());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PresetInfo readEntity(Cursor cursor, int offset) {
        PresetInfo entity = new PresetInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // devicePresetKey
            cursor.getInt(offset + 2), // presetPosition
            cursor.getInt(offset + 3), // presetValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // presetName
            cursor.getDouble(offset + 5) // presetMagnification
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PresetInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevicePresetKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPresetPosition(cursor.getInt(offset + 2));
        entity.setPresetValue(cursor.getInt(offset + 3));
        entity.setPresetName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPresetMagnification(cursor.getDouble(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(PresetInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PresetInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PresetInfo entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
