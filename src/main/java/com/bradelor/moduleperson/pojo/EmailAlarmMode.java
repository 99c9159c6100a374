/*
 * Wraps the user API's alarm-email requests: binding an address, confirming it with a verification
 * code, unbinding it, reading the bound address, and reading or switching the alarm. Each request
 * sends the access token from PreferenceStore and treats a transport code other than 1 as a
 * network error. Otherwise it parses the response body as JSON and requires its ack field to be
 * 200. Every outcome reaches the caller through ICallback, posted to the main-thread Handler, with
 * failure codes mapped to localized tips by handlerErrorCode. The switch state is cached in
 * isEnable between calls.
 */
package com.bradelor.moduleperson.pojo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.JsonParserHolder;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.regex.Pattern;

public class EmailAlarmMode {
    private Context context;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread the
     * response arrives on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null means unknown. After a successful get or set, it holds the last known switch state, and
     * isEnable(ICallback) answers from it.
     */
    private Boolean isEnable = null;

    public EmailAlarmMode(Context context) {
        this.context = context;
    }

    /**
     * 绑定邮箱
     *
     * @param email    邮箱
     * @param callback 接口返回
     */
    public void bindEmail(String email, ICallback<Void> callback) {
        ApiManager.peekInstance().getUserApi().bindAlarmEmail(getAccessToken(), email, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer productInfoType, BaseInfo response, IOException ex) {
                // This is treated as the transport result code: only 1 goes on to parse the body,
                // and any other value is passed to the caller as is with the network tip.
                if (productInfoType != 1) {
                    callError(callback, productInfoType, getCheckNetworkErrorTips(context));
                    return;
                }
                try {
                    String body = response.toString();
                    JsonObject data = JsonParserHolder.getParser().parse(body).getAsJsonObject();
                    int ack = data.get("ack").getAsInt();
                    // Ack 503 is handled apart from other non-200 acks. It posts the bind-failure
                    // tip instead of going through handlerErrorCode, so it is never logged by the
                    // default branch there.
                    if (ack == 503){
                        mHandler.post(() -> notifyBindFailure(callback, ack));
                        return;
                    }
                    if (ack != 200) {
                        handlerErrorCode(callback, ack);
                        return;
                    }
                    if (callback != null) {
                        mHandler.post(() -> callback.callback(200, null, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to parse the body or read ack is reported as -1 with the
                    // request-failed tip. This includes a null response, whose toString throws
                    // inside the try.
                    handlerErrorCode(callback, -1);
                }
            }

            // Only called from a posted runnable, so it already runs on the main thread and
            // invokes the callback directly.
            private void notifyBindFailure(ICallback callback, int ack) {
                if (callback != null) {
                    callback.callback(ack, null, context.getString(ResourceIds.bindEmailFailedTips));
                }
            }

        });
    }

    /**
     * 是否开启功能
     *
     * @param enable   是否开启
     * @param callback 接口回调
     */
    public void setEnable(boolean enable, ICallback<Void> callback) {
        ApiManager.peekInstance().getUserApi().setAlarmEmailEnable(getAccessToken(), enable, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer productInfoType, BaseInfo response, IOException ex) {
                if (productInfoType != 1) {
                    callError(callback, productInfoType, getCheckNetworkErrorTips(context));
                    return;
                }
                try {
                    String body = response.toString();
                    JsonObject data = JsonParserHolder.getParser().parse(body).getAsJsonObject();
                    int ack = data.get("ack").getAsInt();
                    if (ack != 200) {
                        handlerErrorCode(callback, ack);
                        return;
                    }
                    // The cache changes only after the server acks 200, so a failed request leaves
                    // the previous cached value in place.
                    isEnable = enable;
                    if (callback != null) {
                        mHandler.post(() -> callback.callback(200, null, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlerErrorCode(callback, -1);
                }
            }
        });
    }

    /**
     * 邮箱格式的校验
     *
     * @param email 输入的邮箱文字
     * @return 校验的结果
     */
    public boolean isEmailFormat(String email) {
        final String REGEX_EMAIL = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,}$";
        // Null or empty input is rejected before the regex runs.
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            // The pattern is compiled again on every call.
            return Pattern.compile(REGEX_EMAIL).matcher(email).matches();
        }
    }

    /**
     * Returns the cached state without any request, and stays null until a get or set has
     * succeeded.
     */
    public Boolean isEnable() {
        return isEnable;
    }

    /**
     * 检查是否已开启邮件告警
     *
     * @param callback 接口结果的回调
     */
    public void isEnable(ICallback<Boolean> callback) {
        // Once cached, the value is answered from memory with no request. A successful setEnable
        // updates this cache.
        if (isEnable != null) {
            if (callback != null) {
                mHandler.post(() -> notifyEnable(callback));
            }
            return;
        }
        ApiManager.peekInstance().getUserApi().getAlarmEmailEnable(getAccessToken(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer productInfoType, BaseInfo response, IOException ex) {
                if (productInfoType != 1) {
                    callError(callback, productInfoType, getCheckNetworkErrorTips(context));
                    return;
                }
                try {
                    String body = response.toString();
                    JsonObject data = JsonParserHolder.getParser().parse(body).getAsJsonObject();
                    int ack = data.get("ack").getAsInt();
                    if (ack != 200) {
                        handlerErrorCode(callback, ack);
                        return;
                    }
                    JsonObject item = data.get("data").getAsJsonObject();
                    // An alarmSwitch of 1 means enabled, and any other integer is cached as false.
                    isEnable = item.get("alarmSwitch").getAsInt() == 1;
                    if (callback != null) {
                        mHandler.post(() -> notifyEnableState(callback));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlerErrorCode(callback, -1);
                }
            }

            // Reads the field when the posted runnable runs, which gives the value just stored
            // above.
            private void notifyEnableState(ICallback callback) {
                callback.callback(200, isEnable, null);
            }
        });
    }

    /**
     * 提交验证码
     *
     * @param verificationCode 验证码
     * @param callback         接口结果的回调
     */
    public void postVerifyCode(String verificationCode, ICallback<Void> callback) {
        ApiManager.peekInstance().getUserApi().postAlarmEmailVerifyCode(getAccessToken(), verificationCode, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo info, IOException t) {
                if (resultCode != 1) {
                    // Fetches the same network tip resource directly, instead of through
                    // getCheckNetworkErrorTips.
                    callError(callback, resultCode, context.getString(ResourceIds.networkErrorTips));
                    return;
                }
                try {
                    String resultStr = info.toString();
                    JsonObject object = JsonParserHolder.getParser().parse(resultStr).getAsJsonObject();
                    int ack = object.get("ack").getAsInt();
                    if (ack != 200) {
                        // Every non-200 ack here is reported with the verification-code tip and
                        // bypasses handlerErrorCode, so 306 and 594 get no special text.
                        callError(callback, ack, context.getString(ResourceIds.verifyCodeErrorTips));
                        return;
                    }
                    if (null != callback) {
                        // The ack is 200 at this point, so the success code matches the other
                        // requests.
                        mHandler.post(() -> callback.callback(ack, null, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlerErrorCode(callback, -1);
                }
            }
        });
    }

    /**
     * 解绑邮箱
     *
     * @param callback 接口结果的回调
     */
    public void unbindEmail(ICallback<Void> callback) {
        ApiManager.peekInstance().getUserApi().unbindAlarmEmail(getAccessToken(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer productInfoType, BaseInfo response, IOException ex) {
                if (productInfoType != 1) {
                    callError(callback, productInfoType, getCheckNetworkErrorTips(context));
                    return;
                }
                try {
                    String body = response.toString();
                    JsonObject data = JsonParserHolder.getParser().parse(body).getAsJsonObject();
                    int ack = data.get("ack").getAsInt();
                    if (ack != 200) {
                        handlerErrorCode(callback, ack);
                        return;
                    }
                    if (callback != null) {
                        mHandler.post(() -> callback.callback(200, null, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlerErrorCode(callback, -1);
                }
            }
        });
    }

    /**
     * 获取已绑定的邮箱
     *
     * @param callback 接口返回
     */
    public void getBoundEmail(ICallback<String> callback) {
        ApiManager.peekInstance().getUserApi().getBoundAlarmEmail(getAccessToken(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer productInfoType, BaseInfo response, IOException ex) {
                if (productInfoType != 1) {
                    callError(callback, productInfoType, getCheckNetworkErrorTips(context));
                    return;
                }
                try {
                    String body = response.toString();
                    JsonObject data = JsonParserHolder.getParser().parse(body).getAsJsonObject();
                    int ack = data.get("ack").getAsInt();
                    if (ack != 200) {
                        handlerErrorCode(callback, ack);
                        return;
                    }
                    JsonObject item = data.getAsJsonObject("data");
                    if (callback != null) {
                        // Both status and userName are read before the choice is made, so a
                        // missing userName fails with -1 even when status is not 1.
                        int status = item.get("status").getAsInt();
                        String email = item.get("userName").getAsString();
                        String result = status != 1 ? "" : email;
                        mHandler.post(() -> callback.callback(200, result, null));
                    }
                } catch (Exception e) {
                    // A parse failure or a missing field is reported as -1, like the other requests.
                    e.printStackTrace();
                    handlerErrorCode(callback, -1);
                }
            }
        });
    }

    /**
     * Posts a failure with no payload. The code is whatever the caller passes: a transport code or
     * an ack.
     */
    private <T> void callError(ICallback<T> callback, int productInfoType, String errorMsg) {
        if (callback != null) {
            mHandler.post(() -> callback.callback(productInfoType, null, errorMsg));
        }
    }

    private String getCheckNetworkErrorTips(Context context) {
        return context.getString(ResourceIds.networkErrorTips);
    }

    /**
     * Read fresh on every request, so a token changed in PreferenceStore applies to the next call.
     */
    private String getAccessToken() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        return preferenceStore.getAccessToken();
    }

    /**
     * Used by the cached branch of isEnable, and reads the field when the posted runnable runs.
     */
    private void notifyEnable(ICallback callback) {
        callback.callback(200, isEnable, null);
    }

    /**
     * Maps an ack to a tip: 306 and 594 get their own strings, while -1 and any other code get the
     * request-failed string. Only codes outside these three are logged.
     */
    private <T> void handlerErrorCode(ICallback<T> callback, int ack) {
        String tips;
        switch (ack) {
            case 306:
                tips = context.getString(ResourceIds.ack306Tips);
                break;
            case 594:
                tips = context.getString(ResourceIds.ack594Tips);
                break;
            case -1:
                tips = context.getString(ResourceIds.requestFailedTips);
                break;
            default:
                tips = context.getString(ResourceIds.requestFailedTips);
                Log.e("ERROR", "handlerErrorCode: " + ack);
                break;
        }

        if (callback != null) {
            String showStr = tips;
            mHandler.post(() -> callback.callback(ack, null, showStr));
        }
    }

    /**
     * Success always arrives as code 200 with a null message and, where a result exists, a
     * payload. Failures carry a transport code, an ack or -1 together with a tip.
     */
    public interface ICallback<T> {
        void callback(int resultCode, T t, @Nullable String message);
    }
}
