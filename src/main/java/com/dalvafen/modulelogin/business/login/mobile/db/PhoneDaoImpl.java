/*
 * Implements PhoneDao with prepared SQL over the phone table of a RoomDatabase. Inserts and
 * deletes each run in their own transaction. They bind entity fields into statements from an
 * insertion adapter and a deletion adapter, both built once in the constructor. getAllPhones does
 * not query at once: it returns LiveData from the invalidation tracker, which runs the query when
 * observed and again whenever phone changes, mapping each cursor row to a new PhoneEntity.
 */
package com.dalvafen.modulelogin.business.login.mobile.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PhoneDaoImpl implements PhoneDao {
    private final EntityDeletionOrUpdateAdapter<PhoneEntity> deleteAdapter;
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PhoneEntity> insertAdapter;

    public PhoneDaoImpl(RoomDatabase database) {
        this.database = database;
        // area, phone and updateTime are bound to placeholders 1 to 3 in column order, and a null
        // string is bound as SQL NULL.
        this.insertAdapter = new EntityInsertionAdapter<PhoneEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, PhoneEntity value) {
                if (value.area == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.area);
                }
                if (value.phone == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.phone);
                }
                stmt.bindLong(3, value.updateTime);
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a repeated area and phone pair overwrite its row. Saving ("1",
                // "555") with updateTime 10 and then 20 leaves one row with 20, which moves that
                // number to the top of getAllPhones.
                return "INSERT OR REPLACE INTO `phone` (`area`,`phone`,`updateTime`) VALUES (?,?,?)";
            }
        };
        // Deletion matches on the primary key alone, so the passed entity's updateTime plays no
        // part.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PhoneEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, PhoneEntity value) {
                if (value.area == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.area);
                }
                if (value.phone == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.phone);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `phone` WHERE `area` = ? AND `phone` = ?";
            }
        };
    }

    /**
     * Returned to LoginPhoneDB_Impl for its converter map, and empty because no column uses a
     * converter.
     */
    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(List<PhoneEntity> phoneList) {
        // Calls from inside a suspending Room transaction are rejected. All entities are then
        // deleted in one transaction, so if any delete throws, endTransaction runs without
        // setTransactionSuccessful and every delete in the list rolls back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handleMultiple(phoneList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(PhoneEntity phone) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Deleting a pair with no matching row affects zero rows and raises no error.
            this.deleteAdapter.handle(phone);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(PhoneEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If the insert throws, the transaction is never marked successful, so endTransaction
            // rolls it back.
            this.insertAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<PhoneEntity>> getAllPhones() {
        // The statement takes no arguments and is shared by every re-query of this LiveData. It is
        // handed back to Room's pool in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from phone order by updateTime desc", 0);
        // The false flag runs the query outside a transaction, and the tracker calls call() again
        // each time phone is invalidated.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"phone"}, false, new Callable<List<PhoneEntity>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<PhoneEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(PhoneDaoImpl.this.database, _statement, false, null);
                try {
                    // Indexes are found by column name on each run, so the mapping does not depend
                    // on the column order that select * returns.
                    int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
                    int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                    // The list is sized from the row count, so an empty table gives an empty list
                    // rather than null.
                    List<PhoneEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        PhoneEntity _item = new PhoneEntity();
                        if (_cursor.isNull(_cursorIndexOfArea)) {
                            _item.area = null;
                        } else {
                            _item.area = _cursor.getString(_cursorIndexOfArea);
                        }
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _item.phone = null;
                        } else {
                            _item.phone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        // getLong would read NULL as 0, but the column is NOT NULL, so every row
                        // carries its stored time.
                        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so a mapping error does not leave it open.
                    _cursor.close();
                }
            }
        });
    }
}
