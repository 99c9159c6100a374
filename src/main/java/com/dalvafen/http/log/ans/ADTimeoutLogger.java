/*
 * Reports an ad timeout under source ADTimeout; all content comes from inherited behaviour.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：聚合广告超时
 */
public class ADTimeoutLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADTimeout";
    }
}
