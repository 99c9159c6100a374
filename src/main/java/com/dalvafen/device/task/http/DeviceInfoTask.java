/*
 * Fetches a device's static parameters from the server by esee id. It writes the channel count,
 * type, serial, device id and third-party info into DeviceSetupInfo. The constructor selects third
 * params mode when the tag is THIRD_DEVICE_PARAMS_V2. Only in that mode does prepare read a retry
 * limit, delay and channel mask, and only then are failed or incomplete replies restarted; some
 * outcomes finish with code -37 or -32 instead of the setup info. In the other mode, status 1
 * completes with the setup info, -1 goes to requestTimeoutNow and other statuses go to
 * requestError.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;

import java.io.IOException;

public class DeviceInfoTask extends DeviceTask {

    /**
     * Static, as is maxRetries, so values written by prepare in third params mode stay in effect
     * for later instances of this class.
     */
    private static long retryDelay = 5000;
    private static int maxRetries = 3;
    /**
     * Mask of accepted third channels: 7 accepts both, bit 2 accepts channel 2 and bit 4 accepts
     * channel 3. A mask of exactly 2 also makes empty or failed replies retry.
     */
    private int thirdChannelMask = 7;

    private final boolean thirdParamsMode;


    private DeviceSetupInfo setupInfo;
    private long requestId;
    /**
     * Attempts used so far in third params mode, reset by prepare and shared by both retry paths.
     */
    private int retryCount;

    public DeviceInfoTask(Context context, DeviceSetupTag type, int timeout) {
        super(context, type, timeout);
        // Fixed at construction, so the mode cannot change between prepare and the callback.
        this.thirdParamsMode = DeviceSetupTag.THIRD_DEVICE_PARAMS_V2 == type;
        DeviceLog.log("MyTaskGetDeviceInfoV2", "exec " + type + " with focus third params [ "+thirdParamsMode+" ]");
    }

    /**
     * Only third params mode restarts (its retry path); requestStop cancels a pending restart or
     * delayed start of any task, so nothing reads this there.
     */
    @Override
    protected boolean isRepeatable() {
        return thirdParamsMode;
    }

    private void requestThirdParams() {
        requestId = ApiManager.peekInstance().getDeviceApi().fetchTutkInfo(setupInfo.getEseeId(),
                DeviceStaticInfo.class, new ResultHandler<Integer, DeviceStaticInfo>() {
                    @Override
                    public void onResultBack(Integer status, DeviceStaticInfo result, IOException e) {
                        requestId = 0;
                        if (!mIsRunning){
                            return;
                        }
                        if (thirdParamsMode) {
                            DeviceLog.log("MyTaskGetDeviceInfoV2", "getDeviceThirdParamV2[" + status + "] -- " + result);
                        }
                        if (status == 1 && result != null) {
                            String sn = result.getSn();
                            setupInfo.setChannelCount(result.getChannel_count());
                            // The device type is reset to 0 and set to 46 only for a
                            // single-channel device whose id starts with "F".
                            setupInfo.setDeviceType(0);
                            // A serial "JAF123" gives device id "F123" and, with one channel, type
                            // 46; the full serial is still stored as the serial id.
                            if (sn.startsWith("JA")) {
                                setupInfo.setDeviceId(sn.substring(2));
                            }
                            setupInfo.setSerialId(sn);
                            if (result.getChannel_count() == 1 && !TextUtils.isEmpty(setupInfo.getDeviceId())
                                    && setupInfo.getDeviceId().startsWith("F")) {
                                setupInfo.setDeviceType(46);
                            }
                            if (result.getThirdDeviceInfo() != null) {
                                DeviceStaticInfo.ThirdDeviceInfo thirdDeviceInfo = result.getThirdDeviceInfo();
                                ThirdDeviceInfo thirdInfo = new ThirdDeviceInfo();
                                // The third channel is stored as a string and left unset when
                                // absent; the third device id and param are copied either way.
                                if (result.getThirdDeviceInfo().getThirdChannel() != null) {
                                    thirdInfo.setThirdChannel(thirdDeviceInfo.getThirdChannel().toString());
                                }
                                thirdInfo.setThirdDeviceId(thirdDeviceInfo.getThirdDeviceId());
                                thirdInfo.setThirdParam(thirdDeviceInfo.getThirdParam());
                                setupInfo.setThirdDeviceInfo(thirdInfo);
                            }

                            if (thirdParamsMode) {
                                if (result.getThirdDeviceInfo() != null && result.getThirdDeviceInfo().getThirdChannel() != null) {
                                    int thirdDeviceId = result.getThirdDeviceInfo().getThirdChannel();
                                    // Example: channel 3 with mask 6 gives 6 & 4 = 4, which is
                                    // above 0, so the task completes; with mask 2, channel 3 does
                                    // not complete here.
                                    switch (thirdDeviceId) {
                                        case 2:
                                            if (thirdChannelMask == 7 || (thirdChannelMask & 2) > 0) {
                                                requestComplete(setupInfo, true);
                                            }
                                            break;
                                        case 3:
                                            if (thirdChannelMask == 7 || (thirdChannelMask & 4) > 0) {
                                                requestComplete(setupInfo, true);
                                            }
                                            break;
                                        default:
                                            /*
                                             * 其他的值暂不处理
                                             */
                                            break;
                                    }
                                } else {
                                    //成功却没有返回字段更新UI
                                    setState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS_EMPTY);
                                    // With mask 2, a reply lacking the third channel is retried;
                                    // any other mask completes at once with -37.
                                    if (thirdChannelMask == 2) {
                                        retryThirdParams();
                                    } else {
                                        requestComplete(-37, true);
                                    }
                                }
                            } else {
                                requestComplete(setupInfo, true);
                            }
                        } else if (status == -1) {
                            // In third params mode, timeouts and errors both go to
                            // handleThirdParamError instead of the base class paths.
                            if (thirdParamsMode) {
                                handleThirdParamError(status, result);
                            } else if (e != null) {
                                //返回的是IOException异常
                                requestTimeoutNow(e, true);
                            } else {
                                //返回的是bean
                                requestTimeoutNow(result, true);
                            }
                        } else {
                            if (thirdParamsMode) {
                                handleThirdParamError(status, result);
                            } else {
                                requestError(result);
                            }
                        }
                    }
                });
    }

    private void retryThirdParams() {
        if (!thirdParamsMode) {
            return;
        }
        // Incremented before the check, so with maxRetries 3 there are three restarts, each after
        // retryDelay, and the fourth failure completes with -32.
        retryCount++;
        if (retryCount <= maxRetries) {
            DeviceLog.log("MyTaskGetDeviceInfoV2", "getDeviceThirdParamV2 retry [" + retryCount +"]");
            requestRestart(retryDelay);
        }else {
            requestComplete(-32, true);
        }
    }

    private void handleThirdParamError(int status, BaseInfo result) {
        if (!thirdParamsMode) {
            return;
        }
        if (result != null) {
            AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
            if (logger == null) {
                logger = new AddDeviceV2Logger();
            }
            // The tag name is prefixed to the server's error description in the add-device log.
            logger.msg("THIRD_DEVICE_PARAMS_V2" + result.getError_description());
        }
        //每次失败都更新UI
        setState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_FAILED);
        // Mask 2 retries on any failure; other masks retry only status -1, with the same counter
        // and limit, and complete with -32 on other errors.
        if (thirdChannelMask == 2) {
            retryThirdParams();
        } else if (status == -1) {
            //网络错误，重试参数请求
            retryCount++;
            if (retryCount <= maxRetries) {
                DeviceLog.log("MyTaskGetDeviceInfoV2", "getDeviceThirdParamV2 failed: retry [" + retryCount + "]");
                requestRestart(retryDelay);
            } else {
                requestComplete(-32, true);
            }
        } else {
            requestComplete(-32, true);
        }
    }

    @Override
    protected boolean prepare(Object... args) {
        try {
            if (args != null) {
                setupInfo = (DeviceSetupInfo) args[0];
                // Optional arguments come in a fixed order: retry limit (Integer), delay (Long),
                // channel mask (Integer). Each is read only when the one before it was given.
                if (thirdParamsMode) {
                    if (args.length > 1) {
                        maxRetries = (int) args[1];
                        if (args.length > 2) {
                            retryDelay = (long) args[2];
                            if (args.length > 3) {
                                thirdChannelMask = (int) args[3];
                            }
                        }
                    }
                    // Starts the retry budget at zero whenever third params mode is prepared; the
                    // other mode ignores extra arguments.
                    retryCount = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty esee id fails prepare, since fetchTutkInfo is keyed on it.
        return setupInfo != null && !TextUtils.isEmpty(setupInfo.getEseeId());
    }

    @Override
    protected void onStart() {
        requestThirdParams();
    }

    @Override
    protected void onStop() {
        if (requestId > 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }
}
