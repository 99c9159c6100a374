/*
 * Lets a view rename one device, chosen by the "uid_key" bundle argument, with setPassword
 * treating its argument as the proposed new name. A name that matches the cached nickname goes
 * straight to a device query. Otherwise the name is validated, made unique among the other
 * devices' nicknames and sent to the server through the device API. After a successful update, or
 * for an unchanged name, the device's info, channel and storage data are fetched, and the storage
 * state decides whether the view hides its keyboard or gets a success result. Server and device
 * callbacks are posted to the Handler created in onAttached, so they run on the thread that
 * attached the presenter.
 */
package com.dalvafen.device.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.device.mvp.contact.PasswordPresenter;
import com.dalvafen.device.mvp.contact.PasswordView;
import com.dalvafen.device.utils.NickUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.cache.DeviceGuideCache;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.utils.StringLengthUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceNamePresenter extends BasePresenter<PasswordView> implements PasswordPresenter {

    /**
     * Device being renamed; null when no device matched the uid, in which case setPassword reports
     * failure and the getters return empty strings.
     */
    private DeviceWrapper wrapper;

    /**
     * Name the device is known to have, seeded from the wrapper and replaced only after the server
     * returns code 1; used to detect unchanged input.
     */
    private String nickname;

    /**
     * Created in onAttached and nulled in onDestroy2; callbacks check it before posting, so
     * results arriving after destroy are dropped.
     */
    private Handler handler;
    /**
     * Set just before the update request and cleared when the server reports failure or when the
     * storage query result is handled; while set, further submissions return without any view
     * callback.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    @Override
    protected void onAttached() {
        handler = new Handler();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void setArguments(@NonNull Bundle extras) {
        // If no device matches, wrapper becomes null while nickname keeps whatever value it
        // already had.
        String uid = extras.getString("uid_key");
        wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (wrapper != null) {
            nickname = wrapper.getNickname();
        }
    }

    @NonNull
    @Override
    public Bundle getExtras() {
        // Only the uid is carried over, so an unknown device yields an empty bundle.
        Bundle extras = new Bundle();
        if (null != wrapper) {
            extras.putString("uid_key", wrapper.getUID());
        }
        return extras;
    }

    @Nullable
    @Override
    public String getDeviceId() {
        // Ignores the wrapper entirely: reads the guide cached under the cache's current key and
        // returns its product side image URL, or null when the guide or its product info is
        // missing.
        String uid = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo info = DeviceGuideCache.getInstance().getGuideInfo(uid);
        if (null != info && null != info.getProductInfo()) {
            return info.getProductInfo().getSideImgUrl();
        }
        return null;
    }

    @Override
    public void setPassword(@NonNull String password) {
        if (null == wrapper) {
            // 设备不存在，直接提示设置失败
            getView().onPasswordResult(false, null);
        } else {
            // Refill the cached name if setArguments left it null.
            if (null == nickname) {
                nickname = wrapper.getNickname();
            }
            // Exact, case-sensitive comparison: with nickname "Door", input "Door" skips
            // validation and the server and goes to the storage query, while "door" goes on to be
            // validated.
            if (nickname.equals(password)) {
                // 原先名称相同，不需要重复设置
                queryTfCardStatus();
            } else {
                // Checks run in order: empty or illegal characters first, then more than 25 as
                // measured by StringLengthUtils; each failure shows a tip and leaves the
                // requesting flag untouched.
                if (TextUtils.isEmpty(password) || NickUtils.hasIllegalChars(password)) {
                    getView().onPasswordResult(false,
                            getContext().getString(ResourceIds.name_invalid_tips));
                } else if (StringLengthUtils.isOverLength(password, 25)) {
                    getView().onPasswordResult(false,
                            getContext().getString(ResourceIds.name_too_long_tips));
                } else {
                    if (requesting.get()) {
                        return;
                    }
                    // 生成设备别名列表
                    List<String> nickList = new ArrayList<>();
                    // Collect every other device's nickname, skipping the device being renamed so
                    // its own current name never counts as a clash.
                    List<DeviceWrapper> deviceList = DeviceManager.getInstance().getDeviceList();
                    for (DeviceWrapper device : deviceList) {
                        if (wrapper.getUID().equals(device.getUID())) {
                            continue;
                        }
                        nickList.add(device.getNickname());
                    }

                    // Only on a clash is the name replaced by the generated unique one, and that
                    // replacement is what gets submitted and later cached.
                    if (NickUtils.containsName(password, nickList)) {
                        // 设备名称已存在，生成一个新的设备名称
                        password = NickUtils.makeUniqueName(password, nickList);
                    }
                    // 向服务器提交新的设备名称
                    requesting.set(true);
                    // Effectively final copy for the posted lambda, needed because password may
                    // have been reassigned above.
                    String finalName = password;
                    ApiManager.peekInstance().getDeviceApi().updateDeviceInfo(
                            PreferenceStore.getInstance().getAccessToken(),
                            wrapper.getInfo().getDevice_id(),
                            null, null, null, password,
                            wrapper.getInfo().getDevicetype(),
                            wrapper.getChannelCount(),
                            wrapper.getInfo().getSerial_id(),
                            wrapper.isTemporaryDev(), BaseInfo.class,
                            new ResultHandler<Integer, BaseInfo>() {

                                // Runs on the handler's thread; code 1 stores the new name and
                                // continues to the storage query, keeping requesting set until
                                // that result arrives, while any other code reports the
                                // modify-failed tip and clears the flag.
                                private void handleResult(Integer returnCode, String password) {
                                    if (getView() == null) {
                                        return;
                                    }
                                    if (returnCode == 1) {
                                        nickname = password;
                                        queryTfCardStatus();
                                    } else {
                                        getView().onPasswordResult(false,
                                                getContext().getString(ResourceIds.name_modify_failed_tips));
                                        requesting.set(false);
                                    }
                                }

                                @Override
                                public void onResultBack(Integer returnCode, BaseInfo baseInfo, IOException e) {
                                    if (getView() == null) {
                                        return;
                                    }
                                    if (null != handler) {
                                        handler.post(() -> handleResult(returnCode, finalName));
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Reads the wrapper's live nickname rather than the cached field.
     */
    @Override
    @NonNull
    public String getPassword() {
        return null != wrapper ? wrapper.getNickname() : "";
    }

    @NonNull
    @Override
    public String getConfirmPassword() {
        // Returns the device UID, or an empty string without a device.
        return null != wrapper ? wrapper.getUID() : "";
    }

    /**
     * 查詢是否插有存儲卡
     */
    private void queryTfCardStatus() {
        // Does nothing without a device; bypasses the cache so the storage state reflects the
        // device now, and reports back through onDeviceStatusChanged.
        if (null != wrapper) {
            wrapper.getDevice().getOptions().newGetBuilder()
                    .withAuth()
                    .appendDeviceInfo().setCallback(this::onDeviceStatusChanged)
                    .useCache(false)
                    .appendChannelInfo()
                    .appendStorageInfo()
                    .closeAfterFinish(true)
                    .commit();
        }
    }

    /**
     * 查看完設備之後
     */
    private void onTfCardStatusResult(int ret, DeviceInstance target) {
        // Clears the requesting flag whatever the outcome; only ret 0 with state "no_tfcard"
        // merely hides the keyboard, and any other case, such as ret -1, reports success to the
        // view.
        if (getView() == null) {
            return;
        }
        // 重置请求状态
        requesting.set(false);

        if (ret == 0 && "no_tfcard".equals(target.getOptions().getTfCardState())) {
            // 沒有插入存儲卡
            getView().hideKeyboard();
        } else {
            getView().onPasswordResult(true, null);
        }
    }

    /**
     * msgId and extra are ignored; the post moves result handling onto the handler's thread.
     */
    private void onDeviceStatusChanged(DeviceInstance target, int msgId, int ret, int extra) {
        if (getView() == null || handler == null) {
            return;
        }
        handler.post(() -> onTfCardStatusResult(ret, target));
    }
}
