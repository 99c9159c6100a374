package com.dalvafen.http.log.ans;

/**
 * DESC：处理警报不打扰的打点
 * <p>
 * includes：
 * Time Int 警报不打扰时长 分钟计时
 *
 */
public interface AlarmNotDisturbCollector {

    /**
     * 设置分钟
     *
     * @param minute 分钟
     */
    void Time(int minute);

}
