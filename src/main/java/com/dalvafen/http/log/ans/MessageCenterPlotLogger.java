package com.dalvafen.http.log.ans;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC：消息中心画面加载（卡录像、云录像）；一个页面一个实例，由 get() 取得，clean() 上传并丢弃
 */
public class MessageCenterPlotLogger extends CommonANSLogger {

    private static MessageCenterPlotLogger instance;

    private long startTime;
    private long cloudLD;
    private long tfLD;
    private Boolean tfStatus;
    private boolean cloudStatus;
    private Boolean cardLoadStatus;
    private Boolean cloudLoadStatus;
    private List<String> msg;

    public static synchronized MessageCenterPlotLogger get() {
        if (instance == null) {
            instance = new MessageCenterPlotLogger();
        }
        return instance;
    }

    /**
     * Uploads the current page's record, if any, and starts over.
     */
    public static synchronized void clean() {
        if (instance != null) {
            instance.upload();
            instance = null;
        }
    }

    public void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Time from recordStartTime to the first cloud picture; only the first call counts.
     */
    public void CloudLD() {
        if (cloudLD <= 0 && startTime > 0) {
            cloudLD = System.currentTimeMillis() - startTime;
        }
    }

    public void TFLD() {
        if (tfLD <= 0 && startTime > 0) {
            tfLD = System.currentTimeMillis() - startTime;
        }
    }

    public void TFStatus(boolean tfStatus) {
        this.tfStatus = tfStatus;
    }

    public void CloudStatus(boolean cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void cardLoadStatus(boolean status) {
        this.cardLoadStatus = status;
    }

    public void cloudLoadStatus(boolean status) {
        this.cloudLoadStatus = status;
    }

    @Override
    public void Msg(String msg) {
        if (this.msg == null) {
            this.msg = new ArrayList<>();
        }
        this.msg.add(msg);
    }

    /**
     * Sent only when loading was started or a message was recorded.
     */
    @Override
    protected boolean verifySelf() {
        return startTime > 0 || (msg != null && !msg.isEmpty());
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("CloudStatus", cloudStatus);
        if (tfStatus != null) {
            put("TFStatus", tfStatus);
        }
        if (cardLoadStatus != null) {
            put("TFLoadStatus", cardLoadStatus ? "成功" : "失败");
        }
        if (cloudLoadStatus != null) {
            put("CloudLoadStatus", cloudLoadStatus ? "成功" : "失败");
        }
        if (cloudLD > 0) {
            put("CloudLD", cloudLD);
        }
        if (tfLD > 0) {
            put("TFLD", tfLD);
        }
        if (msg != null && !msg.isEmpty()) {
            put("Msg", msg);
        }
    }

    @Override
    public String getSource() {
        return "MessageCenterPlot";
    }
}
