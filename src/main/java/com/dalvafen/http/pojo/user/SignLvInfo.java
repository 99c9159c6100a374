/*
 * Holds a list of per-device flags, each pairing a device id string with a boolean, and is
 * Java-serializable along with its element type.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;
import java.util.List;

public class SignLvInfo implements Serializable {

    /**
     * The field carries an m prefix while its accessors do not; the list is null until set and is
     * stored and returned by reference.
     */
    private List<SignInfoDetail> mSignInfoDetailList;

    public static class SignInfoDetail implements Serializable {

        private String deviceId;
        private boolean isSign;

        public String getDeviceId() {
            return deviceId;
        }

        public boolean isSign() {
            return isSign;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setSign(boolean sign) {
            isSign = sign;
        }
    }

    public List<SignInfoDetail> getSignInfoDetailList() {
        return mSignInfoDetailList;
    }

    public void setSignInfoDetailList(List<SignInfoDetail> signInfoDetailList) {
        mSignInfoDetailList = signInfoDetailList;
    }
}
