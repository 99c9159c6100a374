package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app stores an upgrade can be offered through, by id: 1 Google Play, 2 Huawei AppGallery,
 * 3 Xiaomi GetApps, 4 OPPO, 5 vivo.
 */
public class MarketUtils {

    private static final int[] IDS = {1, 2, 3, 4, 5};
    private static final String[] PACKAGES = {"com.android.vending", "com.huawei.appmarket",
            "com.xiaomi.market", "com.heytap.market", "com.bbk.appstore"};

    private static final MarketUtils INSTANCE = new MarketUtils();

    public static MarketUtils getInstance() {
        return INSTANCE;
    }

    public List<Integer> getAllMarketIds() {
        List<Integer> ids = new ArrayList<>();
        for (int id : IDS) {
            ids.add(id);
        }
        return ids;
    }

    /**
     * The ids among the given ones that are known stores.
     */
    public List<Integer> filterMarketIds(List<Integer> ids) {
        List<Integer> known = new ArrayList<>();
        if (ids != null) {
            for (Integer id : ids) {
                if (id != null && id >= 1 && id <= IDS.length) {
                    known.add(id);
                }
            }
        }
        return known;
    }

    public boolean isMarketInstalled(Context context, int id) {
        if (id < 1 || id > PACKAGES.length) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(PACKAGES[id - 1], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The ids of the stores installed on the phone.
     */
    public List<Integer> getMarketIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        for (int id : IDS) {
            if (isMarketInstalled(context, id)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
