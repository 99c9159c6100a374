package com.dalvafen.http.log.ans;

/**
 * DESC：4G流量悬浮提示点击
 */
public class Free4GTrafficSuspLogger extends CommonANSLogger {

    private int click = -1;
    private String packageType;

    public void click(int click) {
        this.click = click;
    }

    public void PackageType(int packageType) {
        this.packageType = String.valueOf(packageType);
    }

    /**
     * Sent only once the clicked button is known.
     */
    @Override
    protected boolean verifySelf() {
        return click >= 0;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("click", click);
        if (packageType != null) {
            put("PackageType", packageType);
        }
    }

    @Override
    public String getSource() {
        return "Free4GTrafficSusp";
    }
}
