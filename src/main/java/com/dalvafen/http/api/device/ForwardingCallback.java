/*
 * Bridges the bus reply from the store key 1 read back to the caller of a DemoListCallback: the
 * cached string is parsed with the owner's type and delivered to the owner's handler.
 */
package com.dalvafen.http.api.device;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.http.api.base.HttpApiBase;

import java.io.IOException;

class ForwardingCallback extends BusCallback {
    final DemoListCallback owner;

    ForwardingCallback(DemoListCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onDataAvailable(int code, String data, IOException e) {
        HttpApiBase.notifyParsed(code, data, owner.type, owner.handler);
    }
}
