/*
 * Reports an ad click event under source ADClick, running the parent's preparation and then
 * setAdPersonalization before content is built.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：聚合广告点击事件
 */
public class ADClickLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADClick";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        setAdPersonalization();
    }
}
