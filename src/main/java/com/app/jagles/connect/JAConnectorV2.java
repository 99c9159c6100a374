/*
 * Bridges Java callers to native device-connection and media-player libraries, and is used as a
 * single shared instance that exists only after initialize has run. Per-device state lives in
 * mConnectMap under the device uuid: a DeviceListenerSet holds the native session id, per-channel
 * status codes and the listener lists. register must create that entry before connect can lazily
 * open a native session, and every session-based request depends on both. Native code calls back
 * into the public on* methods, which look up the uuid entry and fan the event out to its
 * listeners, or to the single bound player, progress or log listener. One-shot command replies are
 * matched through mCommandMap and removed on delivery, while player handles are tracked apart from
 * sessions by createNewPlayerWhenBusy.
 */
package com.app.jagles.connect;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.jagles.listener.OnTextListener;
import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.device.DeviceListenerSet;
import com.dalvafen.bussiness.device.DeviceSession;
import com.dalvafen.bussiness.device.dispatcher.EventSink;
import com.dalvafen.bussiness.device.dispatcher.PlaybackCallback;
import com.dalvafen.bussiness.device.dispatcher.RecordCheckCallback;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.player.PlayerDataListener;
import com.dalvafen.bussiness.player.listener.DimensionListener;
import com.bravora.commonutils.base.CommonMarker;
import com.bravora.commonutils.odm.JAODMManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor is private, so the only instance is the one initialize stores in sJAConnectorV2;
 * the class is final, so the native callbacks always land on these exact method bodies.
 */
public final class JAConnectorV2 implements DeviceConnector {
    private static final String TAG = "JAConnectorV21";

    /**
     * Style codes handed to setODMCaptureOrRecord and nativeStartCaptureImage; -1 is sent when
     * neither style is enabled in the ODM configuration.
     */
    private static final int ODM_ARCCTV_STYLE = 1;
    private static final int ODM_LIEJU_STYLE = 2;

    /**
     * Holds one entry per uuid, created by register; no method here removes an entry, so
     * unregister and disconnect leave the session id and status codes in place.
     */
    private ConcurrentHashMap<String, DeviceListenerSet> mConnectMap = new ConcurrentHashMap<>();//身份注册保存映射表
    /**
     * Keys are either a listener's hashCode (getTutkOnlineStatus, sendGettingData,
     * sendSettingData) or the newDevice value (searchRecord); a later put with the same key
     * replaces the earlier listener, and delivery removes the entry.
     */
    private ConcurrentHashMap<Integer, ConnectListener> mCommandMap = new ConcurrentHashMap<>();//回调映射表
    /**
     * Counts connect calls per uuid; it is only ever incremented here, so it reports how many
     * times connect was requested, not how many connections are open.
     */
    private ConcurrentHashMap<String, Integer> mConnectCountMap = new ConcurrentHashMap<>();//连接数量映射表

    /**
     * Sees every connection status before the per-device listeners; returning true from
     * handleConnectStatus stops the fan-out in onConnectStatus.
     */
    private ConnectListener mConnectStatusListener;//连接状态监听
    private OnTextListener mLogUploadListener;//日志返回回调
    private DimensionListener mOnPlayProgressListener;//播放进度回调
    /**
     * The single bound player that receives decoded audio, video and OSD frames from the native
     * callbacks; frames are dropped while it is null.
     */
    private PlayerDataListener mAPlay;//播放器监听

    /**
     * Handle of the player used for the next start; 0 means a new one must be created by
     * createNewPlayerWhenBusy.
     */
    private long mPlayerHandle = 0;//播放器指针
    /**
     * Players retired from mPlayerHandle because they were busy; each is released later, once a
     * scan finds it idle.
     */
    private final List<Long> mBusyPlayHandles = new ArrayList<>();
    //被标记为忙的播放器指针

    private static volatile JAConnectorV2 sJAConnectorV2 = null;

    static {
        // These run once when the class is initialized, so every library is loaded before the
        // constructor makes its first native call; a missing library throws UnsatisfiedLinkError
        // and class initialization fails.
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("swscale");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("IOTCAPIs");
        System.loadLibrary("RDTAPIs");
        System.loadLibrary("jnnat");
        System.loadLibrary("kdp");
        System.loadLibrary("JAVideo");
    }

    /**
     * Runs only from initialize, so the native manager is set up once per process for the single
     * instance.
     */
    private JAConnectorV2(boolean enableDebug) {
        nativeInitManager("", enableDebug);
    }


    /**
     * 获取可用的播放器，必要时新建
     */
    private void createNewPlayerWhenBusy(Object extObj) {
        // A busy current player is not reused: it is parked in mBusyPlayHandles and mPlayerHandle
        // is cleared so that a fresh one is created further down.
        if (nativeMediaPlayerOnBusy(mPlayerHandle)) {//检查当前播放器是否在忙
            //当前正在使用的播放器被标记为忙
            Log.d(TAG, "createNewPlayerWhenNoIdle: " + mBusyPlayHandles.size());
            mBusyPlayHandles.add(mPlayerHandle);
            mPlayerHandle = 0;

            // Only entries before the last are scanned, because the last is the handle just parked
            // and is known to be busy. Example: with [A, B, C] where C was just added, A and then
            // B are checked; if B is idle it is released and the list becomes [A, C]. The break
            // means at most one player is released per call.
            if (mBusyPlayHandles.size() > 1) {
                for (int index = 0; index < mBusyPlayHandles.size() - 1; index++) {
                    long handle = mBusyPlayHandles.get(index);
                    if (!nativeMediaPlayerOnBusy(handle)) {
                        //一个空闲的忙播放器
                        nativeReleaseMediaPlayer(handle);
                        // With a List<Long>, remove(int) removes by position, which is what is
                        // wanted here; remove(Object) with a boxed handle would match by value
                        // instead.
                        mBusyPlayHandles.remove(index);
                        // The released handle is not reused; a new player is created below.
                        mPlayerHandle = 0;
                        break;
                    }
                }
            }
        }

        // Reached on first use or right after the current player was parked; the new native player
        // is given this instance as its callback target.
        if (mPlayerHandle == 0) {
            mPlayerHandle = nativeCreateMediaPlayer(JAConnectorV2.this);
        }

        // The external context is only configured when the caller supplies one; playerStartPlay
        // passes null, so it skips this step.
        if (null != extObj) {
            nativeConfigExtMediaPlayerContext(extObj);
        }
    }

    /**
     * Returns null until initialize has been called at least once.
     */
    public static JAConnectorV2 getInstance() {

        return sJAConnectorV2;
    }

    /**
     * Double-checked locking on the volatile field keeps construction to one thread; enableDebug
     * only takes effect on the first call, and later calls leave the existing instance untouched.
     */
    public static void initialize(boolean enableDebug) {

        if (null == sJAConnectorV2) {
            synchronized (JAConnectorV2.class) {
                if (null == sJAConnectorV2) {
                    sJAConnectorV2 = new JAConnectorV2(enableDebug);
                }
            }
        }
    }


    /**
     * //回调PTZ自检状态
     *
     * @param uuid
     * @param status
     * @param ret
     */
    public void OnPTZSelfCheckBack(String uuid, int status, int ret) {
        // Like the other device callbacks, an event for an unregistered uuid is dropped, and only
        // listeners whose isActive returns true receive it.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onMessage(uuid, status, ret);
                }
            }
        }
    }

    /**
     * 视频视频备份回调
     *
     * @param uuid
     * @param channel
     * @param ret
     */
    public void OnVideoBackupCallback(String uuid, int channel, int ret) {
        // Backup results reach listeners through onNotice with the channel and native result code
        // unchanged.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onNotice(uuid, channel, ret);
                }
            }
        }
    }


    /**
     * Replaces any earlier listener; passing null stops onLogUpload from forwarding anything.
     */
    public void addLogUploadListener(OnTextListener listener) {
        mLogUploadListener = listener;
    }

    @Override
    public void bindPlayer(PlayerDataListener player) {
        // A null player is ignored, so unbindPlayer is the only way to clear the binding.
        if (player != null) {
            mAPlay = player;
        }
    }

    @Override
    public int call(String uuid, int channel) {
        // Session requests share two guards: -5009 when register was never called for the uuid,
        // -5010 when it was registered but connect has not created a native session yet.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // The channel value fills both trailing arguments of the native call.
        return nativeCall(deviceListenerSet.sessionId, channel, channel);
    }

    @Override
    public int cancelCaptureImage(String uuid, int channel, int count) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        return nativeCancelCaptureImage(deviceListenerSet.sessionId, channel, count);
    }

    public void clearPlayProgressListener(DimensionListener listener) {
        // Clearing only when the same listener is passed means an old owner cannot remove a
        // listener that a newer caller has set.
        if (listener != null && listener.equals(mOnPlayProgressListener)) {
            mOnPlayProgressListener = null;
        }
    }

    @Override
    public int closeStream(String uuid, int channel, int timeout, ConnectListener listener) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // The timeout value fills both trailing arguments of the native call; the ConnectListener
        // is not handed to native code.
        return nativeCloseStream(deviceListenerSet.sessionId, channel, timeout, timeout);
    }

    @Override
    public int connect(String uuid, String user, String pwd, int channel, int retryNum, ConnectListener listener) {
        // connect works only after register; it reuses an existing session id and creates one with
        // nativeCreateConnector only when the stored id is still 0.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) {
            deviceListenerSet.sessionId = nativeCreateConnector(uuid);
        }
        // The count goes up on every call, whatever nativeConnect returns: the first call stores
        // 1, the third stores 3.
        Integer connectCount = mConnectCountMap.get(uuid);
        if (null == connectCount) {
            mConnectCountMap.put(uuid, 1);
        } else {
            mConnectCountMap.put(uuid, connectCount + 1);
        }
        // A null user is replaced so native code always receives a String; the password is passed
        // on as given.
        if (user == null) {
            user = "";
        }
        // retryNum fills two native arguments; the result is the native return code.
        return nativeConnect(deviceListenerSet.sessionId, uuid, user, pwd, channel, retryNum, retryNum);

    }

    @Override
    public final void disconnect(String uuid, int channel, ConnectListener listener) {
        // Unknown uuids and missing sessions make this a no-op; the session id stays stored, so a
        // later connect reuses it, and the connect count is not reduced.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet != null) {
            if (deviceListenerSet.sessionId != 0) {
                nativeDisconnect(deviceListenerSet.sessionId, channel);
            }
        }
    }

    /**
     * 开启或者关闭I帧解码
     *
     * @param uuid
     * @param enableDecodeIFrameOnly
     * @param channel
     */
    public int enableDecodeIFrameOnly(String uuid, boolean enableDecodeIFrameOnly, int channel) {

        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // Applies to the given channel of the device's existing session only.
        return nativeEnableDecodeIFrameOnly(deviceListenerSet.sessionId, enableDecodeIFrameOnly, channel);
    }

    @Override
    public boolean enableHardwareDecoder(String uuid, boolean enable, int decodeType, int width, int height) {
        // Being boolean, this reports a missing registration or session as false instead of the
        // -5009/-5010 codes used by the int methods.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return false;
        }
        if (deviceListenerSet.sessionId == 0) return false;
        return nativeEnableHardwareDecoder(deviceListenerSet.sessionId, enable, decodeType, width, height);
    }

    @Override
    public int getAllStreamSpeed(String uuid) {
        // Returns 0 for an unregistered uuid or missing session, the same value a native call
        // might report for an idle stream.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return 0;
        }
        if (deviceListenerSet.sessionId == 0) return 0;
        return nativeGetAllStreamSpeed(deviceListenerSet.sessionId);
    }

    @Override
    public int getConnectCount(String uuid) {
        // A uuid that connect was never called for reports 0.
        Integer connectCount = mConnectCountMap.get(uuid);
        return connectCount != null ? connectCount : 0;
    }

    @Override
    public long getConnectionContext(String uuid, int channel) {
        // 0 stands both for no registration and for no session, so callers cannot tell those apart
        // from the result.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return 0;
        }
        if (deviceListenerSet.sessionId == 0) return 0;
        return nativeGetConnectionContext(deviceListenerSet.sessionId, channel);
    }

    @Override
    public int getStreamSpeed(String uuid, int channel) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return 0;
        }
        if (deviceListenerSet.sessionId == 0) return 0;
        return nativeGetStreamSpeed(deviceListenerSet.sessionId, channel);
    }

    @Override
    public int getTutkOnlineStatus(String uuid, int count, @NonNull ConnectListener listener) {
        // This request does not need register or a session; it goes straight to native code with
        // this instance as callback target.
        int ret, command = 0;
        if (listener != null) {
            // The listener's hashCode is the command id that comes back in
            // onTUTKOnlineStatusAvailable; a null listener leaves it 0, and nothing is stored for
            // 0.
            command = listener.hashCode();
        }
        ret = nativeGetTutkOnlineStatus(this, command, uuid, count);
        Log.d(TAG, "getTutkOnlineStatus: ret = " + ret);
        // The listener is stored only when native code accepted the request with 0, so a rejected
        // request leaves no entry behind.
        if (ret == 0 && command != 0) {
            mCommandMap.put(command, listener);
        }
        return ret;
    }

    @Override
    public int hangup(String uuid, int channel) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        return nativeHangUp(deviceListenerSet.sessionId, channel);
    }

    @Override
    public boolean isAuthFailed(String uuid, int channel) {
        // Status codes come from onConnectStatus and onP2PDisconnectCallback: 10 reads as auth
        // failed, 6 as connected, 0 as connecting, 9 as disconnected. A channel with no stored
        // code reads -1, which matches none of them.
        DeviceListenerSet registerHandler = mConnectMap.get(uuid);
        return registerHandler != null && registerHandler.counters.get(channel, -1) == 10;
    }

    @Override
    public final boolean isConnected(String uuid, int channel) {
        DeviceListenerSet registerHandler = mConnectMap.get(uuid);
        return registerHandler != null && registerHandler.counters.get(channel, -1) == 6;
    }

    @Override
    public final boolean isConnecting(String uuid, int channel) {
        DeviceListenerSet registerHandler = mConnectMap.get(uuid);
        return registerHandler != null && registerHandler.counters.get(channel, -1) == 0;
    }

    @Override
    public boolean isDisconnected(String uuid, int channel) {
        DeviceListenerSet registerHandler = mConnectMap.get(uuid);
        // Unlike the other checks, an unregistered uuid counts as disconnected.
        return registerHandler == null ||
                registerHandler.counters.get(channel, -1) == 9;
    }

    public boolean isOffline(String uuid, int channel) {
        // Codes 2, 11 and 12 count as offline, and an unregistered uuid also counts as offline.
        // Status 17 is stored as 2 and a connected channel that loses P2P is stored as 12, so both
        // end up here.
        DeviceListenerSet registerHandler = mConnectMap.get(uuid);
        if (registerHandler != null) {
            int curStatus = registerHandler.counters.get(channel, -1);
            return (curStatus == 2)
                    || (curStatus == 12)
                    || (curStatus == 11);
        }
        return true;
    }

    /**
     * onAudioFrameAvailable
     *
     * @param frameData
     */
    public void onAudioFrameAvailable(byte[] frameData) {
        // Audio goes only to the bound player; null frames are skipped.
        if (mAPlay != null && frameData != null) {
            mAPlay.onRawData(frameData);
        }
    }

    /**
     * onCaptureResult
     *
     * @param uuid
     * @param errorCode
     */
    public void onCaptureResult(String uuid, int channel, int errorCode, int portType) {
        // Capture results are forwarded through onStreamInfo with the port type appended.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onStreamInfo(uuid, channel, errorCode, portType);
                }
            }
        }
    }

    public void onCommandStatus(int command, String cmd, int status, int errCode) {
        // remove makes delivery one-shot: a second callback with the same command finds nothing,
        // and unknown commands are ignored.
        ConnectListener listener = mCommandMap.remove(command);
        if (listener != null) {
            listener.onCommandResult(cmd, status, errCode);
        }
    }

    public final void onConnectStatus(String uuid, int status, int jObject, int channel) {
        // Status codes below 12 are stored as they are and 17 is stored as 2, while other codes of
        // 12 or more are not stored but still dispatched. Example: status 17 on channel 1 stores
        // 2, so isOffline(uuid, 1) becomes true, and listeners still see 17.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return;
        }
        if (status < 12) {// 小于12的状态码直接保存
            deviceListenerSet.counters.put(channel, status);
        } else if (status == 17) {
            deviceListenerSet.counters.put(channel, 2);
        }
        boolean intercept = false;

        // The stored code is updated before interception, so the is* queries reflect the new
        // status even when the global listener swallows the event.
        if (mConnectStatusListener != null) {
            intercept = mConnectStatusListener.handleConnectStatus(uuid, status, channel);
        }
        if (intercept) {//假如 拦截此次状态回调，不继续回调
            return;
        }
        // Active listeners get the raw status, not the remapped stored value.
        for (EventSink listener : deviceListenerSet.getStateListeners()) {
            if (listener.isActive()) {
                listener.onControl(uuid, status, channel);
            }
        }
    }


    /**
     * onFishParamAvailable
     *
     * @param uuid
     */
    public void onFishParamAvailable(String uuid, float i, float j, float g, float outvecX, float outvecY, float outvecZ, byte[] AXIS, int param0, int param1) {
        // The fish-eye values are forwarded unchanged, apart from the uuid, through onFrame to
        // every active listener.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onFrame(i, j, g, outvecX, outvecY, outvecZ, AXIS, param0, param1);
                }
            }
        }
    }

    /**
     * onGSensorParamAvailable
     *
     * @param uuid
     */
    public void onGSensorParamAvailable(String uuid, long svrCurrentTimeStamp, double param1, double param2, double param3) {
        // Sensor values and the server timestamp go out through onLocation without the uuid.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onLocation(svrCurrentTimeStamp, param1, param2, param3);
                }
            }
        }
    }

    /**
     * onGet日志信息回调
     */
    public void onLogUpload(String data) {
        // data.length() is read for the callback, so data must be non-null whenever a log listener
        // is set.
        if (mLogUploadListener != null) {
            mLogUploadListener.onTextResult(data, data.length());
        }
    }

    public void onOOBParamAvailable(String uuid, int param, int nParam) {
        // The two values are forwarded through onSeek without the uuid.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onSeek(param, nParam);
                }
            }
        }
    }

    /**
     * onOSDTextureAvailable
     *
     * @param width
     * @param height
     * @param curFrameTimeStamp
     */
    public void onOSDTextureAvailable(int width, int height, long curFrameTimeStamp, int osdWidth, int osdHeight, long osdData) {
        // OSD frames go only to the bound player; osdData is passed on as a raw long.
        if (mAPlay != null) {
            mAPlay.onFrameInfo(width, height, curFrameTimeStamp, osdWidth, osdHeight, osdData);
        }
    }

    public boolean onP2PDisconnectCallback(String uuid, int status, int channel) {
        // Returns false for unknown uuids, meaning nothing intercepted the disconnect.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null == deviceListenerSet) {
            return false;
        }
        boolean intercept = false;
        // Only a channel currently stored as connected (6) is moved to 12, which isOffline counts
        // as offline; other codes are left alone.
        if (deviceListenerSet.counters.get(channel, -1) == 6) {
            deviceListenerSet.counters.put(channel, 12);
        }
        // Every active listener is asked, even after one has intercepted, and the result is true
        // if any of them returned true. Example: listeners returning false, true, false give true,
        // and all three were called.
        for (EventSink listener : deviceListenerSet.getStateListeners()) {
            if (listener.isActive() && listener.onInterceptRequest(uuid, status, channel)) {
                intercept = true;
            }
        }
        return intercept;
    }

    /**
     * 设置onPlayProgress
     *
     * @param param
     * @param nParam
     */
    public void onPlayProgress(int param, int nParam) {
        // Progress goes only to the single listener set by setPlayProgressListener.
        if (mOnPlayProgressListener != null) {
            mOnPlayProgressListener.onDimension(param, nParam);
        }
    }

    /**
     * 回调播放中OSD内容
     *
     * @param uuid
     * @param channel
     * @param param
     */
    public void onPlaybackOSDAvailable(String uuid, int channel, int param) {
        // Playback OSD updates reach active listeners through onProgress.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return;
        }
        for (EventSink listener : deviceListenerSet.getStateListeners()) {
            if (listener.isActive()) {
                listener.onProgress(uuid, channel, param);
            }
        }
    }

    /**
     * onPlaybackUpateCallback
     *
     * @param uuid
     */
    public void onRecordAvailable(String uuid, int channel, int videoDate, int num, int isFinish,
                                  int hasPre, int hasNext) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            // isFinish is turned into a boolean by comparing with 1. A callback whose canProceed
            // returns true is removed and gets no more record pages, while one returning false
            // stays for later pages.
            List<RecordCheckCallback> list = deviceListenerSet.getDataListeners();
            for (RecordCheckCallback listener : list) {
                if (listener.canProceed(channel, videoDate, num, hasPre, hasNext, isFinish == 1)) {
                    list.remove(listener);
                }
            }
        }
    }

    /**
     * 返回录像的总时长
     *
     * @param uuid
     * @param videoDuration
     * @param playTime
     */
    public void onRecordVideoDurationAvailable(String uuid, long videoDuration, int playTime) {
        // Duration and play time are forwarded through onTimeChanged.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onTimeChanged(uuid, videoDuration, playTime);
                }
            }
        }
    }


    /**
     * 数据状态回调
     *
     * @param uuid
     * @param param
     * @param nParam
     * @param dparam
     */
    public final void onServerErrCallback(String uuid, int param, int nParam, int dparam) {
        // Only param and dparam reach listeners through onPlayStatus; nParam is not forwarded.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return;
        }
        for (EventSink listener : deviceListenerSet.getStateListeners()) {
            if (listener.isActive()) {
                listener.onPlayStatus(uuid, param, dparam);
            }
        }
    }

    /**
     * 拼接参数回调
     *
     * @param uuid
     * @param type
     * @param length
     * @param channel
     */
    public void onSplicingParamAvailable(String uuid, int type, int length, int channel) {
        // Splicing parameters are forwarded through onSwitchMode with the uuid dropped.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onSwitchMode(type, length, channel);
                }
            }
        }
    }

    //码流打开状态回调
    public void onStreamOpenStatus(String uuid, int param, int iParam) {
        // Stream open results go out through onRecordStatus without the uuid.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (EventSink listener : deviceListenerSet.getStateListeners()) {
                if (listener.isActive()) {
                    listener.onRecordStatus(param, iParam);
                }
            }
        }
    }

    public void onTUTKOnlineStatusAvailable(int command, int status) {
        // Like onCommandStatus this is one-shot by remove, but it passes a null command string and
        // error code 0.
        ConnectListener listener = mCommandMap.remove(command);
        if (listener != null) {
            listener.onCommandResult(null, status, 0);
        }
    }

    /**
     * onTextureAvailable
     *
     * @param width
     * @param height
     * @param frameData
     * @param curFrameTimeStamp
     */
    public void onTextureAvailable(int width, int height, byte[] frameData, long curFrameTimeStamp, int format, int rotation,
                                   int frameWidth, int frameHeight, int channel, long frameHandle) {
        // All frame details pass straight to the bound player's onVideoFrame.
        if (mAPlay != null) {
            mAPlay.onVideoFrame(width, height, frameData, curFrameTimeStamp, format, rotation, frameWidth, frameHeight, channel, frameHandle);
        }
    }

    public void onGLTextureAvailable(int width, int height, byte[] frameData, long curFrameTimeStamp, int format, int rotation,
                                     int frameWidth, int frameHeight, int channel, long frameHandle) {
    }

    /**
     * 回调接口用于返回VSON 的接口
     *
     * @param data
     */
    public void onVconDataAvailable(String uuid, byte[] data, int param) {
        // value stays null if decoding throws, and the isEmpty check below then drops the message.
        String value = null;
        try {
            // A trailing zero byte, as in a C string, is dropped before decoding; an empty array
            // decodes to an empty string.
            if (data.length > 0 && data[data.length - 1] == 0) {
                value = new String(data, 0, data.length - 1, "utf-8");
            } else {
                value = new String(data, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Null or empty payloads, including one that was only a single zero byte, are not
        // dispatched.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            // Message listeners get every payload without an isActive check, and stay registered
            // after delivery until unregisterVcon or a failed sendData removes them.
            for (PlaybackCallback listener : deviceListenerSet.getMessageListeners()) {
                listener.onError(value, param);
            }
        }
    }

    public void onVconDataResend(String uuid, int param, int width, int height, int duration, int numerator, int denominator) {
        // Resend details are forwarded through onPlaybackWindow to every message listener.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            for (PlaybackCallback listener : deviceListenerSet.getMessageListeners()) {
                listener.onPlaybackWindow(param, width, height, duration, numerator, denominator);
            }
        }
    }

    @Override
    public int openStream(String uuid, int timeout, int byType, int level, ConnectListener listener) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // byType fills two native arguments, followed by level.
        return nativeOpenStream(deviceListenerSet.sessionId, timeout, byType, byType, level);
    }

    @Override
    public int pausePlayback(String uuid, int channel, ConnectListener listener) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // The channel fills both trailing native arguments.
        return nativePausePlayback(deviceListenerSet.sessionId, channel, channel);
    }

    public void playerCancelCapture(long handle, int channel) {
        // The player methods take a handle returned by playerStartPlayExt and do not touch session
        // state.
        nativePlayerCancelCaptureImage(handle, channel);
    }

    public void playerCapture(long handle, String path, int length, int height, int width) {
        nativePlayerCapture(handle, path, length, height, width);
    }

    public void playerChangeReplayMode(long handle, int mode) {
        nativePlayerChangeReplayMode(handle, mode);
    }

    /**
     * 暂停播放
     *
     * @param playerHandle
     */
    public void playerPausePlay(long playerHandle) {
        nativePlayerPause(playerHandle);
    }

    public void playerReleaseExt() {
        nativeReleaseExtMediaPlayerContext();
    }

    /**
     * 恢复播放
     *
     * @param playerHandle
     */
    public void playerResumePlay(long playerHandle) {
        nativePlayerResume(playerHandle);
    }

    /**
     * Uses the current mPlayerHandle, so only the most recently created player is affected, not
     * parked busy ones.
     */
    public void playerSeekFile(int target) {
        nativePlayerSeekFile(mPlayerHandle, target);
    }

    /**
     * Also acts on the current mPlayerHandle only.
     */
    public void playerSetChannelCount(int count) {
        nativePlayerSetChannelCount(mPlayerHandle, count);
    }

    /**
     * 开始播放
     *
     * @param channel
     * @param uuid
     * @param password
     * @param width
     * @param height
     */
    public long playerStartPlay(int channel, String uuid, String password, int width, int height) {
        // Starts without an external context, so createNewPlayerWhenBusy skips
        // nativeConfigExtMediaPlayerContext.
        return playerStartPlayExt(channel, null, uuid, password, width, height);
    }

    public long playerStartPlayExt(int channel, Object extObj, String uuid, String password, int width, int height) {
        // Picks or creates the player first; callers must keep the returned handle to pause,
        // resume, record or stop that player later.
        createNewPlayerWhenBusy(extObj);
        if (nativePlayerStart(channel, mPlayerHandle, uuid, password, width, height)) {
            // Returns the handle on success and 0 on failure; the handle stays as mPlayerHandle
            // either way, so it is reused next time unless it reports busy.
            return mPlayerHandle;
        }
        return 0;
    }

    public boolean playerStartRecord(long playerHandle, String recordPath) {
        return nativePlayerStartRecord(playerHandle, recordPath);
    }

    public void playerStopPlay(long playerHandle) {
        nativePlayerStop(playerHandle);
    }

    public void playerStopRecord(long playerHandle) {
        nativePlayerStopRecord(playerHandle);
    }

    @Override
    public int ptzControl(String uuid, int channel, int command, int step, int l0_free, int event) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // event fills two native arguments.
        return nativePTZControl(deviceListenerSet.sessionId, channel, command, step, l0_free, event, event);
    }

    @Override
    public void register(String uuid, EventSink listener, DeviceSession registryHandle) {
        // Creating the entry here is what lets connect and every other session method work for the
        // uuid. Repeated calls add more listeners to the same entry.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null == deviceListenerSet) {
            deviceListenerSet = new DeviceListenerSet();
            mConnectMap.put(uuid, deviceListenerSet);
        }
        deviceListenerSet.addStateListener(listener);
    }

    @Override
    public int resumePlayback(String uuid, int channel, ConnectListener listener) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // The channel fills both trailing native arguments.
        return nativeResumePlayback(deviceListenerSet.sessionId, channel, channel);
    }

    @Override
    public int searchRecord(String uuid, int channel, int param, int recordType, int year, int newDevice, Object dispatcher, ConnectListener listener) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;

        // year fills two native arguments.
        int command = nativeSearchRecord(deviceListenerSet.sessionId, channel, param, recordType, year, year, newDevice);
        // The record callback is added only when native code accepted the search with 0.
        // dispatcher must be a RecordCheckCallback or the cast throws.
        if (command == 0) {
            deviceListenerSet.addDataListener((RecordCheckCallback) dispatcher);
            if (newDevice != 0) {
                // Unlike the other commands, the listener is keyed by newDevice rather than its
                // hashCode, so only an onCommandStatus call with that exact value reaches it.
                mCommandMap.put(newDevice, listener);
            }
        }
        return command;
    }

    @Override
    public int searchRecordPage(String uuid, int index, int commDataType, int startTime, int endTime, int capacity, int page, Object token) {
        return 0;
    }

    @Override
    public int sendAudioPacket(String uuid, byte[] buffer, int length, long timestamp, String pad, int counter, int segment, int total, float curTime, int flag) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // Every audio parameter is passed through unchanged to the session.
        return nativeSendAudioPacket(deviceListenerSet.sessionId, buffer, length, timestamp,
                pad, counter, segment, total, curTime, flag);
    }

    @Override
    public int sendData(String uuid, int[] param, byte[] fileName, int jObject, Object rawData) {
        // The type test comes before the uuid lookup, so a wrong rawData type returns -5012 even
        // for unregistered uuids.
        if (rawData instanceof PlaybackCallback) {
            PlaybackCallback receiver = (PlaybackCallback) rawData;
            DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
            if (deviceListenerSet == null) {
                return -5009;
            }
            if (deviceListenerSet.sessionId == 0) return -5010;
            // The receiver is added before the native call, so a reply arriving during the call
            // can already reach it; it is removed again if native code returns non-zero.
            deviceListenerSet.addMessageListener(receiver);
            // jObject fills two native arguments.
            int resp = nativeSendVconData(deviceListenerSet.sessionId, param, fileName, jObject, jObject);
            if (resp != 0) {
                deviceListenerSet.removeMessageListener(receiver);
            }
            return resp;
        }
        return -5012;
    }

    @Override
    public int sendGettingData(String uuid, String content, int type, Object rawData, ConnectListener listener) {
        // Same -5012 precedence as sendData.
        if (rawData instanceof PlaybackCallback) {
            PlaybackCallback callback = (PlaybackCallback) rawData;
            DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
            if (deviceListenerSet == null) {
                return -5009;
            }
            if (deviceListenerSet.sessionId == 0) return -5010;
            // getBytes uses the platform default charset, which is UTF-8 on Android; the byte
            // count, not the character count, is sent as the length.
            byte[] bytes = content.getBytes();
            int command = 0;
            if (listener != null) {
                command = listener.hashCode();
            }
            int ret = nativeSendData(deviceListenerSet.sessionId, bytes, bytes.length, type, command);
            // Here the callback is added only after native code returns 0, so a failed send leaves
            // no message listener or command entry.
            if (ret == 0) {
                deviceListenerSet.addMessageListener(callback);
                if (command != 0) {
                    mCommandMap.put(command, listener);
                }
            }
            return ret;
        }
        return -5012;
    }

    @Override
    public int sendSettingData(String uuid, String content, int type, Object rawData, ConnectListener listener) {
        // Same flow as sendGettingData: checked type, hashCode as command id, and listeners
        // registered only on a 0 result.
        if (rawData instanceof PlaybackCallback) {
            PlaybackCallback callback = (PlaybackCallback) rawData;
            DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
            if (deviceListenerSet == null) {
                return -5009;
            }
            if (deviceListenerSet.sessionId == 0) return -5010;
            byte[] bytes = content.getBytes();
            int command = 0;
            if (listener != null) {
                command = listener.hashCode();
            }
            int ret = nativeSendData(deviceListenerSet.sessionId, bytes, bytes.length, type, command);
            if (ret == 0) {
                deviceListenerSet.addMessageListener(callback);
                if (command != 0) {
                    mCommandMap.put(command, listener);
                }
            }
            return ret;
        }
        return -5012;
    }


    /**
     * 连接状态回调，返回true时拦截后续分发
     *
     * @param listener
     */
    @Override
    public void setConnectStatusCallback(ConnectListener listener) {
        // Replaces any earlier listener; null turns interception off.
        mConnectStatusListener = listener;
    }

    @Override
    public int setOSDFormat(String uuid, int format, int cmd) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        return nativeSetOSDFormat(deviceListenerSet.sessionId, format, cmd);
    }

    @Override
    public void setPlayAudioIndex(int index) {
        // Not tied to any device or session; the native return value is discarded.
        nativeSetPlayAudioIndex(index);
    }


    @Override
    public int setPlayMode(String uuid, int outputMode) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        return nativeSetPlayMode(deviceListenerSet.sessionId, outputMode);
    }

    public void setPlayProgressListener(DimensionListener listener) {
        // Null is ignored, so clearPlayProgressListener is the only way to remove the listener.
        if (listener != null) {
            mOnPlayProgressListener = listener;
        }
    }

    /**
     * @param uuid
     * @param timeZone
     * @param daylightSaving 夏令时
     */
    @Override
    public int setTimezone(String uuid, int timeZone, int daylightSaving) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // Timezone and daylight-saving values go to the session unchanged.
        return nativeSetTimezone(deviceListenerSet.sessionId, timeZone, daylightSaving);
    }

    public int startBackup(String uuid, int cardId, int channel, int mode, String filePath, int year, int day) {
        // Fills width, height, videoRate and fps with 0 and goes through the full overload,
        // including the ODM style setup.
        return startBackup(uuid, cardId, channel, mode, filePath, year, day, 0, 0, 0, 0);
    }

    public int startCaptureImage(String uuid, String fileName, int height, int index, int count) {
        // Its third to fifth arguments fill channel, index and level of the full overload, with
        // width and height 0.
        return startCaptureImage(uuid, fileName, height, index, count, 0, 0);
    }

    @Override
    public int startPlayback(String uuid, int channel, int time, boolean needPreview, int level,
                             int mode, ConnectListener listener) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // level fills two native arguments, followed by mode.
        return nativeStartPlayback(deviceListenerSet.sessionId, channel, time, needPreview,
                level, level, mode);
    }

    public int startRecord(String uuid, String filePath, int width) {
        // Passes height 0 and channel 0 to the full overload.
        return startRecord(uuid, filePath, width, 0, 0);
    }

    public long startVideoDecode(String uuid, int key, CommonMarker startTag) {
        // Static native decoding that needs no register or session; the returned value is what
        // stopVideoDecode expects.
        return decodeVideo(uuid, key, startTag);
    }

    @Override
    public int stopBackup(String uuid, int cardId, int channel) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // Stops the backup for the card and channel on the existing session.
        return nativeStopBackup(deviceListenerSet.sessionId, cardId, channel);
    }

    @Override
    public int stopPlayback(String uuid, int channel, ConnectListener listener) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        // The channel fills both trailing native arguments.
        return nativeStopPlayback(deviceListenerSet.sessionId, channel, channel);
    }

    @Override
    public int stopRecord(String uuid, int channel) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        return nativeStopRecord(deviceListenerSet.sessionId, channel);
    }

    public int stopVideoDecode(long startTag) {
        // Takes the value returned by startVideoDecode.
        return stopDecodeVideo(startTag);
    }

    @Override
    public boolean unbindPlayer(PlayerDataListener player) {
        // Clears only when the same player is passed, returning whether it did.
        if (null != mAPlay && mAPlay.equals(player)) {
            mAPlay = null;
            return true;
        }
        return false;
    }


    @Override
    public void unregister(String uuid, EventSink listener, DeviceSession registryHandle) {
        // Only the state listener is removed; the entry, session id and status codes remain for
        // later use.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            deviceListenerSet.removeStateListener(listener);
        }
    }

    @Override
    public void unregisterVcon(String uuid, Object callback) {
        // Removes a message listener added by sendData, sendGettingData or sendSettingData.
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (null != deviceListenerSet) {
            deviceListenerSet.removeMessageListener(callback);
        }
    }

    @Override
    public int startBackup(String uuid, int cardId, int channel, int mode, String filePath, int year, int day,
                           int width, int height, int videoRate, int fps) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        boolean isArcctvConfig = false;
        // ARCCTV style wins over LieJu style when both are enabled: both enabled gives 1, only
        // LieJu gives 2, neither gives -1.
        boolean isLieJuStyle = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        if (JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle().isEnable()) {
            isArcctvConfig = true;
        }
        int odmStyle = -1;
        if (isArcctvConfig) {
            odmStyle = ODM_ARCCTV_STYLE;
        } else if (isLieJuStyle) {
            odmStyle = ODM_LIEJU_STYLE;
        }
        // The style is pushed to the session before the backup starts, with day as its second
        // argument; day also fills two arguments of nativeStartBackup.
        setODMCaptureOrRecord(deviceListenerSet.sessionId, day, odmStyle);
        return nativeStartBackup(deviceListenerSet.sessionId, cardId, channel, mode, filePath, year, day, day, width, height, videoRate, fps);
    }

    @Override
    public int startCaptureImage(String uuid, String fileName, int channel, int index, int level, int width, int height) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        boolean isLieJuStyle = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        int odmStyle = -1;
        // Same precedence as startBackup, but here the chosen style is also passed into
        // nativeStartCaptureImage.
        if (JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle().isEnable()) {
            odmStyle = ODM_ARCCTV_STYLE;
        } else if (isLieJuStyle) {
            odmStyle = ODM_LIEJU_STYLE;
        }
        // level is the value given to setODMCaptureOrRecord in this path.
        setODMCaptureOrRecord(deviceListenerSet.sessionId, level, odmStyle);
        return nativeStartCaptureImage(deviceListenerSet.sessionId, fileName, channel, index, level, width, height, odmStyle);


    }

    @Override
    public int startRecord(String uuid, String filePath, int width, int height, int channel) {
        DeviceListenerSet deviceListenerSet = mConnectMap.get(uuid);
        if (deviceListenerSet == null) {
            return -5009;
        }
        if (deviceListenerSet.sessionId == 0) return -5010;
        boolean isArcctvConfig = false;
        boolean isLieJuStyle = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        // Same style precedence as startBackup and startCaptureImage.
        if (JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle().isEnable()) {
            isArcctvConfig = true;
        }
        int odmStyle = -1;
        if (isArcctvConfig) {
            odmStyle = ODM_ARCCTV_STYLE;
        } else if (isLieJuStyle) {
            odmStyle = ODM_LIEJU_STYLE;
        }
        // Here width is the value paired with the style before recording starts.
        setODMCaptureOrRecord(deviceListenerSet.sessionId, width, odmStyle);
        return nativeStartRecord(deviceListenerSet.sessionId, filePath, width, height, channel);
    }

    public native void nativeDestroyManager();

    /**
     * Instance natives take the session id stored in DeviceListenerSet; the static player natives
     * take handles from nativeCreateMediaPlayer.
     */
    private native int nativeCall(long sessionId, int len,int ret);

    private native int nativeCancelCaptureImage(long sessionId, int height, int index);

    private native int nativeCloseStream(long sessionId, int targetLen,int index, int j);

    private static native void nativeConfigExtMediaPlayerContext(Object surfaceObj);

    private native int nativeConnect(long sessionId, String clientId, String holder, String text, int height,int width, int id);

    /**
     * The returned id is stored as sessionId, and 0 is what every session method treats as no
     * session.
     */
    private native long nativeCreateConnector(String clientId);

    /**
     * A returned 0 leaves mPlayerHandle at 0, so the next createNewPlayerWhenBusy call tries
     * again.
     */
    private static native long nativeCreateMediaPlayer(Object glPlayerObj);

    private native int nativeDestroyConnector(long sessionId);

    private native void nativeDisconnect(long sessionId, int target);

    public static native void nativeEnableAudio(boolean isEnable);

    private native int nativeEnableDecodeIFrameOnly(long sessionId, boolean enable, int target);

    private native boolean nativeEnableHardwareDecoder(long sessionId, boolean isEnable, int height, int color, int index);

    public static native void nativeEnqueueAudioBuffer(byte[] buffer, int height, int index);

    private native int nativeGetAllStreamSpeed(long sessionId);

    private native long nativeGetConnectionContext(long sessionId, int channel);

    private native int nativeGetStreamSpeed(long sessionId, int channel);

    private static native int nativeGetTutkOnlineStatus(Object glPlayerObj, int what, String uuid, int channel);

    private native int nativeHangUp(long sessionId, int channel);

    private static native int nativeInitBreakpad(String dumpPath, String appCacheDir);

    private native void nativeInitManager(String version, boolean isEnable);

    /**
     * Drives both the parking of the current player and the release of idle parked players.
     */
    private static native boolean nativeMediaPlayerOnBusy(long playerHandle);

    private native int nativeOpenStream(long sessionId, int channelId, int port, int index, int level);

    private native int nativePTZControl(long sessionId, int channel, int command, int step, int l0_free, int event, int index);

    private native int nativePausePlayback(long sessionId, int channel, int index);

    private static native void nativePlayerCancelCaptureImage(long playerHandle, int channelId);

    private static native void nativePlayerCapture(long playerHandle, String filePath, int fps, int width, int height);

    private static native void nativePlayerChangeReplayMode(long playerHandle, int mode);

    private static native void nativePlayerEnableHardware(long playerHandle, boolean enable, int rotation, int backgroundColor);

    private static native void nativePlayerPause(long playerHandle);

    private static native void nativePlayerResume(long playerHandle);

    private static native void nativePlayerSeekFile(long playerHandle, int position);

    private static native void nativePlayerSetChannelCount(long playerHandle, int count);

    private static native boolean nativePlayerStart(int channel, long playerHandle, String id, String password, int width, int height);

    private static native boolean nativePlayerStartRecord(long playerHandle, String filePath);

    private static native void nativePlayerStop(long playerHandle);

    private static native void nativePlayerStopRecord(long playerHandle);

    private static native void nativeReleaseExtMediaPlayerContext();

    private static native void nativeReleaseMediaPlayer(long playerHandle);

    public static native void nativeResetTransfer();

    private native int nativeResumePlayback(long sessionId, int channel, int index);

    private native int nativeSearchRecord(long sessionId, int index, int channel, int targetLen, int coloc, int year, int cmd);

    private native int nativeSendAudioPacket(long sessionId, byte[] audioBuffer, int length, long timestamp, String pad, int counter, int segment, int total, float curTime, int flag);

    private native int nativeSendData(long sessionId, byte[] content, int cmd, int index, int level);

    private native int nativeSendVconData(long sessionId, int[] cStyle, byte[] lineHolder, int width, int height);

    private native int nativeSetOSDFormat(long sessionId, int delay, int index);

    private static native int nativeSetPlayAudioIndex(int index);

    private native int nativeSetPlayMode(long sessionId, int position);

    private native int nativeSetTimezone(long sessionId, int year, int index);

    private native int nativeStartBackup(long sessionId, int year, int monthValue, int dayOfMonth, String filePath, int minute, int value, int color, int index, int state, int targetLen, int cmd);

    private native int nativeStartCaptureImage(long sessionId, String buffer, int height, int index, int level, int width, int target, int odmStyle);

    private native int nativeStartPlayback(long sessionId, int year, int index, boolean flag, int mode, int timeout, int state);

    private native int nativeStartRecord(long sessionId, String timestamp, int aType, int state, int localTime);

    private native int nativeStopBackup(long sessionId, int hour, int minute);

    private native int nativeStopPlayback(long sessionId, int color, int index);

    private native int nativeStopRecord(long sessionId, int index);

    private static native long decodeVideo(String uuid, int key, Object startTag);

    private static native int stopDecodeVideo(long startTag);

    /**
     * Called before each backup, capture and record start with the chosen ODM style as its last
     * argument.
     */
    private native void setODMCaptureOrRecord(long sessionId, int width, int height);
}
