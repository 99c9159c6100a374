package com.dalvafen.device.utils;

import android.text.TextUtils;

import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.List;

/**
 * 设备信息转换：局域网搜索结果填入配置信息，在账号设备列表里查找设备
 */
public class DeviceInfoUtils {

    /**
     * 把局域网搜索到的设备信息填入配置信息
     */
    public static void copyLanInfo(LanDeviceInfo lanInfo, DeviceSetupInfo setupInfo) {
        if (lanInfo == null || setupInfo == null) {
            return;
        }
        String eseeId = TextUtils.isEmpty(lanInfo.getEseeId()) ? lanInfo.getDeviceID() : lanInfo.getEseeId();
        if (!TextUtils.isEmpty(eseeId)) {
            setupInfo.setEseeId(eseeId);
        }
        if (lanInfo.getChannelCount() > 0) {
            setupInfo.setChannelCount(lanInfo.getChannelCount());
        }
        if (!TextUtils.isEmpty(lanInfo.getUID())) {
            setupInfo.setTutkIdWritten(lanInfo.getUID());
        }
        if (!TextUtils.isEmpty(lanInfo.getVersion())) {
            setupInfo.setCorseeVersion(lanInfo.getVersion());
        }
        if (!TextUtils.isEmpty(lanInfo.getIp())) {
            setupInfo.setDeviceAddress(lanInfo.getIp());
        }
    }

    /**
     * 网关：型号、设备 ID 也一并填入
     */
    public static void fillGatewayInfo(LanDeviceInfo lanInfo, DeviceSetupInfo setupInfo) {
        copyLanInfo(lanInfo, setupInfo);
        if (lanInfo != null && setupInfo != null) {
            setupInfo.setDeviceId(lanInfo.getDeviceID());
            setupInfo.setModule(lanInfo.getModel());
        }
    }

    public static void fillFromMultiCast(MultiCastResponseInfo info, DeviceSetupInfo setupInfo) {
        if (info == null || setupInfo == null) {
            return;
        }
        LanDeviceInfo lanInfo = new LanDeviceInfo();
        lanInfo.setDeviceID(info.getDeviceID());
        MultiCastResponseInfo.DevInfo devInfo = info.getDevinfo();
        if (devInfo != null) {
            lanInfo.setEseeId(devInfo.getEseeid());
            lanInfo.setChannelCount(devInfo.getChannelCount());
            lanInfo.setUID(devInfo.getUid());
            lanInfo.setVersion(devInfo.getVersion());
            lanInfo.setIp(devInfo.getIp());
        }
        copyLanInfo(lanInfo, setupInfo);
    }

    /**
     * 在账号设备列表里查找设备
     *
     * @return 0：不在列表里；正数：本人设备的 device_id；负数：分享给本人的设备，绝对值为 share_id
     */
    public static long findDeviceIdByEseeId(List<DeviceInfo> devices, String eseeId) {
        if (devices == null || TextUtils.isEmpty(eseeId)) {
            return 0;
        }
        for (DeviceInfo info : devices) {
            if (info == null || !eseeId.equalsIgnoreCase(info.getEseeid())) {
                continue;
            }
            if (info.isFromShare()) {
                return -Math.abs(Long.parseLong(info.getShare_id()));
            }
            return info.getDevice_id();
        }
        return 0;
    }
}
