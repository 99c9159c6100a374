/*
 * Opens the help-center SQLite database at schema version 3 through one process-wide helper built
 * on the application context. A fresh install runs the upgrade path from version 0. Each upgrade
 * creates only the tables its old version lacks and then a common set of three tables.
 */
package com.dalvafen.modulelist.cache.helpcenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class HelpCenterDbHelper extends SQLiteOpenHelper {
    private static HelpCenterDbHelper mInstance;

    private HelpCenterDbHelper(@Nullable Context context) {
        super(context, "help_center_db", null, 3);
    }

    public static HelpCenterDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HelpCenterDbHelper.class) {
                if (mInstance == null) {
                    // The application context is kept so the singleton holds no activity; later
                    // calls ignore their context argument.
                    mInstance = new HelpCenterDbHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database is treated as an upgrade from version 0: the case 0 branch creates four
        // tables and the shared tail creates three more, seven in all. newVersion is not read.
        onUpgrade(db, 0, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case ends with break rather than falling through, so each must create every table
        // its old version lacks. Going from 1 to 3 creates the table from the fourth statement of
        // case 0, plus the tail. IF NOT EXISTS keeps repeated runs harmless.
        switch (oldVersion) {
            case 0: // 从无到新建
                db.execSQL("CREATE TABLE IF NOT EXISTS service (_id integer PRIMARY KEY AUTOINCREMENT," +
                        "user_id text,esee_id text,json text,update_time integer);");
                db.execSQL("CREATE TABLE IF NOT EXISTS last_service (_id integer PRIMARY KEY AUTOINCREMENT, user_id text NOT NULL," +
                        " service_id text,service_name text, support_sdk integer, json text, update_time integer);");
                db.execSQL("CREATE TABLE IF NOT EXISTS app_services_info (_id integer PRIMARY KEY AUTOINCREMENT, user_id text NOT NULL," +
                        " company_id text,area text,json text, update_time integer);");
                db.execSQL("CREATE TABLE IF NOT EXISTS zendesk_request (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id text NOT NULL," +
                        " request_id text NOT NULL, last_comment_id integer, read_time integer);");
                break;
            case 1: // 从1新建的
                db.execSQL("CREATE TABLE IF NOT EXISTS zendesk_request (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id text NOT NULL," +
                        " request_id text NOT NULL, last_comment_id integer, read_time integer);");
                break;
            case 2: // 从2新建
                break;
            default:
                // Version 3 and above, and any other value, skip the tail and change nothing.
                return;
        }
        // 版本0到2都需要的表
        db.execSQL("CREATE TABLE IF NOT EXISTS kf5_message_answer (_id INTEGER PRIMARY KEY AUTOINCREMENT, kf5_user_id integer," +
                " answer_id integer, question_id integer, vote_type integer, question_message text);");
        db.execSQL("CREATE TABLE IF NOT EXISTS customer_service_config (_id integer PRIMARY KEY AUTOINCREMENT, company_id text," +
                "area text,json text, update_time integer);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kf5_im_device_receive_hello (_id INTEGER PRIMARY KEY AUTOINCREMENT, kf5_user_id " +
                "integer, message_id integer );");
    }
}
