/*
 * Serializable reply to an unlock request, holding an ack code, a message, a description and a
 * data object, with plain getters and setters only.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

/**
 * @ClassName: CardUnLockInfo
 * @Description: 解BIND码实体类
 */
public class CardUnLockInfo extends BaseInfo implements Serializable {
    private int ack;
    private String msg;
    private String desc;
    private DataBean data;

    public int getAck() {
        return ack;
    }

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Declares no fields, so data tells a caller nothing beyond whether it is null.
     */
    public static class DataBean {

    }
}
