/*
 * Caches device models in memory and uploads each new one to the server. The cache starts from a
 * JSON list saved in the "setting" preferences. addDeviceModel adds a model at once and uploads
 * only that model. When the reply arrives, the model is dropped again unless some returned entry
 * reports success, and the whole list is then saved. release empties everything, so the next
 * getInstance reloads from preferences.
 */
package com.bravora.modulemain.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.PreferenceHelper;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.pojo.DeviceModel;
import com.bravora.modulemain.pojo.UploadModelInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceModelCache {
    private static DeviceModelCache instance;

    private PreferenceHelper settings;
    private DeviceModelCache(Context context) {
        settings = new PreferenceHelper(context, "setting");
        String uploadModel = settings.getUploadModel();
        if (!TextUtils.isEmpty(uploadModel)) {
            // 解析数据
            deviceModels = JsonUtils.getGson().fromJson(uploadModel, new TypeToken<List<DeviceModel>>() {}.getType());
        }
        // Covers both a missing saved string and JSON that parses to null, so the list is never
        // null after construction.
        if (deviceModels == null) {
            deviceModels = new ArrayList<>();
        }
    }

    /**
     * Only the context from the first call builds the instance; later calls ignore their argument
     * until release clears the singleton.
     */
    public static DeviceModelCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceModelCache.class) {
                if (instance == null) {
                    instance = new DeviceModelCache(context);
                }
            }
        }
        return instance;
    }

    private List<DeviceModel> deviceModels;

    /**
     * 保存设备型号
     */
    public void addDeviceModel(final String modelName, final String modelCode) {
        if (!TextUtils.isEmpty(modelName) && !TextUtils.isEmpty(modelCode)) {
            if (ApiManager.peekInstance().isLocalMode()) {
                return;
            }
            // The list is null only after release, so a call through a stale reference does
            // nothing.
            if (deviceModels == null) {
                return;
            }

            final String accessToken = PreferenceStore.getInstance().getAccessToken();
            final DeviceModel model = new DeviceModel(modelName, modelCode);
            // The duplicate check relies on DeviceModel.equals; a model already in the list is
            // neither added again nor uploaded again.
            if (!deviceModels.contains(model)) {
                deviceModels.add(model);
                // The request body is a JSON array holding only the new model, not the whole
                // cache.
                List<DeviceModel> uploadList = new ArrayList<>();
                uploadList.add(model);
                String json = JsonUtils.getGson().toJson(uploadList);
                ApiManager.peekInstance().getDeviceApi().uploadDeviceModules(json, accessToken, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo baseInfo, IOException exception) {
                        boolean success = false;
                        // Only result 1 with a non-empty body is parsed. For example, if two
                        // entries come back and just the second reports success, the model is
                        // kept.
                        if (result == 1 && baseInfo != null && !TextUtils.isEmpty(baseInfo.toString())) {
                            List<UploadModelInfo> infoList = JsonUtils.getGson().fromJson(baseInfo.toString(), new TypeToken<List<UploadModelInfo>>() {
                            }.getType());
                            if (infoList != null && !infoList.isEmpty()) {
                                for (UploadModelInfo uploadModelInfo : infoList) {
                                    if (uploadModelInfo.isSuccess()) {
                                        success = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // A failed model is removed so a later call can try it again; the list is
                        // saved in both cases.
                        if (!success) {
                            if (deviceModels != null) {
                                deviceModels.remove(model);
                            }
                        }
                        saveDeviceModels();
                    }
                });
            }
        }
    }

    private void saveDeviceModels() {
        if (settings == null) {
            return;
        }
        if (deviceModels == null) {
            return;
        }

        String configure = JsonUtils.getGson().toJson(deviceModels);
        settings.setUploadModel(configure);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The list is set to null as well as cleared, so a pending upload callback skips its
        // removal and saveDeviceModels returns early.
        if (deviceModels != null) {
            deviceModels.clear();
            deviceModels = null;
        }
        settings = null;
        synchronized (DeviceModelCache.class) {
            instance = null;
        }
    }
}
