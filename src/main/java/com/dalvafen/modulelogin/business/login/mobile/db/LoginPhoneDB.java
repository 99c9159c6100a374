/*
 * Room database for the saved-phone table, opened as one process-wide instance in the file
 * LoginPhone.db. getInstance uses double-checked locking on a volatile field, so concurrent first
 * calls build the database only once. The builder is given the application context, so the
 * instance holds no Activity.
 */
package com.dalvafen.modulelogin.business.login.mobile.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {PhoneEntity.class}, exportSchema = false, version = 1)
public abstract class LoginPhoneDB extends RoomDatabase {
    private static volatile LoginPhoneDB instance;
    private static final Object LOCK = new Object();

    public abstract PhoneDao getPhoneDao();

    public static LoginPhoneDB getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), LoginPhoneDB.class, "LoginPhone.db").build();
                }
            }
        }
        return instance;
    }
}
