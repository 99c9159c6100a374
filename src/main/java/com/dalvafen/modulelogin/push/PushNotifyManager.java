/*
 * Sends push registration and per-device push switches to the backend, through one lazily created
 * instance. addChannel and unregister both go through syncPushRegistration. It picks a vendor or
 * generic endpoint and, on a successful reply, updates the inherited enabled and client fields and
 * the cached bind state. Per-device switches live in statusMap: bindAlias fills it from the
 * server, bindTags and unbindAlias change it through updateRemoteSwitch, and checkAlias reads it
 * without a network call.
 */
package com.dalvafen.modulelogin.push;

import android.text.TextUtils;

import com.dalvafen.bussiness.push.IPushFactory.PlatformType;
import com.dalvafen.bussiness.push.PushClient;
import com.dalvafen.bussiness.push.StatusCallback;
import com.dalvafen.bussiness.push.AbstractPushRouter;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.http.api.ApiManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifyManager extends AbstractPushRouter {

    private static PushNotifyManager instance;
    /**
     * Last known push switch per eseeId, 1 for on and 0 for off; a missing key means the state is
     * unknown, which checkAlias reports as null.
     */
    private final Map<String, Integer> statusMap = new HashMap();

    /**
     * Writes the new value into statusMap before the request returns, so checkAlias sees it at
     * once, and rolls it back if the server rejects it. When the cached value already equals
     * newStatus, nothing is sent and the callback is not called. Example: with no entry and
     * newStatus true, 1 is stored and the request is sent; on failure the key is removed again.
     */
    private void updateRemoteSwitch(final String eseeId, final boolean newStatus, final StatusCallback callback) {
        final Integer previous = this.statusMap.get(eseeId);
        boolean oldStatus = false;
        if (previous != null && previous == 1) {
            oldStatus = true;
        }
        if (previous != null && oldStatus == newStatus) {
            return;
        }
        this.statusMap.put(eseeId, Integer.valueOf(newStatus ? 1 : 0));
        ApiManager.peekInstance().getDeviceApi().setPushStatus(PreferenceStore.getInstance().getAccessToken(), eseeId, newStatus, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                // Success needs result code 1 and a non-null body; anything else, including an
                // IOException, falls through to the rollback below.
                if (resultCode.intValue() == 1 && baseInfo != null) {
                    StatusCallback statusCallback = callback;
                    if (statusCallback != null) {
                        statusCallback.onResult(true);
                        return;
                    }
                    return;
                }
                // 请求失败，恢复之前的状态
                if (previous != null) {
                    PushNotifyManager.this.statusMap.put(eseeId, previous);
                } else {
                    PushNotifyManager.this.statusMap.remove(eseeId);
                }
                StatusCallback statusCallback = callback;
                if (statusCallback != null) {
                    statusCallback.onResult(false);
                }
            }
        });
    }

    private PushNotifyManager() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object, so all callers
     * share one statusMap.
     */
    public static PushNotifyManager getInstance() {
        if (instance == null) {
            instance = new PushNotifyManager();
        }
        return instance;
    }

    @Override
    public Set<PlatformType> getSupportedPlatforms() {
        Set<PlatformType> supportedTypes = new HashSet<>();
        supportedTypes.add(PlatformType.JPUSH);
        supportedTypes.add(PlatformType.FCM);
        supportedTypes.add(PlatformType.HMS);
        supportedTypes.add(PlatformType.MI);
        supportedTypes.add(PlatformType.OPPO);
        supportedTypes.add(PlatformType.VIVO);
        supportedTypes.add(PlatformType.MEIZU);
        return supportedTypes;
    }

    /**
     * Binds or unbinds the client's registration on the server. The handler ignores any reply that
     * is not code 1, has no body, or has change equal to -1. Only a successful bind sets enabled
     * and stores the client, while both bind and unbind record the flag and the platform alias in
     * PreferenceStore.
     */
    private void syncPushRegistration(final boolean isBind, final PushClient client) {
        final ResultHandler<Integer, BaseInfo> handler = new ResultHandler<Integer, BaseInfo>() {
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                if (resultCode.intValue() != 1 || baseInfo == null || baseInfo.getChange() == -1) {
                    return;
                }
                if (isBind) {
                    enabled = true;
                    PushNotifyManager.this.client = client;
                }

                PreferenceStore store = PreferenceStore.getInstance();
                if (store != null) {
                    store.setBindPush(isBind);

                    if (isBind) {
                        // 注册推送成功，缓存 platformAlias
                        store.setBindPushPlatform(client.getPlatformAlias());
                    } else {
                        // 解绑成功，清空 platformAlias
                        store.setBindPushPlatform("");
                    }
                }
            }
        };

        // 根据平台类型，注册不同的推送
        int type;
        // OPPO maps to type 6 and VIVO to 7 for the vendor endpoints; every other platform gets -1
        // and uses the generic endpoint.
        switch (client.getPlatformType()) {
            case OPPO:
                type = 6;
                break;
            case VIVO:
                type = 7;
                break;
            default:
                type = -1;
                break;
        }

        if (type == -1) {
            // 其他平台走通用接口
            ApiManager.peekInstance().getUserApi().bindPushToken(PreferenceStore.getInstance().getAccessToken(), isBind, client.getPlatformAlias(), client.getRegistrationId(), BaseInfo.class, handler);
        } else {
            // oppo & vivo 走单独的接口
            if (isBind) {
                ApiManager.peekInstance().getUserApi().bindVendorPush(PreferenceStore.getInstance().getAccessToken(), type, client.getRegistrationId(), BaseInfo.class, handler);
            } else {
                // The vendor unbind sends only the type, without a registration id.
                ApiManager.peekInstance().getUserApi().unbindVendorPush(PreferenceStore.getInstance().getAccessToken(), type, BaseInfo.class, handler);
            }
        }

    }

    @Override
    public void addChannel(PushClient client) {
        // Does nothing once a bind has succeeded, or when client is null. A client whose
        // registration id is still empty only has its platform type remembered, and no request is
        // sent.
        if (!this.enabled && client != null) {
            // registrationId 为空时只记录平台类型
            if (TextUtils.isEmpty(client.getRegistrationId())) {
                platformType = client.getPlatformType();
                return;
            }
            //向云端注册client信息
            syncPushRegistration(true, client);
        }
    }

    @Override
    public void bindAlias(final String eseeId, final StatusCallback callback) {
        // Sends the eseeId as a one-element JSON array string such as ["cam1"], and caches the
        // first data element only when its eseeid matches. A malformed body is ignored, but the
        // callback still gets true because the request succeeded; only a failed request reports
        // false.
        ApiManager.peekInstance().getDeviceApi().fetchPushStatus(PreferenceStore.getInstance().getAccessToken(), "[\"" + eseeId + "\"]", BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                if (resultCode.intValue() == 1 && baseInfo != null) {
                    try {
                        JSONObject json = new JSONObject(baseInfo.toString());
                        JSONObject data = json.getJSONArray("data").getJSONObject(0);
                        String registeredId = data.getString("eseeid");
                        int status = data.getInt("status");
                        if (TextUtils.equals(registeredId, eseeId)) {
                            PushNotifyManager.this.statusMap.put(eseeId, Integer.valueOf(status));
                        }
                    } catch (JSONException ex) {
                    }
                    StatusCallback statusCallback = callback;
                    if (statusCallback != null) {
                        statusCallback.onResult(true);
                    }
                } else if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    @Override
    public void unbindAlias(String eseeId, StatusCallback callback) {
        updateRemoteSwitch(eseeId, false, callback);
    }

    @Override
    public void bindTags(String eseeId, StatusCallback callback) {
        updateRemoteSwitch(eseeId, true, callback);
    }

    @Override
    public Boolean checkAlias(String eseeId) {
        Integer status = statusMap.get(eseeId);
        return status != null ? status == 1 : null;
    }

    @Override
    public void unregister() {
        // 已注册时解绑推送 token
        if (enabled && client != null) {
            enabled = false;
            syncPushRegistration(false, client);
        }
    }
}
