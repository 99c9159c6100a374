/*
 * Reports the alarm do-not-disturb duration under source Alarm_not_disturb. Time stores the
 * minutes, and the event passes verification only when that value is positive.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：处理警报不打扰的打点
 *
 */
public class AlarmNotDisturbLogger extends CommonANSLogger implements AlarmNotDisturbCollector {

    private int mTimeInMin;

    @Override
    public void Time(int minute) {
        this.mTimeInMin = minute;
    }

    @Override
    protected boolean verifySelf() {
        // An unset field (0) or negative minutes fail verification; e.g. 30 passes.
        return mTimeInMin > 0;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();

        // Time is added after the parent's common device fields and uid.
        put("Time", mTimeInMin);
    }

    @Override
    public String getSource() {
        return "Alarm_not_disturb";
    }
}
