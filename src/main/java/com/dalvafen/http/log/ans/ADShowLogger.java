/*
 * Reports an ad show event under source ADShow, running the parent's preparation and then
 * setAdPersonalization before content is built.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：聚合广告展示事件
 */
public class ADShowLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADShow";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        setAdPersonalization();
    }
}
