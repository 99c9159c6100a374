package com.dalvafen.http.log.ans;

/**
 * DESC：设备设置4G卡管理
 */
public class Free4GTrafficSettingLogger extends CommonANSLogger {

    private String packageType;

    public void PackageType(String packageType) {
        this.packageType = packageType;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (packageType != null) {
            put("PackageType", packageType);
        }
    }

    @Override
    public String getSource() {
        return "Free4GTrafficSetting";
    }
}
