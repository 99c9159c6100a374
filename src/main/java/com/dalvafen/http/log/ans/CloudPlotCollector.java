package com.dalvafen.http.log.ans;

/**
 * DESC：云录像播放
 *
 */
public interface CloudPlotCollector {

    /**
     * 设置SD卡状态
     *
     * @param tfStatus 记录SD卡状态 true:插入   false:未插入
     */
    void TFStatus(boolean tfStatus);

    /**
     * 加载设备监控画面加载状态
     *
     * @param lodeStatus true:成功   false:失败
     */
    void LoadStatus(boolean lodeStatus);

    /**
     * 设置设备时间轴加载时长
     */
    void TimeLineDur();

    /**
     * 设备第一次监控画面出现时长
     */
    void FirstPlotDur();


    /**
     * 错误码
     *
     * @param msg msg
     */
    void Msg(String msg);

    /**
     * 记录开始查询的时间
     */
    void recordStartTime();

    /**
     * 记录开始播放的时间
     */
    void recordStartPlayTime();

    /**
     * 设置云存储状态
     *
     * @param cloudStatus 记录云存储状态 true:有  false:无
     */
    void CloudStatus(boolean cloudStatus);

    /**
     * 套餐
     *
     * @param cloudPackageName 套餐
     */
    void cloudPackageName(String cloudPackageName);
}
