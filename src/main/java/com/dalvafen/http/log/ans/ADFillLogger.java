/*
 * Reports an ad fill event under source ADFill, running the parent's preparation and then
 * setAdPersonalization before content is built.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：聚合广告填充事件
 */
public class ADFillLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADFill";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        setAdPersonalization();
    }
}
