/*
 * Reports a skipped ad load under source SkipAdlOAD; all content comes from inherited behaviour.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：跳过聚合广告
 */
public class ADSkipLoadReasonLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "SkipAdlOAD";
    }
}
