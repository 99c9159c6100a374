package com.dalvafen.http.pojo.cloud;

/**
 * Data of a pure-sign (contract) answer.
 */
public class SignPureDataInfo {
    private String preEntrustwebId;
    private String wechatAppid;

    public String getPreEntrustwebId() {
        return preEntrustwebId;
    }

    public String getWechatAppid() {
        return wechatAppid;
    }

}
