/*
 * Carries two lists of Wi-Fi scan results across an Android Parcel. Both lists start empty.
 * writeToParcel writes userWifiList and then fiveGWifiList, and the Parcel constructor reads them
 * back in that same order, so the write and read sides must keep matching order.
 */
package com.dalvafen.device.pojo;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WifiListInfo implements Parcelable {
    private List<ScanResult> userWifiList;
    private List<ScanResult> fiveGWifiList;

    public WifiListInfo() {
        userWifiList = new ArrayList<>();
        fiveGWifiList = new ArrayList<>();
    }

    public List<ScanResult> getFiveGWifiList() {
        return fiveGWifiList;
    }

    public List<ScanResult> getUserWifiList() {
        return userWifiList;
    }

    /**
     * Only the user list is checked; a null user list, which setUserWifiList can leave behind,
     * also counts as empty.
     */
    public boolean isEmpty() {
        return userWifiList == null || userWifiList.size() == 0;
    }

    public void setFiveGWifiList(List<ScanResult> fiveGWifiList) {
        this.fiveGWifiList = fiveGWifiList;
    }

    public void setUserWifiList(List<ScanResult> userWifiList) {
        this.userWifiList = userWifiList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(userWifiList);
        dest.writeList(fiveGWifiList);
    }

    public static final Parcelable.Creator<WifiListInfo> CREATOR = new Parcelable.Creator<WifiListInfo>() {
        @Override
        public WifiListInfo createFromParcel(Parcel in) {
            return new WifiListInfo(in);
        }

        @Override
        public WifiListInfo[] newArray(int size) {
            return new WifiListInfo[size];
        }
    };

    public WifiListInfo(Parcel in) {
        // Runs the no-argument constructor first so that both lists exist before readList fills
        // them in place.
        this();
        in.readList(userWifiList, List.class.getClassLoader());
        in.readList(fiveGWifiList, List.class.getClassLoader());
    }
}
