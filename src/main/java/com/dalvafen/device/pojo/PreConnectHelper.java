package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 添加前的设备预连接状态
 */
public class PreConnectHelper implements Serializable {

    private boolean preConnected;
    private boolean probablyBlocked;

    public boolean isPreConnected() {
        return preConnected;
    }

    public void setPreConnected(boolean preConnected) {
        this.preConnected = preConnected;
    }

    /**
     * 预连接多次失败，设备可能被防火墙等拦截
     */
    public boolean isProbablyBlocked() {
        return probablyBlocked;
    }

    public void setProbablyBlocked(boolean probablyBlocked) {
        this.probablyBlocked = probablyBlocked;
    }

    @Override
    public String toString() {
        return "PreConnectHelper{preConnected=" + preConnected + ", probablyBlocked=" + probablyBlocked + "}";
    }
}
