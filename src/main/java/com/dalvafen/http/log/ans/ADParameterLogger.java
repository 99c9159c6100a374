/*
 * Reports ad condition parameters under source ADParameter. It does not call the parent's
 * preparation: it only maps the raw aggregation id to a coarser group and adds uid.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

/**
 * DESC：广告条件参数
 */
public class ADParameterLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADParameter";
    }

    @Override
    protected void beforeGenContent() {
        // Maps mAggregationId to an AggregationId group: 3 gives 1, 5 to 8 give 2, and 9 to 12
        // give 3. Any other value, e.g. 4, adds no AggregationId, and neither does an empty id.
        if (!TextUtils.isEmpty(mAggregationId)) {
            switch (mAggregationId) {
                case "3":
                    put("AggregationId", "1");
                    break;
                case "5":
                case "6":
                case "7":
                case "8":
                    put("AggregationId", "2");
                    break;
                case "9":
                case "10":
                case "11":
                case "12":
                    put("AggregationId", "3");
                    break;
                default:
                    break;
            }
        }

        // A getLogUid failure is printed and uid is left out, so the event still carries any
        // AggregationId.
        try {
            put("uid", getLogUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
