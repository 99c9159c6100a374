/*
 * Gives one OneNet channel three helpers: a recording query, a PTZ controller and a talk session.
 * Each helper is built on the first request, stored in an inherited field and returned again on
 * later calls.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.content.Context;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.common.TagHolder;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.device.talk.TalkSession;

public class OneNetDevice extends DeviceController {

    public OneNetDevice(int id) {
        super(id);
    }

    public OneNetDevice(TagHolder holder) {
        super(holder);
    }

    @Override
    public EventList createEventHandler() {
        if (null == eventHandler) {
            eventHandler = new OneNetRecordQuery();
            // Registers this channel with the new query before the query is stored for reuse.
            eventHandler.add(this);
        }
        return eventHandler;
    }

    @Override
    public PtzController createPtzController() {
        if (null == ptzController) {
            Boolean isSupport = getOptions().supportsPtz();
            // an unknown (null) capability is treated as supported
            if (null == isSupport || isSupport) {
                ptzController = new OneNetPtzControl();
                ptzController.setDevice(this);
            }
        }
        return ptzController;
    }

    @Override
    public TalkSession createTalkChannel(Context context) {
        if (null == talkSession) {
            talkSession = new OneNetTalkControl();
            talkSession.bindDevice(this);
            talkSession.bindConnector(getConnector());
        }
        // The session and its device and connector bindings are set up only once, but createTalk
        // runs with the given context on every call.
        return talkSession.createTalk(context);
    }
}
