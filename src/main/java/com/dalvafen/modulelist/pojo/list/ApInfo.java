/*
 * Holds an access point record keyed by eseeid and keeps the password and SSID in encrypted form.
 * Setters encrypt non-empty input through EncryptionUtil, and getters decrypt on each read. Null
 * or empty strings pass through unchanged both ways. Equality and hashing use eseeid alone, so two
 * records with different credentials for the same eseeid count as equal in sets and maps.
 */
package com.dalvafen.modulelist.pojo.list;

import android.text.TextUtils;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.Objects;

public class ApInfo {
    private String eseeid;
    private String pwd;
    private String ssid;

    public String getEseeid() {
        return eseeid;
    }

    public String getPwd() {
        return !TextUtils.isEmpty(pwd) ? EncryptionUtil.decrypt(pwd) : pwd;
    }

    public String getSsid() {
        return !TextUtils.isEmpty(ssid) ? EncryptionUtil.decrypt(ssid) : ssid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setPwd(String pwd) {
        this.pwd = !TextUtils.isEmpty(pwd) ? EncryptionUtil.encrypt(pwd) : pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = !TextUtils.isEmpty(ssid) ? EncryptionUtil.encrypt(ssid) : ssid;
    }

    @Override
    public String toString() {
        // Prints the stored encrypted forms of the password and SSID, not the values the getters
        // return.
        return "ApInfo{" +
                "eseeid='" + eseeid + '\'' +
                ", pwd='" + pwd + '\'' +
                ", ssid='" + ssid + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ApInfo apInfo = (ApInfo) obj;
        return Objects.equals(eseeid, apInfo.eseeid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eseeid);
    }
}
