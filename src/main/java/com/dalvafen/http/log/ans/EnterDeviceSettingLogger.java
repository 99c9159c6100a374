package com.dalvafen.http.log.ans;

/**
 * DESC：进入设备设置
 */
public class EnterDeviceSettingLogger extends CommonANSLogger {

    private Boolean status;

    public void Status(boolean status) {
        this.status = status;
    }

    /**
     * Sent once the outcome of entering the settings is known.
     */
    @Override
    protected boolean verifySelf() {
        return status != null;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("Status", status ? "成功" : "失败");
    }

    @Override
    public String getSource() {
        return "EnterDeviceSetting";
    }
}
