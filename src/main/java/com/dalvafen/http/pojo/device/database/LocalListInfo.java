/*
 * Holds one stored row of list data identified by a nullable _id and a tokenMD5 string, with the
 * device list, demo list, private store, group list and deviceListV3 each kept as a separate
 * string. Getters return the stored strings unchanged and setters replace them; nothing here
 * parses, validates or links the fields.
 */
package com.dalvafen.http.pojo.device.database;

public class LocalListInfo {
    private Long _id;
    private String tokenMD5;
    /**
     * deviceList and deviceListV3 are independent columns; setting one leaves the other unchanged.
     */
    private String deviceList;
    private String demoList;
    private String privateStore;
    private String groupList;
    private String deviceListV3;

    public String getDemoList() {
        return this.demoList;
    }

    public String getDeviceList() {
        return this.deviceList;
    }

    public String getDeviceListV3() {
        return this.deviceListV3;
    }

    public String getGroupList() {
        return this.groupList;
    }

    public String getPrivateStore() {
        return this.privateStore;
    }

    public String getTokenMD5() {
        return this.tokenMD5;
    }

    public Long get_id() {
        return this._id;
    }

    public void setDemoList(String demoList) {
        this.demoList = demoList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public void setDeviceListV3(String deviceListV3) {
        this.deviceListV3 = deviceListV3;
    }

    public void setGroupList(String groupList) {
        this.groupList = groupList;
    }

    public void setPrivateStore(String privateStore) {
        this.privateStore = privateStore;
    }

    public void setTokenMD5(String tokenMD5) {
        this.tokenMD5 = tokenMD5;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    /**
     * Takes seven arguments, six of them Strings in a row, so a misordered call compiles but
     * stores data in the wrong field.
     */
    public LocalListInfo(Long id, String tokenMD5, String deviceList, String demoList, String privateStore, String groupList, String deviceListV3) {
        this._id = id;
        this.tokenMD5 = tokenMD5;
        this.deviceList = deviceList;
        this.demoList = demoList;
        this.privateStore = privateStore;
        this.groupList = groupList;
        this.deviceListV3 = deviceListV3;
    }

    /**
     * Every field starts null.
     */
    public LocalListInfo() {
    }
}
