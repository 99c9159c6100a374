package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * Profile binding data. The int status defaults to 0 when the payload leaves it out, so a missing
 * value cannot be told apart from an explicit 0.
 */
public class BindDataInfo implements Serializable {
    private String nickname;
    private String userimgurl;
    private String wechatimgurl;
    private String wechatname;
    private String wechatqrcode;
    private int status;

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public String getUserimgurl() {
        return userimgurl;
    }

    public String getWechatimgurl() {
        return wechatimgurl;
    }

    public String getWechatname() {
        return wechatname;
    }

    public String getWechatqrcode() {
        return wechatqrcode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserimgurl(String userimgurl) {
        this.userimgurl = userimgurl;
    }

    public void setWechatimgurl(String wechatimgurl) {
        this.wechatimgurl = wechatimgurl;
    }

    public void setWechatname(String wechatname) {
        this.wechatname = wechatname;
    }

    public void setWechatqrcode(String wechatqrcode) {
        this.wechatqrcode = wechatqrcode;
    }
}
