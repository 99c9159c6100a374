/*
 * One row of the phone table: a saved number for an area and phone pair, with the time it was last
 * stored. The convenience constructor, ignored by Room, turns a null or empty area or phone into
 * an empty string. It stamps updateTime with the current time in milliseconds, which getAllPhones
 * sorts on, newest first.
 */
package com.dalvafen.modulelogin.business.login.mobile.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(primaryKeys = {"area", "phone"}, tableName = "phone")
public class PhoneEntity {
    @NonNull
    public String area = "";
    @NonNull
    public String phone = "";
    @ColumnInfo
    public long updateTime;

    // Room builds rows through this constructor and then fills the public fields from the cursor.
    public PhoneEntity() {
    }

    @Override
    public String toString() {
        return "LoginPhoneEntity{area='" + this.area + "', phone='" + this.phone + "', updateTime=" + this.updateTime + '}';
    }

    @Ignore
    public PhoneEntity(@NonNull String area, @NonNull String phone) {
        this.area = !TextUtils.isEmpty(area) ? area : "";
        this.phone = TextUtils.isEmpty(phone) ? "" : phone;
        this.updateTime = System.currentTimeMillis();
    }
}
