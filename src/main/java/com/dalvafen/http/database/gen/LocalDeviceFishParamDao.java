/*
 * Maps LocalDeviceFishParam objects to rows of the LOCAL_DEVICE_FISH_PARAM table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. The bindValues overloads
 * write entity fields into statement parameters 1 to 11. readKey and readEntity rebuild keys and
 * entities from a cursor, and updateKeyAfterInsert copies the generated row id back into the
 * entity. findByKey filters on the KEY column with one cached, lazily built query. The column
 * order in createTable, bindValues, readEntity and Properties must stay identical, since each side
 * addresses columns only by position.
 */
package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvafen.http.pojo.device.database.LocalDeviceFishParam;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The primary key is the nullable Long _id, so a new entity can be inserted without an id and
 * receive one afterwards.
 */
public class LocalDeviceFishParamDao extends AbstractDao<LocalDeviceFishParam, Long> {

    public static final String TABLENAME = "LOCAL_DEVICE_FISH_PARAM";
    /**
     * Shared by all threads and built once under the object lock in findByKey; it stays null until
     * the first call.
     */
    private Query<LocalDeviceFishParam> keyQuery;

    public LocalDeviceFishParamDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY and ANGLE_DATA are the only nullable data columns; every numeric column is NOT NULL
        // because the entity holds primitives there.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_DEVICE_FISH_PARAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"KEY\" TEXT," + // 1: key
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"CENTER_X\" REAL NOT NULL ," + // 3: centerX
                "\"CENTER_Y\" REAL NOT NULL ," + // 4: centerY
                "\"RADIUS\" REAL NOT NULL ," + // 5: radius
                "\"ANGLE_X\" REAL NOT NULL ," + // 6: angleX
                "\"ANGLE_Y\" REAL NOT NULL ," + // 7: angleY
                "\"ANGLE_Z\" REAL NOT NULL ," + // 8: angleZ
                "\"ANGLE_DATA\" TEXT," + // 9: angleData
                "\"_INDEX\" INTEGER NOT NULL );"); // 10: _index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_DEVICE_FISH_PARAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalDeviceFishParam entity) {
        // Statements are reused, so stale bindings are cleared first; a null key or angleData is
        // then simply left unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, letting AUTOINCREMENT choose the row id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        // Each bind index is the column position plus one, for example channel is column 2 and is
        // bound at index 3.
        stmt.bindLong(3, entity.getChannel());
        // The float coordinates are widened to double for the REAL columns and are narrowed back
        // with getFloat when read.
        stmt.bindDouble(4, entity.getCenterX());
        stmt.bindDouble(5, entity.getCenterY());
        stmt.bindDouble(6, entity.getRadius());
        stmt.bindDouble(7, entity.getAngleX());
        stmt.bindDouble(8, entity.getAngleY());
        stmt.bindDouble(9, entity.getAngleZ());
 
        String angleData = entity.getAngleData();
        if (angleData != null) {
            stmt.bindString(10, angleData);
        }
        stmt.bindLong(11, entity.get_index());
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android statement type; both must change
     * together or the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalDeviceFishParam entity) {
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
        stmt.bindDouble(4, entity.getCenterX());
        stmt.bindDouble(5, entity.getCenterY());
        stmt.bindDouble(6, entity.getRadius());
        stmt.bindDouble(7, entity.getAngleX());
        stmt.bindDouble(8, entity.getAngleY());
        stmt.bindDouble(9, entity.getAngleZ());
 
        String angleData = entity.getAngleData();
        if (angleData != null) {
            stmt.bindString(10, angleData);
        }
        stmt.bindLong(11, entity.get_index());
    }

    /**
     * Column offset+0 holds _id; offset lets the entity's columns start later in a joined row, for
     * example offset 11 reads _id from column 11.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a fresh entity through the all-fields constructor, reading columns offset+0 to
     * offset+10 in schema order; nullable text columns are checked with isNull so SQL NULL becomes
     * Java null.
     */
    @Override
    public LocalDeviceFishParam readEntity(Cursor cursor, int offset) {
        LocalDeviceFishParam entity = new LocalDeviceFishParam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.getInt(offset + 2), // channel
            cursor.getFloat(offset + 3), // centerX
            cursor.getFloat(offset + 4), // centerY
            cursor.getFloat(offset + 5), // radius
            cursor.getFloat(offset + 6), // angleX
            cursor.getFloat(offset + 7), // angleY
            cursor.getFloat(offset + 8), // angleZ
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // angleData
            cursor.getInt(offset + 10) // _index
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, using the same offsets as the
     * constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, LocalDeviceFishParam entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannel(cursor.getInt(offset + 2));
        entity.setCenterX(cursor.getFloat(offset + 3));
        entity.setCenterY(cursor.getFloat(offset + 4));
        entity.setRadius(cursor.getFloat(offset + 5));
        entity.setAngleX(cursor.getFloat(offset + 6));
        entity.setAngleY(cursor.getFloat(offset + 7));
        entity.setAngleZ(cursor.getFloat(offset + 8));
        entity.setAngleData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.set_index(cursor.getInt(offset + 10));
     }
    
    /**
     * Copies the SQLite row id into the entity after an insert, so the same object can later be
     * updated or deleted by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(LocalDeviceFishParam entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(LocalDeviceFishParam entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; it reports true only after an id has been set or assigned by
     * insert.
     */
    @Override
    public boolean hasKey(LocalDeviceFishParam entity) {
        return entity.get_id() != null;
    }

    /**
     * Returning true lets the base class refresh entity fields in place from a cursor.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns every row whose KEY equals param; duplicates are possible because KEY carries no
     * UNIQUE constraint.
     */
    public List<LocalDeviceFishParam> findByKey(String param) {
        synchronized (this) {
            if (keyQuery == null) {
                QueryBuilder<LocalDeviceFishParam> queryBuilder = queryBuilder();
                // The null in eq is only a placeholder for parameter 0, which is replaced before
                // each run.
                queryBuilder.where(Properties.Key.eq(null));
                keyQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query copy, so setParameter cannot race with
        // another thread using keyQuery.
        Query<LocalDeviceFishParam> query = keyQuery.forCurrentThread();
        query.setParameter(0, param);
        return query.list();
    }

    /** Properties of entity LocalDeviceFishParam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal equals the cursor offset and is one less than the bind index.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Channel = new Property(2, int.class, "channel", false, "CHANNEL");
        public final static Property CenterX = new Property(3, float.class, "centerX", false, "CENTER_X");
        public final static Property CenterY = new Property(4, float.class, "centerY", false, "CENTER_Y");
        public final static Property Radius = new Property(5, float.class, "radius", false, "RADIUS");
        public final static Property AngleX = new Property(6, float.class, "angleX", false, "ANGLE_X");
        public final static Property AngleY = new Property(7, float.class, "angleY", false, "ANGLE_Y");
        public final static Property AngleZ = new Property(8, float.class, "angleZ", false, "ANGLE_Z");
        public final static Property AngleData = new Property(9, String.class, "angleData", false, "ANGLE_DATA");
        public final static Property _index = new Property(10, int.class, "_index", false, "_INDEX");
    }

}
