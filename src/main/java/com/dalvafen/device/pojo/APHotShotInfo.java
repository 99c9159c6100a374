package com.dalvafen.device.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 设备扫描到的一个 WiFi 热点
 */
public class APHotShotInfo implements Parcelable {

    @SerializedName(value = "ssid", alternate = {"SSID"})
    private String ssid;
    /**
     * 加密方式，如 "WPA2-PSK"（设备扫描结果里的 encrypt）
     */
    @SerializedName(value = "encrypt", alternate = {"Encrypt"})
    private String encrypt;
    /**
     * 是否加密（设备 Wi-Fi 列表只给出这个标志）
     */
    private boolean encryptFlag;
    @SerializedName(value = "rssi", alternate = {"Rssi"})
    private int rssi;
    private String pwd;

    public APHotShotInfo() {
    }

    protected APHotShotInfo(Parcel in) {
        ssid = in.readString();
        encrypt = in.readString();
        encryptFlag = in.readByte() != 0;
        rssi = in.readInt();
        pwd = in.readString();
    }

    public static final Creator<APHotShotInfo> CREATOR = new Creator<APHotShotInfo>() {
        @Override
        public APHotShotInfo createFromParcel(Parcel in) {
            return new APHotShotInfo(in);
        }

        @Override
        public APHotShotInfo[] newArray(int size) {
            return new APHotShotInfo[size];
        }
    };

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncryptFlag(boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(encrypt);
        dest.writeByte((byte) (encryptFlag ? 1 : 0));
        dest.writeInt(rssi);
        dest.writeString(pwd);
    }

    @Override
    public String toString() {
        return "APHotShotInfo{ssid='" + ssid + "', encrypt=" + encrypt + ", encryptFlag=" + encryptFlag + ", rssi=" + rssi + "}";
    }
}
