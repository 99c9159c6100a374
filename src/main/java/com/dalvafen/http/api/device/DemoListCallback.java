/*
 * Wraps the caller's public share list handler. A failed fetch (-1) is answered from the local
 * store under store key 1 with a null key. A successful one (1) is written there before the caller
 * is told, and any other result passes straight through.
 */
package com.dalvafen.http.api.device;

import android.util.Log;

import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;
import java.lang.reflect.Type;

// Reads the demo list from the local store on failure and stores it on success
class DemoListCallback extends ResultHandler<Integer, BaseInfo> {
    /**
     * Read by ForwardingCallback, which parses the cached reply with this Type and hands the
     * result to handler instead of to this wrapper.
     */
    final Type type;
    final ResultHandler handler;

    DemoListCallback(LocalDeviceController controller, Type type, ResultHandler handler) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public void onResultBack(Integer integer, BaseInfo t, IOException e) {
        if (integer == -1) {
            Log.d("LocalDeviceController", "getDemoList onFailure: get from local");
            BusHelper.request(14, new ForwardingCallback(this), null, 1);
        } else if (integer == 1) {
            if (t != null) {
                BusHelper.post(15, null, 1, t.toString());
            }
            handler.onResultBack(integer, t, e);
        } else {
            handler.onResultBack(integer, t, e);
        }
    }
}
