package com.bravora.commonutils.utils;

/**
 * Maps device and alarm codes to Chinese display text; unknown codes pass through unchanged.
 */
public class EventDescriptions {

    /**
     * 获取设备事件说明
     * @param mEventCode
     */
    public static String describeDeviceEvent(String mEventCode) {
        String eventDesc;
        // Codes are matched exactly and case-sensitively, with no trimming.
        switch (mEventCode) {
            case "dr_online":
                eventDesc = "门磁在线";
                break;
            case "dr_offline":
                eventDesc = "门磁离线";
                break;
            case "dr_lowpower":
                eventDesc = "门磁低压";
                break;
            // This key is spelled differently from the other recovery codes; lookups must use it
            // exactly as written here.
            case "dr_powerrovery":
                eventDesc = "门磁低压恢复";
                break;
            case "dr_alerting":
                eventDesc = "门磁报警";
                break;
            case "ga_online":
                eventDesc = "燃气在线";
                break;
            case "ga_offline":
                eventDesc = "燃气离线";
                break;
            case "ga_alerting":
                eventDesc = "燃气报警";
                break;
            case "sm_online":
                eventDesc = "烟雾在线";
                break;
            case "sm_offline":
                eventDesc = "烟雾离线";
                break;
            case "sm_lowpower":
                eventDesc = "烟雾低压";
                break;
            case "sm_powerrecovery":
                eventDesc = "烟雾低压恢复";
                break;
            case "sm_alerting":
                // sm_alerting maps to abnormal-sound text, not smoke alarm; keep it if display
                // wording depends on it.
                eventDesc = "异常声音";
                break;
            case "wa_online":
                eventDesc = "水浸在线";
                break;
            case "wa_offline":
                eventDesc = "水浸离线";
                break;
            case "wa_lowpower":
                eventDesc = "水浸低压";
                break;
            case "wa_powerrecovery":
                eventDesc = "水浸低压恢复";
                break;
            case "wa_alerting":
                eventDesc = "水浸报警";
                break;
            case "ur_online":
                eventDesc = "紧急在线";
                break;
            case "ur_offline":
                eventDesc = "紧急离线";
                break;
            case "ur_lowpower":
                eventDesc = "紧急低压";
                break;
            case "ur_powerrecovery":
                eventDesc = "紧急低压恢复";
                break;
            case "ur_alerting":
                eventDesc = "紧急报警";
                break;
            case "rc_arming":
                eventDesc = "遥控器布防";
                break;
            case "rc_disarming":
                eventDesc = "遥控器撤防";
                break;
            case "rc_alerting":
                eventDesc = "遥控器报警";
                break;
            case "rc_home":
                eventDesc = "遥控器在家布防";
                break;
            case "ir_online":
                eventDesc = "红外在线";
                break;
            case "ir_offline":
                eventDesc = "红外离线";
                break;
            case "ir_lowpower":
                eventDesc = "红外低压";
                break;
            case "ir_powerrecovery":
                eventDesc = "红外低压恢复";
                break;
            case "ir_alerting":
                eventDesc = "红外报警";
                break;
            case "ir_tamper":
                eventDesc = "红外防拆";
                break;
            // The IR tamper-recovery key is spelled differently from bc_tamperrecovery; match it
            // exactly.
            case "ir_temperrecovery":
                eventDesc = "红外防拆恢复";
                break;
            case "bc_tamper":
                eventDesc = "摄像机防拆报警";
                break;
            case "bc_tamperrecovery":
                eventDesc = "摄像机防拆恢复";
                break;
            case "bc_powerrecovery":
                eventDesc = "电池低电量恢复";
                break;
            case "fd_white_list":
                eventDesc = "人脸侦测白名单";
                break;
            case "fd_black_list":
                eventDesc = "人脸侦测黑名单";
                break;
            case "fd_gray_list":
                eventDesc = "人脸侦测灰名单";
                break;
            // Unmapped codes are shown raw, so a new code displays its key until a case is added.
            default:
                eventDesc = mEventCode;
        }
        return eventDesc;
    }

    /**
     * 获取当前报警信息类型
     * @param alarmType 报警信息类型
     * @return 报警类型说明，未知类型原样返回
     */
    public static String describeAlarmType(String alarmType) {

        String alarmTypeDesc;
        switch (alarmType) {
            case "ppackageexpired":
                alarmTypeDesc = "4G套餐即将过期";
                break;
            case "noflow":
                alarmTypeDesc = "流量报警推送";
                break;
            case "bc_lowpower":
                alarmTypeDesc = "设备电量低";
                break;
            case "one_key_call":
                alarmTypeDesc = "一键呼叫";
                break;
            case "call_no_answer":
                alarmTypeDesc = "一键呼叫无人应答";
                break;
            case "bc_lowpower2":
                alarmTypeDesc = "电池摄像机电量过低";
                break;
            case "md":
                alarmTypeDesc = "移动侦测";
                break;
            case "vc":
                alarmTypeDesc = "声控侦测";
                break;
            case "hd":
                alarmTypeDesc = "人形侦测";
                break;
            case "ad":
                alarmTypeDesc = "宠物侦测";
                break;
            case "fd":
                alarmTypeDesc = "人脸侦测";
                break;
            case "vd":
                alarmTypeDesc = "车辆侦测";
                break;
            case "pd":
                alarmTypeDesc = "包裹侦测";
                break;
            case "bi":
                alarmTypeDesc = "人体红外侦测";
                break;
            case "ir":
                alarmTypeDesc = "红外侦测";
                break;
            case "forced_demolition":
                alarmTypeDesc = "强拆报警";
                break;
            case "ds":
                alarmTypeDesc = "门磁";
                break;
            case "sm":
                alarmTypeDesc = "烟雾侦测";
                break;
            case "rc":
                alarmTypeDesc = "遥控器";
                break;
            case "baby_crying":
                alarmTypeDesc = "婴儿哭声";
                break;
            case "ywbd":
                alarmTypeDesc = "婴儿手环脱落";
                break;
            case "ywbf":
                alarmTypeDesc = "婴儿发烧警告";
                break;
            case "ywbo":
                alarmTypeDesc = "血氧量异常";
                break;
            case "ywbh":
                alarmTypeDesc = "心率异常";
                break;
            case "ywbb":
                alarmTypeDesc = "手环电量过低";
                break;
            // Two codes share the doorbell text; a new alias must be added as another case label
            // here.
            case "doorbell_call":
            case "dk":
                alarmTypeDesc = "门铃呼叫";
                break;
            case "doorbell_no_answer":
                alarmTypeDesc = "门铃呼叫无人应答";
                break;
            case "lv":
                alarmTypeDesc = "视频丢失";
                break;
            case "vo":
                alarmTypeDesc = "视频遮挡";
                break;
            case "vm":
                alarmTypeDesc = "视频遮盖";
                break;
            case "nd":
                alarmTypeDesc = "找不到硬盘";
                break;
            case "de":
                alarmTypeDesc = "硬盘错误";
                break;
            case "re":
                alarmTypeDesc = "录像错误";
                break;
            case "db":
                alarmTypeDesc = "硬盘空间不足";
                break;
            case "someone_pass":
                alarmTypeDesc = "有人经过报警";
                break;
            case "someone_stays":
                alarmTypeDesc = "有人停留报警";
                break;
            case "tf_error":
                alarmTypeDesc = "TF卡异常";
                break;
            case "tf_not_exist":
                alarmTypeDesc = "TF卡不存在";
                break;
            case "osscloud":
                alarmTypeDesc = "云存即将过期";
                break;
            case "manual_trigger":
                alarmTypeDesc = "手动触发报警";
                break;
            case "interval_capture":
                alarmTypeDesc = "定时抓拍";
                break;
            // Unknown alarm types are returned as given.
            default:
                alarmTypeDesc = alarmType;
                break;
        }
        return alarmTypeDesc;
    }
}
