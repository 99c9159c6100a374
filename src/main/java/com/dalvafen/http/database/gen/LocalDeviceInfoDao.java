/*
 * Maps LocalDeviceInfo objects to rows of the LOCAL_DEVICE_INFO table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, and the Properties ordinals follow the
 * same 22-column order. The bindValues overloads write an entity into statement parameters 1 to
 * 22, and readEntity reverses this from a cursor starting at a given offset. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity. The DaoSession passed to
 * the constructor is kept and handed to each entity the base class attaches, so loaded entities
 * carry a reference to their session.
 */
package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvafen.http.pojo.device.database.LocalDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the nullable Long _id; DEVICE_ID and ESEEID carry separate UNIQUE constraints in the
 * schema.
 */
public class LocalDeviceInfoDao extends AbstractDao<LocalDeviceInfo, Long> {

    public static final String TABLENAME = "LOCAL_DEVICE_INFO";

    /**
     * Properties of entity LocalDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its column position and cursor offset; the bind index
         * used in bindValues is that ordinal plus one, so Status at ordinal 4 is bound at index 5.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Device_id = new Property(1, long.class, "device_id", false, "DEVICE_ID");
        public final static Property Eseeid = new Property(2, String.class, "eseeid", false, "ESEEID");
        public final static Property Serial_id = new Property(3, String.class, "serial_id", false, "SERIAL_ID");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Verify = new Property(5, String.class, "verify", false, "VERIFY");
        public final static Property Channel_count = new Property(6, int.class, "channel_count", false, "CHANNEL_COUNT");
        public final static Property Nickname = new Property(7, String.class, "nickname", false, "NICKNAME");
        public final static Property Imgurl = new Property(8, String.class, "imgurl", false, "IMGURL");
        public final static Property Devicetype = new Property(9, int.class, "devicetype", false, "DEVICETYPE");
        public final static Property Tutkid = new Property(10, String.class, "tutkid", false, "TUTKID");
        public final static Property Detail = new Property(11, String.class, "detail", false, "DETAIL");
        public final static Property Device_user = new Property(12, String.class, "device_user", false, "DEVICE_USER");
        public final static Property Device_password = new Property(13, String.class, "device_password", false, "DEVICE_PASSWORD");
        public final static Property Monopoly = new Property(14, String.class, "monopoly", false, "MONOPOLY");
        public final static Property Is_editpwd = new Property(15, int.class, "is_editpwd", false, "IS_EDITPWD");
        public final static Property Real_type = new Property(16, int.class, "real_type", false, "REAL_TYPE");
        public final static Property Capabilities = new Property(17, String.class, "capabilities", false, "CAPABILITIES");
        /**
         * Declared as a Java boolean but stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsTemp = new Property(18, boolean.class, "isTemp", false, "IS_TEMP");
        public final static Property Account = new Property(19, String.class, "account", false, "ACCOUNT");
        public final static Property Token = new Property(20, String.class, "token", false, "TOKEN");
        public final static Property Id_system = new Property(21, String.class, "id_system", false, "ID_SYSTEM");
    }

    /**
     * Kept separately from the base class so attachEntity can pass it to each entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * Both arguments go to AbstractDao; the session is also stored for attachEntity.
     */
    public LocalDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, making repeated
        // creation harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Inserting a second row with the same device_id, or the same non-null eseeid, fails with
        // a constraint error; SQLite treats NULLs in a UNIQUE column as distinct, so many rows may
        // have a null eseeid. The TEXT columns are nullable, while every primitive field maps to
        // an INTEGER NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DEVICE_ID\" INTEGER NOT NULL UNIQUE ," + // 1: device_id
                "\"ESEEID\" TEXT UNIQUE ," + // 2: eseeid
                "\"SERIAL_ID\" TEXT," + // 3: serial_id
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"VERIFY\" TEXT," + // 5: verify
                "\"CHANNEL_COUNT\" INTEGER NOT NULL ," + // 6: channel_count
                "\"NICKNAME\" TEXT," + // 7: nickname
                "\"IMGURL\" TEXT," + // 8: imgurl
                "\"DEVICETYPE\" INTEGER NOT NULL ," + // 9: devicetype
                "\"TUTKID\" TEXT," + // 10: tutkid
                "\"DETAIL\" TEXT," + // 11: detail
                "\"DEVICE_USER\" TEXT," + // 12: device_user
                "\"DEVICE_PASSWORD\" TEXT," + // 13: device_password
                "\"MONOPOLY\" TEXT," + // 14: monopoly
                "\"IS_EDITPWD\" INTEGER NOT NULL ," + // 15: is_editpwd
                "\"REAL_TYPE\" INTEGER NOT NULL ," + // 16: real_type
                "\"CAPABILITIES\" TEXT," + // 17: capabilities
                "\"IS_TEMP\" INTEGER NOT NULL ," + // 18: isTemp
                "\"ACCOUNT\" TEXT," + // 19: account
                "\"TOKEN\" TEXT," + // 20: token
                "\"ID_SYSTEM\" TEXT);"); // 21: id_system
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalDeviceInfo entity) {
        // Bindings are cleared first because the statement is reused; a null String field is then
        // left unbound and stored as NULL instead of keeping the previous row's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Leaving _id unbound when it is null lets AUTOINCREMENT assign a new row id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // device_id is a primitive long and is always bound, so a default 0 is stored as 0 and
        // counts toward the UNIQUE check.
        stmt.bindLong(2, entity.getDevice_id());

        String eseeid = entity.getEseeid();
        // A null eseeid is stored as NULL and so does not collide with other rows under the UNIQUE
        // constraint.
        if (eseeid != null) {
            stmt.bindString(3, eseeid);
        }

        String serial_id = entity.getSerial_id();
        if (serial_id != null) {
            stmt.bindString(4, serial_id);
        }
        stmt.bindLong(5, entity.getStatus());

        String verify = entity.getVerify();
        if (verify != null) {
            stmt.bindString(6, verify);
        }
        stmt.bindLong(7, entity.getChannel_count());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }

        String imgurl = entity.getImgurl();
        if (imgurl != null) {
            stmt.bindString(9, imgurl);
        }
        stmt.bindLong(10, entity.getDevicetype());

        String tutkid = entity.getTutkid();
        if (tutkid != null) {
            stmt.bindString(11, tutkid);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(12, detail);
        }

        String device_user = entity.getDevice_user();
        if (device_user != null) {
            stmt.bindString(13, device_user);
        }

        String device_password = entity.getDevice_password();
        if (device_password != null) {
            stmt.bindString(14, device_password);
        }

        String monopoly = entity.getMonopoly();
        if (monopoly != null) {
            stmt.bindString(15, monopoly);
        }
        // is_editpwd and real_type are primitive ints bound at indexes 16 and 17, matching columns
        // 15 and 16.
        stmt.bindLong(16, entity.getIs_editpwd());
        stmt.bindLong(17, entity.getReal_type());

        String capabilities = entity.getCapabilities();
        if (capabilities != null) {
            stmt.bindString(18, capabilities);
        }
        // The boolean is bound as an integer, for example true becomes 1 and false becomes 0.
        stmt.bindLong(19, entity.getIsTemp() ? 1L : 0L);

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(20, account);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(21, token);
        }

        String id_system = entity.getId_system();
        if (id_system != null) {
            // id_system is the last column, index 21, so it takes the highest bind index, 22.
            stmt.bindString(22, id_system);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for the raw Android statement type; the
     * two must stay in step or the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalDeviceInfo entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getDevice_id());

        String eseeid = entity.getEseeid();
        if (eseeid != null) {
            stmt.bindString(3, eseeid);
        }

        String serial_id = entity.getSerial_id();
        if (serial_id != null) {
            stmt.bindString(4, serial_id);
        }
        stmt.bindLong(5, entity.getStatus());

        String verify = entity.getVerify();
        if (verify != null) {
            stmt.bindString(6, verify);
        }
        stmt.bindLong(7, entity.getChannel_count());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }

        String imgurl = entity.getImgurl();
        if (imgurl != null) {
            stmt.bindString(9, imgurl);
        }
        stmt.bindLong(10, entity.getDevicetype());

        String tutkid = entity.getTutkid();
        if (tutkid != null) {
            stmt.bindString(11, tutkid);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(12, detail);
        }

        String device_user = entity.getDevice_user();
        if (device_user != null) {
            stmt.bindString(13, device_user);
        }

        String device_password = entity.getDevice_password();
        if (device_password != null) {
            stmt.bindString(14, device_password);
        }

        String monopoly = entity.getMonopoly();
        if (monopoly != null) {
            stmt.bindString(15, monopoly);
        }
        stmt.bindLong(16, entity.getIs_editpwd());
        stmt.bindLong(17, entity.getReal_type());

        String capabilities = entity.getCapabilities();
        if (capabilities != null) {
            stmt.bindString(18, capabilities);
        }
        // Same 1 or 0 encoding for isTemp as the other overload uses.
        stmt.bindLong(19, entity.getIsTemp() ? 1L : 0L);

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(20, account);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(21, token);
        }

        String id_system = entity.getId_system();
        if (id_system != null) {
            stmt.bindString(22, id_system);
        }
    }

    /**
     * The base class attaches the entity first, and then the entity receives the session this DAO
     * was created with.
     */
    @Override
    protected final void attachEntity(LocalDeviceInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads _id from column offset+0, returning null if that column is SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity through the all-fields constructor, reading columns offset+0 to
     * offset+21 in schema order; with offset 22 in a joined row, device_id would come from column
     * 23. Nullable TEXT columns pass through isNull so NULL becomes Java null, and isTemp is true
     * for any non-zero stored value.
     */
    @Override
    public LocalDeviceInfo readEntity(Cursor cursor, int offset) {
        LocalDeviceInfo entity = new LocalDeviceInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getLong(offset + 1), // device_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eseeid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serial_id
                cursor.getInt(offset + 4), // status
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // verify
                cursor.getInt(offset + 6), // channel_count
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickname
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imgurl
                cursor.getInt(offset + 9), // devicetype
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tutkid
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // detail
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // device_user
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // device_password
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // monopoly
                cursor.getInt(offset + 15), // is_editpwd
                cursor.getInt(offset + 16), // real_type
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // capabilities
                cursor.getShort(offset + 18) != 0, // isTemp
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // account
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // token
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // id_system
        );
        // Attachment to the session is left to the base class, which calls attachEntity.
        return entity;
    }

    /**
     * Refreshes every field of an existing entity in place, using the same offsets and null
     * handling as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, LocalDeviceInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // device_id is read directly with getLong, relying on the NOT NULL column constraint.
        entity.setDevice_id(cursor.getLong(offset + 1));
        entity.setEseeid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerial_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setVerify(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChannel_count(cursor.getInt(offset + 6));
        entity.setNickname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImgurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDevicetype(cursor.getInt(offset + 9));
        entity.setTutkid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDetail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDevice_user(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDevice_password(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMonopoly(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIs_editpwd(cursor.getInt(offset + 15));
        entity.setReal_type(cursor.getInt(offset + 16));
        entity.setCapabilities(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Decodes the stored integer back to a boolean: 0 gives false, and 1 or any other non-zero
        // value gives true.
        entity.setIsTemp(cursor.getShort(offset + 18) != 0);
        entity.setAccount(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setToken(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setId_system(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /**
     * Copies the SQLite row id into the entity after insert so later updates and deletes can find
     * the row by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(LocalDeviceInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(LocalDeviceInfo entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; the result is true once an id has been set or assigned by an
     * insert.
     */
    @Override
    public boolean hasKey(LocalDeviceInfo entity) {
        return entity.get_id() != null;
    }

    /**
     * Returning true allows the base class to update entities in place from a cursor.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
