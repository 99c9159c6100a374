package com.dalvafen.http.utils;

import com.dalvafen.http.pojo.user.AdShowDetail;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Applies the server's traffic split: for each ad slot named in the ratio map, one ad id is drawn
 * with the given weights (id to weight) and set as the slot's ad id.
 */
public class AdRatioHelper {

    private static final Random random = new Random();

    public static void applyAdRatio(AdShowDetail detail) {
        HashMap<String, HashMap<String, Integer>> ratio = detail.getRatio();
        if (ratio == null) {
            return;
        }
        for (Map.Entry<String, HashMap<String, Integer>> slot : ratio.entrySet()) {
            Integer adId = draw(slot.getValue());
            if (adId == null) {
                continue;
            }
            switch (slot.getKey()) {
                case "splashAd":
                    detail.setSplashAd(adId);
                    break;
                case "devNative":
                    detail.setDevNative(adId);
                    break;
                case "devInterstitial":
                    detail.setDevInterstitial(adId);
                    break;
                case "devCloudReward":
                    detail.setDevCloudReward(adId);
                    break;
                case "topDevInteract":
                    detail.setTopDevInteract(adId);
                    break;
                case "bottomPreInteract":
                    detail.setBottomPreInteract(adId);
                    break;
                case "alarmNative":
                    detail.setAlarmNative(adId);
                    break;
                case "devTopBanner":
                    detail.setDevTopBanner(adId);
                    break;
                case "devBottomBanner":
                    detail.setDevBottomBanner(adId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An id drawn with the weights; null when there is none or no weight is positive.
     */
    private static Integer draw(HashMap<String, Integer> weights) {
        if (weights == null) {
            return null;
        }
        int total = 0;
        for (Integer w : weights.values()) {
            total += w == null ? 0 : Math.max(w, 0);
        }
        if (total <= 0) {
            return null;
        }
        int pick = random.nextInt(total);
        for (Map.Entry<String, Integer> e : weights.entrySet()) {
            int w = e.getValue() == null ? 0 : Math.max(e.getValue(), 0);
            if (pick < w) {
                try {
                    return Integer.parseInt(e.getKey());
                } catch (NumberFormatException ignore) {
                    return null;
                }
            }
            pick -= w;
        }
        return null;
    }
}
