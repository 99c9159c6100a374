/*
 * Reports an ad load event under source ADLoad, running the parent's preparation and then
 * setAdPersonalization before content is built.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：聚合广告加载事件
 */
public class ADLoadLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADLoad";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        setAdPersonalization();
    }
}
