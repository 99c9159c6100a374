package com.dalvafen.http.log.ans;

/**
 * DESC：免费云存套餐入口
 */
public class FreeCloudpackageLogger extends CommonANSLogger {

    @Override
    public String getSource() {
        return "FreeCloudpackage";
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
