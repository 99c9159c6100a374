package com.app.jagles.listener;

/**
 * 陀螺仪监听器
 */
public interface OnGSensorDataListener {

    /**
     * 陀螺仪数据回调
     *
     * @param stamp   // 时间戳
     * @param axisX    // X轴
     * @param axisY    // Y轴
     * @param axisZ    // Z轴
     */
    void OnGSensorData(long stamp, double axisX, double axisY, double axisZ);
}
