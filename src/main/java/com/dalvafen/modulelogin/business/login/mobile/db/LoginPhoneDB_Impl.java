/*
 * Implements LoginPhoneDB on Room's runtime. It supplies the open helper that creates, validates
 * and drops the single phone table, the invalidation tracker that watches that table, and a lazily
 * built PhoneDao. When the file opens, RoomOpenHelper calls into the delegate: createAllTables on
 * a new file, onValidateSchema to compare the table on disk with the expected columns, and onOpen
 * to record the connection and start invalidation tracking before user callbacks run. The identity
 * hash written into room_master_table at creation is what later opens check.
 */
package com.dalvafen.modulelogin.business.login.mobile.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoginPhoneDB_Impl extends LoginPhoneDB {
    /**
     * Volatile, so the lock-free read in getPhoneDao never sees a half-built DAO.
     */
    private volatile PhoneDao phoneDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 is the schema version the helper creates and upgrades to,
        // matching @Database(version = 1).
        RoomOpenHelper _roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The composite primary key on area and phone allows one row per number per area.
                // Together with the DAO's INSERT OR REPLACE, saving the same pair again replaces
                // its row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `phone` (`area` TEXT NOT NULL, `phone` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`area`, `phone`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE keeps room_master_table to the one row under this id, even if
                // creation runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '059a68f47049652cde8fdb9ecb141c6b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the phone table is dropped. Each registered callback is then told about the
                // destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `phone`");
                if (LoginPhoneDB_Impl.this.mCallbacks != null) {
                    int _size = LoginPhoneDB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) LoginPhoneDB_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (LoginPhoneDB_Impl.this.mCallbacks != null) {
                    int _size = LoginPhoneDB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) LoginPhoneDB_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored and invalidation tracking is set up on it before any
                // user onOpen callback runs.
                LoginPhoneDB_Impl.this.mDatabase = db;
                LoginPhoneDB_Impl.this.internalInitInvalidationTracker(db);
                if (LoginPhoneDB_Impl.this.mCallbacks != null) {
                    int _size = LoginPhoneDB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) LoginPhoneDB_Impl.this.mCallbacks.get(_i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Any FTS sync triggers are removed before migrating.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected shape of phone: area and phone are NOT NULL TEXT at primary-key
                // positions 1 and 2, and updateTime is NOT NULL INTEGER outside the key (0). There
                // are no foreign keys and no indices. Any difference from TableInfo.read yields a
                // failed result that lists both shapes, and RoomOpenHelper rejects the database.
                HashMap<String, TableInfo.Column> _columnsPhone = new HashMap<>(3);
                _columnsPhone.put("area", new TableInfo.Column("area", "TEXT", true, 1, null, 1));
                _columnsPhone.put("phone", new TableInfo.Column("phone", "TEXT", true, 2, null, 1));
                _columnsPhone.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhone = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPhone = new HashSet<>(0);
                TableInfo _infoPhone = new TableInfo("phone", _columnsPhone, _foreignKeysPhone, _indicesPhone);
                TableInfo _existingPhone = TableInfo.read(db, "phone");
                if (!_infoPhone.equals(_existingPhone)) {
                    return new RoomOpenHelper.ValidationResult(false, "phone(com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneEntity).\n Expected:\n" + _infoPhone + "\n Found:\n" + _existingPhone);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "059a68f47049652cde8fdb9ecb141c6b", "84ef24633495b8b2b874b469b383156b");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_roomOpenHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no views, the tracker watches only phone. This is what re-runs
        // the query behind getAllPhones when rows change.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "phone");
    }

    @Override
    public void clearAllTables() {
        // This must run off the main thread. The delete runs inside a transaction, and the cleanup
        // in finally runs even when the delete fails.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `phone`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The FULL checkpoint copies the WAL into the main file, and its result cursor is
            // closed at once because only the side effect matters. VACUUM then shrinks the file,
            // but it is skipped while a transaction is still open on this connection, because
            // SQLite refuses VACUUM there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // PhoneDao's converter list comes from PhoneDaoImpl, which returns an empty list.
        _typeConvertersMap.put(PhoneDao.class, PhoneDaoImpl.getTypeConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto migrations exist at schema version 1.
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public PhoneDao getPhoneDao() {
        PhoneDao phoneDao;
        // Fast path without the lock. The synchronized block checks again, so concurrent first
        // calls share one PhoneDaoImpl.
        if (this.phoneDao != null) {
            return this.phoneDao;
        }
        synchronized (this) {
            if (this.phoneDao == null) {
                this.phoneDao = new PhoneDaoImpl(this);
            }
            phoneDao = this.phoneDao;
        }
        return phoneDao;
    }
}
