package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;

import java.lang.reflect.Type;
import java.util.List;

public abstract class DeviceApi extends HttpApiBase {

    public abstract <T extends BaseInfo>
    long fetchDeviceByName(String token, String service, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDevicePaged(String token, String service, int page_index, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceOptions(String token, String service, int group_id, boolean sub_account, boolean with_alias, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceOptionsAlt(final String token, String service, final int relative_type, boolean withShared, boolean with_alias, final Type type, final ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceKeyed(String token, String service, String serial_id, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long uploadDeviceAddress(String deviceId, final String token, final String serial_id, final String service, String devicePassportId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceById(String deviceId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceToggle(String deviceId, final boolean isNeedUpdate, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceTriple(String deviceId, String service, String channelId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceTriplet(String token, String macAddress, String identifyTags, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceSearch(String token, String mac, String identifyTags, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceFiltered(String token, final String serial_id, final boolean need_confirm, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceSessionId(String id, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceSelection(String token, String service, String targetServerId, String[] serial_id, int bindType, int authCode, int sessionType, List<Integer> supportType, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDevicesArray(String[] ids, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long uploadDeviceConfig(String token, long time, String service, final String serial_id, final String passportId, String extra, final int isDeviceOwner, int flag, String value, boolean enabled, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceExtra(String token, String service, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportDeviceCode(String token, int operation, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceMeta(String token, String service, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long uploadDeviceInfo(String token, String service, String serial_id, String device_token, final String productId, final String recoveryToken, int code, int error_code, String modeType, String is_switchable, final boolean hasStorage, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDevicesByNames(List<String> serial_ids, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportDevice(String token, String service, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceWindow(String token, String service, int index, int relationType, String sharedUsers, final Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceLog(String sub_account, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceByAccount(String account, String status, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportDeviceType(Type type, ResultHandler<Integer, T> handler);

    public abstract void reportDeviceLocal(String accountId, String operatingSystem, String deviceId, String relationType, int deviceType, String deviceModel);

    public abstract <T extends BaseInfo> long fetchDevicesInGroup(String token, List<String> serial_ids, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceSetting(String token, String service, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportDeviceIndex(int code, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceHistory(String token, String service, final Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceDetail(String token, String service, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDevicesByIds(List<String> serial_ids, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportDeviceDetail(String passportId, int serviceId, String macAddress, long expireTime, boolean isPush, int apn, int apnType, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceCode(final String deviceId, int timeRange, String timestamp, final Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportThumbList(ThumbListInfo thumbInfo, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDevicesByArray(String[] pass_port, String mac, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceOwner(String token, String service, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceSchedule(String obj, final int type, String service, String token, Type t, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long uploadFirmware(DeviceFWInfo[] mDeviceInfoList, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDevicesByList(String[] ids, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceAlt(String token, String service, final Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceSince(String passportId, long timeStamp, boolean isPushStatus, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceAlias(String passport_ids, String tz_seconds, final Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportDeviceTimed(final int code, String product_id, final String execution_id, String user_agent, int net, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceFlags(String token, final boolean with_status, boolean enabled, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceRangeTime(String token, String service, long index, long end_time, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceRange(String token, String service, int index, int count, String client_id, final Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceDetailed(String token, String service, String target_dir, final int code, int template_code, String target_net, String record_event, int start, int count, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceByTime(long time, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceQuad(final String pass_port, String open_id, String group, String code, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceEnabled(String deviceId, boolean isEnable, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceByIndex(final int index, int category, String token, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long uploadDeviceFull(String sn, String mobile, String token, final String product_id, String type, String appType, int alert_enabled, int appLanguage, String copyrights, final String autonomousType, final int subaccountLimit, String demoExpire, boolean setBundle, final String passportId, Type type1, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceStatus(final String owner, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceCount(String count, String service, int device, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportDeviceStatus(String token, String service, final int status, boolean isGpsAddress, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportDeviceVoid(ResultHandler<Integer, T> handler);

    // The same operations under the names their callers use.

    /** Same as {@link #uploadDeviceConfig}. */
    public final <T extends BaseInfo> long modifyDevice(String token, long deviceId, String eseeId, String user, String password, String nickname, int deviceType, int channelCount, String detail, boolean flag, Type type, ResultHandler<Integer, T> handler) {
        return uploadDeviceConfig(token, deviceId, eseeId, user, password, nickname, deviceType, channelCount, detail, flag, type, handler);
    }

    /** Same as {@link #uploadDeviceConfig}. */
    public final <T extends BaseInfo> long modifyDeviceInfo(String token, long deviceId, String eseeId, String user, String password, String nickname, int deviceType, int channelCount, String detail, boolean flag, Type type, ResultHandler<Integer, T> handler) {
        return uploadDeviceConfig(token, deviceId, eseeId, user, password, nickname, deviceType, channelCount, detail, flag, type, handler);
    }

    /** Same as {@link #uploadDeviceConfig}. */
    public final <T extends BaseInfo> long updateDevice(String token, long deviceId, String eseeId, String user, String password, String nickname, int deviceType, int channelCount, String detail, boolean flag, Type type, ResultHandler<Integer, T> handler) {
        return uploadDeviceConfig(token, deviceId, eseeId, user, password, nickname, deviceType, channelCount, detail, flag, type, handler);
    }

    /** Same as {@link #uploadDeviceConfig}. */
    public final <T extends BaseInfo> long updateDeviceNickname(String token, long deviceId, String eseeId, String user, String password, String nickname, int deviceType, int channelCount, String detail, boolean flag, Type type, ResultHandler<Integer, T> handler) {
        return uploadDeviceConfig(token, deviceId, eseeId, user, password, nickname, deviceType, channelCount, detail, flag, type, handler);
    }

    /** Same as {@link #fetchDeviceByAccount}. */
    public final <T extends BaseInfo> long checkDeviceStatus(String token, String eseeId, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceByAccount(token, eseeId, type, handler);
    }

    /** Same as {@link #fetchDeviceByAccount}. */
    public final <T extends BaseInfo> long verifyDevice(String token, String eseeId, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceByAccount(token, eseeId, type, handler);
    }

    /** Same as {@link #uploadFirmware}. */
    public final <T extends BaseInfo> long checkFirmware(DeviceFWInfo[] infos, Type type, ResultHandler<Integer, T> handler) {
        return uploadFirmware(infos, type, handler);
    }

    /** Same as {@link #uploadFirmware}. */
    public final <T extends BaseInfo> long checkFirmwareUpdate(DeviceFWInfo[] infos, Type type, ResultHandler<Integer, T> handler) {
        return uploadFirmware(infos, type, handler);
    }

    /** Same as {@link #uploadFirmware}. */
    public final <T extends BaseInfo> long checkFirmwareVersion(DeviceFWInfo[] infos, Type type, ResultHandler<Integer, T> handler) {
        return uploadFirmware(infos, type, handler);
    }

    /** Same as {@link #fetchDeviceSince}. */
    public final <T extends BaseInfo> long deleteDevice(String token, long deviceId, boolean isTemp, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceSince(token, deviceId, isTemp, type, handler);
    }

    /** Same as {@link #fetchDeviceAlias}. */
    public final <T extends BaseInfo> long deleteDeviceGroup(String token, String groupId, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceAlias(token, groupId, type, handler);
    }

    /** Same as {@link #fetchDeviceLog}. */
    public final <T extends BaseInfo> long getBatteryInfo(String eseeId, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceLog(eseeId, type, handler);
    }

    /** Same as {@link #fetchDeviceCount}. */
    public final <T extends BaseInfo> long getDeviceSideImage(String token, String eseeId, int kind, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceCount(token, eseeId, kind, type, handler);
    }

    /** Same as {@link #fetchDeviceCount}. */
    public final <T extends BaseInfo> long querySideImage(String token, String eseeId, int kind, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceCount(token, eseeId, kind, type, handler);
    }

    /** Same as {@link #fetchDeviceCount}. */
    public final <T extends BaseInfo> long queryDeviceImage(String token, String eseeId, int kind, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceCount(token, eseeId, kind, type, handler);
    }

    /** Same as {@link #fetchDeviceCount}. */
    public final <T extends BaseInfo> long getDeviceDetail(String token, String eseeId, int kind, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceCount(token, eseeId, kind, type, handler);
    }

    /** Same as {@link #fetchDeviceFlags}. */
    public final <T extends BaseInfo> long getDeviceGroupList(String token, boolean all, boolean save, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceFlags(token, all, save, type, handler);
    }

    /** Same as {@link #fetchDeviceOptions}. */
    public final <T extends BaseInfo> long getDeviceList(String token, String extra, int kind, boolean withCache, boolean refresh, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceOptions(token, extra, kind, withCache, refresh, type, handler);
    }

    /** Same as {@link #fetchDevicesByNames}. */
    public final <T extends BaseInfo> long getDeviceVersions(List<String> eseeIds, Type type, ResultHandler<Integer, T> handler) {
        return fetchDevicesByNames(eseeIds, type, handler);
    }

    /** Same as {@link #reportDeviceVoid}. */
    public final <T extends BaseInfo> void getGlobalDeviceList(ResultHandler<Integer, T> handler) {
        reportDeviceVoid(handler);
    }

    /** Same as {@link #reportDeviceVoid}. */
    public final <T extends BaseInfo> void queryDeviceTypes(ResultHandler<Integer, T> handler) {
        reportDeviceVoid(handler);
    }

    /** Same as {@link #fetchDeviceToggle}. */
    public final <T extends BaseInfo> long getPrivateStore(String token, boolean refresh, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceToggle(token, refresh, type, handler);
    }

    /** Same as {@link #fetchDevicesByArray}. */
    public final <T extends BaseInfo> long getPushNodes(String[] eseeIds, String mac, Type type, ResultHandler<Integer, T> handler) {
        return fetchDevicesByArray(eseeIds, mac, type, handler);
    }

    /** Same as {@link #reportDevice}. */
    public final <T extends BaseInfo> void getTempDeviceList(String token, String tempId, Type type, ResultHandler<Integer, T> handler) {
        reportDevice(token, tempId, type, handler);
    }

    /** Same as {@link #fetchDeviceMeta}. */
    public final <T extends BaseInfo> long getVideoDemoList(String appKey, String language, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceMeta(appKey, language, type, handler);
    }

    /** Same as {@link #fetchDeviceByName}. */
    public final <T extends BaseInfo> long getWarnVoiceList(String token, String language, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceByName(token, language, type, handler);
    }

    /** Same as {@link #fetchDeviceByTime}. */
    public final <T extends BaseInfo> long increaseDemoPlayCount(int shareId, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceByTime(shareId, type, handler);
    }

    /** Same as {@link #fetchDeviceByTime}. */
    public final <T extends BaseInfo> long increasePlayCount(int shareId, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceByTime(shareId, type, handler);
    }

    /** Same as {@link #fetchDeviceByTime}. */
    public final <T extends BaseInfo> long updatePlayCount(int shareId, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceByTime(shareId, type, handler);
    }

    /** Same as {@link #fetchDevicesArray}. */
    public final <T extends BaseInfo> long queryNvrFixStatus(String[] eseeIds, Type type, ResultHandler<Integer, T> handler) {
        return fetchDevicesArray(eseeIds, type, handler);
    }

    /** Same as {@link #fetchDevicesByList}. */
    public final <T extends BaseInfo> long submitNvrFix(String[] eseeIds, Type type, ResultHandler<Integer, T> handler) {
        return fetchDevicesByList(eseeIds, type, handler);
    }

    /** Same as {@link #fetchDeviceDetail}. */
    public final <T extends BaseInfo> long queryPushSwitch(String token, String eseeIds, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceDetail(token, eseeIds, type, handler);
    }

    /** Same as {@link #fetchDeviceFiltered}. */
    public final <T extends BaseInfo> long setPushSwitch(String token, String eseeId, boolean enable, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceFiltered(token, eseeId, enable, type, handler);
    }

    /** Same as {@link #fetchDeviceEnabled}. */
    public final <T extends BaseInfo> long requestThirdParam(String eseeId, boolean bind, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceEnabled(eseeId, bind, type, handler);
    }

    /** Same as {@link #fetchDeviceHistory}. */
    public final <T extends BaseInfo> long setPrivateStore(String token, String data, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceHistory(token, data, type, handler);
    }

    /** Same as {@link #fetchDeviceHistory}. */
    public final <T extends BaseInfo> long savePrivateStore(String token, String data, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceHistory(token, data, type, handler);
    }

    /** Same as {@link #fetchDeviceHistory}. */
    public final <T extends BaseInfo> long updatePrivateStore(String token, String data, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceHistory(token, data, type, handler);
    }

    /** Same as {@link #fetchDeviceSchedule}. */
    public final <T extends BaseInfo> long updateCameraInfo(String token, int cameraId, String name, String remark, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceSchedule(token, cameraId, name, remark, type, handler);
    }

    /** Same as {@link #reportDeviceLocal}. */
    public final <T extends BaseInfo> void updateDeviceInfo(String connectKey, String serialId, String deviceType, String fwVersion, int channelCount, String pushNode) {
        reportDeviceLocal(connectKey, serialId, deviceType, fwVersion, channelCount, pushNode);
    }

    /** Same as {@link #reportDeviceLocal}. */
    public final <T extends BaseInfo> void updateGlobalDeviceInfo(String connectKey, String serialId, String deviceType, String fwVersion, int channelCount, String pushNode) {
        reportDeviceLocal(connectKey, serialId, deviceType, fwVersion, channelCount, pushNode);
    }

    /** Same as {@link #fetchDeviceOwner}. */
    public final <T extends BaseInfo> long uploadDeviceModels(String models, String token, Type type, ResultHandler<Integer, T> handler) {
        return fetchDeviceOwner(models, token, type, handler);
    }

}
