/*
 * Declares device-side requests as abstract methods for a subclass to implement; the class holds
 * no state and fixes no order of calls. Most members take a java.lang.reflect.Type and a
 * ResultHandler keyed by Integer and return a long, the same parameter pair and return type as
 * HttpApiBase.enqueue. Several others return void while still taking a Type and handler, so their
 * outcome can reach a caller only through the handler. One member takes neither a Type nor a
 * handler and is the only non-generic declaration.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;

import java.lang.reflect.Type;
import java.util.List;

public abstract class DeviceApi extends HttpApiBase {

    public abstract <T extends BaseInfo>
    long fetchWarningVoiceList(String accessToken, String language, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDevicePaged(String token, String service, int page_index, Type type, ResultHandler<Integer, T> handler);

    /**
     * useCache and cacheOnly are independent flags, so a caller can pass any combination, such as
     * cacheOnly true with useCache false; what each combination means is left to the
     * implementation.
     */
    public abstract <T extends BaseInfo>
    long fetchDeviceList(String token, String extra, int isShare, boolean useCache, boolean cacheOnly, Type type, ResultHandler<Integer, T> handler);

    /**
     * Takes the same parameters in the same order as fetchDeviceList, so a caller can switch
     * between the two without reordering arguments; only the final modifiers differ, and those do
     * not affect overriding.
     */
    public abstract <T extends BaseInfo>
    long fetchDeviceListV3(final String token, String extra, final int isShare, boolean useCache, boolean cacheOnly, final Type type, final ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchProductObjectModel(String accessToken, String productUniqId, String lang, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long updateGroup(String token, final String groupId, final String name, final String remark, String cameraList, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceById(String deviceId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchPrivateStore(String accessToken, final boolean isNeedUpdate, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long addCameraToGroup(String token, String groupId, String cameraId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long checkDeviceAllowBeAdded(String accessToken, String esseId, String bindMode, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long removeCameraFromGroup(String token, String groupId, String cameraId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long setPushStatus(String accessToken, final String deviceList, final boolean status, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceSessionId(String id, Type type, ResultHandler<Integer, T> handler);

    /**
     * The Type is named classType because type is already a String parameter here; the times
     * startTime, endTime and pageTime are ints.
     */
    public abstract <T extends BaseInfo> long fetchWarningMessageList(String host, String eseeId, String type, String[] warningTypes, int startTime, int endTime, int pageTime, List<Integer> channelList, Type classType, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchNvrFixStatus(String[] eseeIds, Type type, ResultHandler<Integer, T> handler);

    /**
     * deviceId is a long here and in deleteDevice, but a String in addDevice and userAddDevice, so
     * the same name does not stand for the same Java type across calls.
     */
    public abstract <T extends BaseInfo> long updateDeviceInfo(String token, long deviceId, String tutkId, final String deviceUser, final String devicePassword, String deviceNick, final int deviceType, int channelCount, String serialId, boolean localOnly, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceExtra(String token, String service, Type arg, ResultHandler<Integer, T> handler);

    /**
     * Returns void, so unlike the long-returning requests it gives the caller no value to keep;
     * its outcome arrives only through the handler.
     */
    public abstract <T extends BaseInfo> void loadThumbList(String uniqueKey, int channel, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchVideoDemoList(String appKey, String lang, Type type, ResultHandler<Integer, T> handler);

    /**
     * Takes thirteen parameters, many of them consecutive Strings, so swapped arguments such as
     * deviceUser and devicePassword still compile; callers must follow the declared order.
     */
    public abstract <T extends BaseInfo> long userAddDevice(String token, String deviceId, String tutkId, String deviceUser, String devicePassword, String deviceNick, int deviceType, int channel, String detail, String serialId, boolean isForeignDev, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchDeviceVersions(List<String> eseeIdList, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void loadTempDevices(String token, String tempId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchNewMessageList(String accessToken, String eseeId, int start, int count, String time, final Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchBatIpcLogs(String deviceId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDeviceBelong(String accessToken, String eseeIds, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void loadOssLogs(Type type, ResultHandler<Integer, T> handler);

    /**
     * The one non-generic member: it returns nothing and takes no handler, so no result comes back
     * from it through a callback.
     */
    public abstract void saveGlobalDevice(String connectKey, String serialId, String deviceType, String firmwareVersion, int channelCount, String connectNode);

    public abstract <T extends BaseInfo> long fetchDeviceListStatus(String host, List<String> eseeIds, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long queryDeviceBySession(String sessionId, String accessToken, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void deleteLog(int requestCode, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long savePrivateStore(String token, String data, final Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchPushStatus(String accessToken, String eseeIdList, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchDevicesByIds(List<String> serial_ids, Type type, ResultHandler<Integer, T> handler);

    /**
     * Like loadThumbList, this takes a uniqueKey and an int channel ahead of its own arguments.
     */
    public abstract <T extends BaseInfo> void saveThumb(String uniqueKey, int channel, String filePath, long updateTime, boolean isPanoramaPreload, int sourceWidth, int sourceHeight, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchAppService(final String accessToken, int companyId, String country_Id, final Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void reportThumbList(ThumbListInfo thumbInfo, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchPushNodes(String[] eseeIds, String macToken, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long uploadDeviceModules(String modules, String accessToken, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long updateCameraInfo(String token, final int cameraId, String name, String remark, Type type, ResultHandler<Integer, T> handler);

    /**
     * Takes an array of DeviceFWInfo, where submitNvrUpdate and fetchNvrFixStatus take String
     * arrays; none of these signatures excludes a null or empty array.
     */
    public abstract <T extends BaseInfo> long uploadFirmware(DeviceFWInfo[] mDeviceInfoList, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long submitNvrUpdate(String[] eseeIds, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long cleanHistoryWarningMsg(String accessToken, String deviceList, final Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long deleteDevice(String token, long deviceId, boolean localOnly, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long deleteGroup(String token, String groupId, final Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> void saveLog(final int requestCode, String requestTopic, final String requestApi, String jsonResp, int sendLimit, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchGroupList(String token, final boolean with_status, boolean enabled, Type type, ResultHandler<Integer, T> handler);

    /**
     * startTime and endTime are longs here, unlike the int times of fetchWarningMessageList and
     * fetchMessageNewList, so only this request can carry values above Integer.MAX_VALUE.
     */
    public abstract <T extends BaseInfo> long checkExistMessage(String host, String eseeId, long startTime, long endTime, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchPersonMessageList(String listType, String accessToken, int start, int count, String time, final Type type, ResultHandler<Integer, T> handler);

    /**
     * Has eleven parameters with two type-like arguments: the String type and the Type classType,
     * and only classType is paired with the handler's T.
     */
    public abstract <T extends BaseInfo> long fetchMessageNewList(String host, String eseeId, String macToken, final int start, int count, String time, String type, int startTime, int endTime, Type classType, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchShareIdPlayCount(long shareId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long createGroup(final String token, String name, String remark, String cameraList, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long updateThirdBindStatus(String deviceId, boolean bind, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchPublicShareList(final int start, int count, String language, Type type, ResultHandler<Integer, T> handler);

    /**
     * The widest declaration here, with sixteen parameters; isTemp and tempId come just before the
     * Type, which is named type1.
     */
    public abstract <T extends BaseInfo> long addDevice(String token, String deviceId, String tutkId, final String deviceUser, String devicePassword, String deviceNick, int deviceType, int channel, String detail, final String serialId, final int realType, String caps, boolean isTemp, final String tempId, Type type1, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchTutkInfo(final String eseeId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchProductInfo(String accessToken, String eseeId, int thirdChannel, Type type, ResultHandler<Integer, T> handler);

    /**
     * isCover is the only flag here; messageCount is declared final, which on an abstract method
     * constrains no implementation.
     */
    public abstract <T extends BaseInfo> void updateMessageCount(String uniqueKey, String messageCode, final int messageCount, boolean isCover, Type type, ResultHandler<Integer, T> handler);

    /**
     * Takes only a handler and no Type, so whatever T reaches the handler is fixed by the
     * implementation rather than chosen by a Type argument.
     */
    public abstract <T extends BaseInfo> void reportDeviceVoid(ResultHandler<Integer, T> handler);

    // The same operations under the names their callers use.

}
