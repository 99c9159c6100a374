/*
 * Processes the free goods reply for a CloudServiceManager. It stores the reply and its time,
 * keeps the first device, and, when that device may receive promotions, filters and sorts the
 * goods list in place. It then tries the battery promotion, then the new cloud promotion, and
 * failing both requests activity detail so GoodsRewardCallback can make the last attempt. Any
 * failed check ends processing without calling the callback.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdHelper;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsDeviceInfo;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.bravora.commonutils.helper.AppManager;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class FreeGoodsCallback extends ResultHandler<Integer, CloudFreeGoodsInfoList> {
    final CloudServiceManager manager;
    final ResultHandler callback;

    FreeGoodsCallback(CloudServiceManager managerRef, ResultHandler callbackRef) {
        this.manager = managerRef;
        this.callback = callbackRef;
    }

    @Override
    public void onResultBack(Integer responseCode, CloudFreeGoodsInfoList data, IOException error) {
        if (1 == responseCode && null != data) {
            if (null == data.getData()) {
                return;
            }
            manager.freeGoodsInfoList = data;
            manager.lastFreeGoodsTime = System.currentTimeMillis();
            // The claim counter is reset whenever a fresh reply arrives with data.
            manager.claimedCount = 0;
            List<CloudFreeGoodsDeviceInfo> deviceList = data.getData().getDevice_list();
            if (null == deviceList || deviceList.isEmpty()) {
                return;
            }
            // 第一步：设备，只关注第一个
            manager.freeGoodsDeviceInfo = deviceList.get(0);
            // 设备可以领取，才关注第二步：场景
            if (0 == manager.freeGoodsDeviceInfo.getAllow_receive()) {
                return;
            }
            // 可领取的推广类型不能为空
            if (null == manager.freeGoodsDeviceInfo.getAllow_receive_promo_type() || manager.freeGoodsDeviceInfo.getAllow_receive_promo_type().size() == 0) {
                return;
            }
            // 第二步：场景
            manager.goodsList = data.getData().getGoods_list();
            if (null == manager.goodsList || manager.goodsList.isEmpty()) {
                return;
            }
            // Removing shifts later items down, so i is stepped back to test the item now at the
            // same index; e.g. with [A(count 0), B], A is removed and B is checked at index 0.
            for (int i = 0; i < manager.goodsList.size(); i++) {
                // Kept goods must have stock, type_kind 1 or 2, and pass isGoodsPurchasable.
                GoodsInfo goodsInfo = manager.goodsList.get(i);
                // 可兑换个数必须大于0
                if (goodsInfo.getGoods_count() <= 0 || !((goodsInfo.getType_kind() == 1 || goodsInfo.getType_kind() == 2) && manager.isGoodsPurchasable(goodsInfo))) {
                    manager.goodsList.remove(i);
                    i--;
                }
            }
            if (manager.goodsList.size() == 0) {
                return;
            }
            // 按照 receive_sort 越小优先级越高
            Collections.sort(manager.goodsList, new Comparator<GoodsInfo>() {
                @Override
                public int compare(GoodsInfo goodsInfo, GoodsInfo t1) {
                    return Integer.compare(goodsInfo.getReceive_sort(), t1.getReceive_sort());
                }
            });
            // The reward ad config is fetched only while it is still null and is reused on later
            // replies.
            if (manager.adConfig == null) {
                manager.adConfig = AdHelper.getAd(AppManager.getInstance().getContext(), ADTYPE.CLOUD_REWARD, true);
            }
            // The chain stops at the first claim method that returns true.
            if (manager.claimBatteryPromo(callback)) {
            } else if (manager.claimNewCloudPromo(callback)) {
            } else {
                manager.requestActivityDetail(new GoodsRewardCallback(this));
            }
        }
    }
}
