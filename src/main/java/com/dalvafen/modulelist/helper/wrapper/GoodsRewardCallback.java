/*
 * Final step after the free goods chain's activity detail request: the reply itself is ignored,
 * and when checkActivityReady returns false for the original callback, claimChannelPromo is tried
 * with that callback.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;

import java.io.IOException;

class GoodsRewardCallback extends ResultHandler<Integer, ActivityDetailInfo> {
    final FreeGoodsCallback freeGoods;

    GoodsRewardCallback(FreeGoodsCallback goodsCallback) {
        this.freeGoods = goodsCallback;
    }

    @Override
    public void onResultBack(Integer responseCode, ActivityDetailInfo data, IOException error) {
        if (!freeGoods.manager.checkActivityReady(freeGoods.callback)) {
            freeGoods.manager.claimChannelPromo(freeGoods.callback);
        }
    }
}
