package com.dalvafen.http.log.ans;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC：预览画面加载；一个页面一个实例，由 get() 取得，clean() 上传并丢弃
 */
public class PreviewPlotLogger extends CommonANSLogger {

    private static PreviewPlotLogger instance;

    private long startTime;
    private long firstPlotDur;
    private Boolean loadStatus;
    private List<String> msg;

    public static synchronized PreviewPlotLogger get() {
        if (instance == null) {
            instance = new PreviewPlotLogger();
        }
        return instance;
    }

    public static synchronized void clean() {
        if (instance != null) {
            instance.upload();
            instance = null;
        }
    }

    public void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void LoadStatus(boolean loadStatus) {
        this.loadStatus = loadStatus;
    }

    /**
     * Time from recordStartTime to the first picture; only the first call counts.
     */
    public void FirstPlotDur() {
        if (firstPlotDur <= 0 && startTime > 0) {
            firstPlotDur = System.currentTimeMillis() - startTime;
        }
    }

    @Override
    public void Msg(String msg) {
        if (this.msg == null) {
            this.msg = new ArrayList<>();
        }
        this.msg.add(msg);
    }

    @Override
    protected boolean verifySelf() {
        return loadStatus != null;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("LoadStatus", loadStatus ? "成功" : "失败");
        if (firstPlotDur > 0) {
            put("FirstPlotDur", firstPlotDur);
        }
        if (msg != null && !msg.isEmpty()) {
            put("Msg", msg);
        }
    }

    @Override
    public String getSource() {
        return "PreviewPlot";
    }
}
