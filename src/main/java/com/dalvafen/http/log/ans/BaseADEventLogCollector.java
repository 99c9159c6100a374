package com.dalvafen.http.log.ans;

import com.dalvafen.bussiness.log.Uploadable;

/**
 * DESC：聚合广告打点
 *
 */
public interface BaseADEventLogCollector extends Uploadable {

    /**
     * 聚合SDK中申请到的广告位id
     *
     * @param placementId
     */
    void setPlacementId(String placementId);


    /**
     * 请求的类型
     *
     * @param isCache true为缓存；false为拉取
     */
    void setIsCache(boolean isCache);

    /**
     * 回调中的错误信息,以及填充事件的填充状态
     *
     * @param msg message
     */
    void setMsg(Object msg);

    /**
     * 聚合广告唯一id
     */
    void setRequestId(String requestId);

    /**
     * 广告类型
     *
     * @param adType
     */
    void setADType(String adType);

    /**
     * 广告加载需要的时长，或者是广告展示的时长
     *
     * @param duration
     */
    void setDuration(long duration);


    /**
     * 聚合广告的ECPM
     *
     * @param ecpm
     */
    void setEcpm(double ecpm);


    /**
     * 聚合广告每个EcpmAD的唯一id
     *
     * @param groupId
     */
    void setGroupId(String groupId);

    /**
     * pageid
     *
     * @param aggregationId
     */
    void setAggregationId(String aggregationId);

    /**
     * 策略类型
     *
     * @param eventType
     */
    void setStrategyType(String eventType);

    /**
     * 状态
     *
     * @param status
     */
    void setStatus(String status);

    /**
     * 拉取广告的平台
     *
     * @param platform
     */
    void setPlatform(String platform);

    /**
     * 设置广告个性化降范围
     */
    void setAdPersonalization();

    /**
     * 是否已上传
     *
     */
    @Override
    boolean isUploaded();

    /**
     * 发送请求
     *
     * @return boolean 是否上传成功
     */
    @Override
    boolean upload();

}
