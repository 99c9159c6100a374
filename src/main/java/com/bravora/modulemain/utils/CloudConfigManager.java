/*
 * Fetches the app's remote configuration and copies it into HabitCache, at most about once an
 * hour. refreshIfStale checks the time of the last applied fetch and calls requestCloudInfo, whose
 * callback writes cloud-storage, 4G, SSL, IP, payment, switch and reminder settings. The from
 * argument picks extra steps: 1 broadcasts the cloud-storage flag through CloudRefreshEvent, and 0
 * stores the payment ways and forces cloud storage on against the test server. A failed or empty
 * response changes nothing, so the next refreshIfStale call tries again.
 */
package com.bravora.modulemain.utils;

import android.text.TextUtils;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CustomInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.event.CloudRefreshEvent;

import java.io.IOException;

public class CloudConfigManager {

    /**
     * 单例构造
     */
    private CloudConfigManager() {

    }

    /**
     * 获取当前类的实例
     *
     * @return 单例
     */
    public static CloudConfigManager getInstance() {
        // SingletonHolder's static field is initialised when the holder class is first used, so
        // the single instance is built on the first getInstance call.
        return SingletonHolder.instance;
    }


    /**
     * 请求云数据
     */
    private void requestCloudInfo(int from) {
        // The firmware-check flag at the end is set once fetchSingle returns, whatever result the
        // callback receives.
        ApiManager.peekInstance().getCloudApi().fetchSingle(ApiUrls.appSecret, CustomInfo.class, new ResultHandler<Integer, CustomInfo>() {
            @Override
            public void onResultBack(Integer code, CustomInfo customInfo, IOException e) {
                // Only code 1 with a non-null body is applied; any other code, or a null body,
                // leaves every cached value and the check time as they were.
                switch (code) {
                    case 1:
                        if (customInfo != null) {
                            //更新检测时间
                            HabitCache.setCustomTime(System.currentTimeMillis());
                            // Cloud storage is enabled exactly when custom_display contains the
                            // substring "cloud".
                            if (customInfo.getCustom_display().contains("cloud")) {
                                HabitCache.setEnableCloudStore(true);
                            } else {
                                HabitCache.setEnableCloudStore(false);
                            }
                            // For from 1 the listeners get the flag just decided; the test-server
                            // override below runs only for from 0, so it never changes what was
                            // broadcast.
                            if (from == 1) {
                                CloudRefreshEvent.getInstance().notifyCloudRefreshResult(HabitCache.isEnableCloudStore());
                            }
                            //更新支持4G标记
                            HabitCache.setOit4G(customInfo.getIOT4G());
                            // Any positive SSL switch value turns it on; zero or a negative value
                            // turns it off.
                            HabitCache.setKp2pSslSwitch(customInfo.getSslSwitch() > 0);

                            // An empty or missing real IP keeps the previously cached address.
                            if (!TextUtils.isEmpty(customInfo.getRealIp())) {
                                HabitCache.setIpAddr(customInfo.getRealIp());
                            }

                            //更新云存储功能标记、支付方式
                            if (from == 0) {
                                //更新支付方式的缓存
                                if (customInfo.getCloud_pay() != null) {
                                    // The payment field is stored as its toString form; a null
                                    // field keeps the previous value.
                                    HabitCache.setPayWay(customInfo.getCloud_pay().toString());
                                }
                                if (ApiUrls.useTestServer) {//测试环境下
                                    HabitCache.setEnableCloudStore(true);
                                }
                            }

                            // Without an app custom switch block, none of the settings inside are
                            // touched and their cached values stay.
                            if (customInfo.getAppCustomSwitch() != null) {
                                //APP是否支持开始直接热启；true支持 false 不直接热启
                                if (customInfo.getAppCustomSwitch().getHotStart() == 1) {
                                    HabitCache.setAppSupportHotStart(true);
                                } else {
                                    HabitCache.setAppSupportHotStart(false);
                                }

                                //是否隐藏分享设备修改密码 0-显示；1-隐藏
                                int multiChannelDevEditPwdFlag = 0;
                                if (customInfo.getAppCustomSwitch().getHideDevEditPwd() == 1) {
                                    multiChannelDevEditPwdFlag |= 0x01 << 2;
                                }
                                //是否隐藏包含多通道的设备修改密码 0-显示；1-隐藏
                                if (customInfo.getAppCustomSwitch().getHideInclusiveMultiChannelDevEditPwdInlet() == 1) {
                                    multiChannelDevEditPwdFlag |= 0x01 << 1;
                                }
                                //是否开启包含多通道设备修改密码入口 0-关闭；1-开启
                                if (customInfo.getAppCustomSwitch().getInclusiveMultiChannelDevEditPwd() == 1) {
                                    multiChannelDevEditPwdFlag |= 0x01;
                                }
                                HabitCache.setMultiChannelDevEditPwdFlag(multiChannelDevEditPwdFlag);
                                //是否在拥有者账号隐藏BLE设备重启功能
                                if (customInfo.getAppCustomSwitch().getHideBluetoothRestartForOwner() != null) {
                                    HabitCache.setHideBleRebootOwner(1 == customInfo.getAppCustomSwitch().getHideBluetoothRestartForOwner());
                                } else {
                                    HabitCache.removeHideBleRebootOwner();
                                }
                                //是否在分享者账号隐藏BLE设备重启功能
                                if (customInfo.getAppCustomSwitch().getHideBluetoothRestartForSharer() != null) {
                                    HabitCache.setHideBleRebootSharer(1 == customInfo.getAppCustomSwitch().getHideBluetoothRestartForSharer());
                                } else {
                                    HabitCache.removeHideBleRebootSharer();
                                }
                                //机型画面切换的全局开关状态
                                if (customInfo.getAppCustomSwitch().getModelSwitchConfigStatus() != null) {
                                    HabitCache.setModelSwitchConfigStatus(1 == customInfo.getAppCustomSwitch().getModelSwitchConfigStatus());
                                } else {
                                    HabitCache.removeModelSwitchConfigStatus();
                                }
                                //在看全景画面时,是否强制弹窗云存储价格页 1: 强制弹窗 0:不强制弹窗
                                if (customInfo.getAppCustomSwitch().getOpenCloudTipForViewFullVidel() != null) {
                                    HabitCache.setOpenCloudTipForViewFullVideo(1 == customInfo.getAppCustomSwitch().getOpenCloudTipForViewFullVidel());
                                } else {
                                    HabitCache.removeOpenCloudTipForViewFullVideo();
                                }
                            }
                            HabitCache.setMaxPreviewDuration(customInfo.getMaxPreviewDuration());
                            if (customInfo.getModelPixelChangeConfig() != null) {
                                // The pixel-change config is cached as its Gson JSON text; a null
                                // config keeps the old text.
                                HabitCache.setModelPixelChangeConfig(JsonUtils.getGson().toJson(customInfo.getModelPixelChangeConfig()));
                            }
                            //应用云提醒策略配置
                            applyCloudReminder(customInfo);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        HabitCache.setKeyCheckFwVersion(true);
    }

    /**
     * Reads reminder strategies A and B, each a "boundary-maxCount" string; for example "7-3"
     * stores boundary 7 and max count 3.
     */
    private void applyCloudReminder(CustomInfo customInfo) {
        CustomInfo.CloudExpirationReminder cloudExpirationReminder = customInfo.getCloudExpirationReminder();
        if (cloudExpirationReminder != null) {
            String strategyA = cloudExpirationReminder.getA();
            if (!TextUtils.isEmpty(strategyA)) {
                try {
                    // Parts after the second are ignored. A part that is not an integer throws,
                    // the exception is swallowed, and values parsed before that point stay stored.
                    // For example, "5-x" stores boundary 5 only, and "-1-3" splits into "", "1",
                    // "3", so nothing is stored.
                    String[] splits = strategyA.split("-");
                    if (splits.length >= 2) {
                        int boundary = Integer.parseInt(splits[0]);
                        if (boundary >= 0) {
                            HabitCache.setCloudRemindStrategyABoundary(boundary);
                        }
                        int maxCount = Integer.parseInt(splits[1]);
                        if (maxCount >= 0) {
                            HabitCache.setCloudRemindStrategyAMaxCount(maxCount);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // Strategy B is parsed by the same rules as A, whether or not A succeeded.
            String strategyB = cloudExpirationReminder.getB();
            if (!TextUtils.isEmpty(strategyB)) {
                try {
                    String[] splits = strategyB.split("-");
                    if (splits.length >= 2) {
                        int boundary = Integer.parseInt(splits[0]);
                        if (boundary >= 0) {
                            HabitCache.setCloudRemindStrategyBBoundary(boundary);
                        }
                        int maxCount = Integer.parseInt(splits[1]);
                        if (maxCount >= 0) {
                            HabitCache.setCloudRemindStrategyBMaxCount(maxCount);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 单例构造器
     */
    public static class SingletonHolder {
        private static final CloudConfigManager instance = new CloudConfigManager();
    }

    /**
     * 更新
     */
    public void refreshIfStale(int form) {
        // The check time is written only when a response is applied, so 0 means no fetch has been
        // applied yet.
        long lastCheckTime = HabitCache.getCustomTime();
        if (lastCheckTime == 0) {//首次获取
            requestCloudInfo(form);
        } else {
            //如果现在 - 上次检测 > 3600*1000ms,更新一次数据
            if (System.currentTimeMillis() - lastCheckTime > 3600_000) {
                requestCloudInfo(form);
            }
        }
    }

}
