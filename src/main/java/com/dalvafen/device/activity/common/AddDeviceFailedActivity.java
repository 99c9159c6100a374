package com.dalvafen.device.activity.common;

/**
 * 添加设备失败：与 AddWireDeviceFailedActivity 相同，按配置信息里的错误码显示原因，
 * 标题栏右侧按钮以 RESULT_OK 返回让调用页面重试，返回键回到添加流程的第一个页面。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class AddDeviceFailedActivity extends AddWireDeviceFailedActivity {
}
