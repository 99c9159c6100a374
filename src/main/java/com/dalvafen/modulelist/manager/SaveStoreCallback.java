/*
 * Ends a device delete after the private store save: calls finishDelete on the owner's manager,
 * reporting success only when the save status is 1.
 */
package com.dalvafen.modulelist.manager;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

class SaveStoreCallback extends ResultHandler<Integer, BaseInfo> {

    final DeleteDeviceCallback owner;

    SaveStoreCallback(DeleteDeviceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResultBack(Integer statusCode, BaseInfo baseInfo, IOException e) {
        owner.manager.finishDelete(owner.deviceWrapper, statusCode == 1
                , owner.listener);
    }
}
