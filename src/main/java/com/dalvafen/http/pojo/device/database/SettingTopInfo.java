/*
 * Holds one pinning entry for the device list: a boxed row id, the isLocal flag, a user name, a
 * connect key and an int priority. Instances are filled by the five-argument constructor or the
 * setters and hold no logic.
 */
package com.dalvafen.http.pojo.device.database;

public class SettingTopInfo {

    private Long _id;
    // 设备列表第一次打开时，是否需要查看置顶云设备
    private boolean isLocal;
    // 用户名称
    private String userName;
    // 密钥
    private String connectKey;
    // 优先级，数字越高，代表优先级越高
    private int settingTopPriority;

    /**
     * Takes connectKey before settingTopPriority, in field order; the no-argument constructor
     * instead leaves priority at 0, below any positive priority under the higher-wins rule.
     */
    public SettingTopInfo(Long _id, boolean isLocal, String userName,
            String connectKey, int settingTopPriority) {
        this._id = _id;
        this.isLocal = isLocal;
        this.userName = userName;
        this.connectKey = connectKey;
        this.settingTopPriority = settingTopPriority;
    }

    public SettingTopInfo() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public boolean getIsLocal() {
        return this.isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSettingTopPriority() {
        return this.settingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.settingTopPriority = settingTopPriority;
    }

    public String getConnectKey() {
        return this.connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }
}
