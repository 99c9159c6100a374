/*
 * Records one system message id as read by pairing a boxed row id, which is null until set, with
 * the int message id; it holds no other state.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 已经阅读过系统消息id集合
 */
public class ReadSystemMessageInfo {
    private Long _id;
    // 消息id
    private int messageId;
    public ReadSystemMessageInfo(Long _id, int messageId) {
        this._id = _id;
        this.messageId = messageId;
    }
    public ReadSystemMessageInfo() {
    }
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public int getMessageId() {
        return this.messageId;
    }
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
