package com.dalvafen.http.log.ans;

/**
 * DESC：消息中心列表数量
 */
public class MessageCenterListCntLogger extends CommonANSLogger {

    private int imgMsgCnt;
    private int notImgMsgCnt;
    private int msgDeviceCnt;
    private int notMsgDeviceCnt;
    private boolean uploaded;

    public void ImgMsgCnt(int cnt) {
        this.imgMsgCnt = cnt;
    }

    public void NotImgMsgCnt(int cnt) {
        this.notImgMsgCnt = cnt;
    }

    public void MsgDeviceCnt(int cnt) {
        this.msgDeviceCnt = cnt;
    }

    public void NotMsgDeviceCnt(int cnt) {
        this.notMsgDeviceCnt = cnt;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("ImgMsgCnt", imgMsgCnt);
        put("NotImgMsgCnt", notImgMsgCnt);
        put("MsgDeviceCnt", msgDeviceCnt);
        put("NotMsgDeviceCnt", notMsgDeviceCnt);
    }

    @Override
    protected void afterUpload() {
        uploaded = true;
    }

    @Override
    public boolean isUploaded() {
        return uploaded;
    }

    @Override
    public String getSource() {
        return "MessageCenterListCnt";
    }
}
