/*
 * Logs one ad display under source "AD": the constructor records the position, setters write URL,
 * media, id, type and area fields at once, and a mark call records the outcome as a Show or
 * SelfShow code. beforeGenContent adds the click flag and up to five device ids from the cached
 * device list. verifySelf holds the log back until some mark call has run.
 */
package com.dalvafen.http.log.collector;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.log.BaseLog;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Description:记录广告的点击/展示
 *
 * </pre>
 */
public class AdLogCollector extends BaseLog implements AdCollector {

    /**
     * 0 until markClicked sets 1; sent as Click.
     */
    private int clickType = 0;
    /**
     * -1 until a mark runs, then 0 failed, 1 shown, 2 skipped, 3 finished. The last mark decides
     * verifySelf; each code goes under SelfShow when isSelfMixed is true, otherwise under Show.
     */
    private int showState = -1;

    public AdLogCollector(int position) {
        put("Position", position);
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected void beforeGenContent() {
        put("Click", clickType);
        String json = HabitCache.getDeviceList();
        // The cached device list is JSON; an empty or null cache sends IDs as the string "[]".
        if (!TextUtils.isEmpty(json)) {
            List<DeviceInfo> list = JsonUtils.getGson().fromJson(json, new TypeToken<List<DeviceInfo>>() {
            }.getType());
            List<String> idStrings = new ArrayList<>();
            // Takes at most the first five devices; e.g. seven cached devices yield five eseeids
            // and two yield two, sent as a JSON array string.
            int count = Math.min(5, list.size());
            for (int i = 0; i < count; i++) {
                idStrings.add(list.get(i).getEseeid());
            }
            put("IDs", JsonUtils.getGson().toJson(idStrings));
        } else {
            put("IDs", "[]");
        }
    }

    @Override
    protected boolean verifySelf() {
        return showState != -1;
    }

    @Override
    public String getSource() {
        return "AD";
    }

    @Override
    public void markClicked() {
        clickType = 1;
    }

    @Override
    public void markSkipped(boolean isSelfMixed) {
        showState = 2;
        put(isSelfMixed ? "SelfShow" : "Show", 2);
    }

    @Override
    public void markFinished(boolean isSelfMixed) {
        showState = 3;
        put(isSelfMixed ? "SelfShow" : "Show", 3);
    }

    @Override
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // cloudstore is checked before iotstore, so a URL containing both gets Type 1. This
            // overwrites any Type from setType, and an empty URL changes neither Type nor URL.
            if (url.contains("cloudstore")) {
                setType(1);
            } else if (url.contains("iotstore")) {
                setType(2);
            } else {
                setType(0);
            }
            put("URL", url);
        }
    }

    @Override
    public void setMediaUrl(String pictureUrl) {
        if (!TextUtils.isEmpty(pictureUrl)) {
            put("MediaURL", pictureUrl);
        }
    }

    @Override
    public void markShown(boolean isSelfMixed) {
        showState = 1;
        put(isSelfMixed ? "SelfShow" : "Show", 1);
    }

    @Override
    public void markFailed(boolean isSelfMixed, String errorMessage) {
        showState = 0;
        put(isSelfMixed ? "SelfShow" : "Show", 0);
        // A null message writes no Err or SelfErr field, but the failed code is still recorded.
        if (errorMessage != null) {
            put(isSelfMixed ? "SelfErr" : "Err", errorMessage);
        }
    }

    @Override
    public void setExDuration(int exDuration) {
        put("ExDur", exDuration);
    }

    /**
     * Writes Type, which a later setUrl overwrites; setAdType writes the separate AdType key.
     */
    @Override
    public void setType(int adType) {
        put("Type", adType);
    }

    @Override
    public void setAdId(String adId) {
        put("AdId", adId);
    }

    @Override
    public void setArea(int area) {
        put("Area", area);
    }

    @Override
    public void setAdType(int adType) {
        put("AdType", adType);
    }
}
