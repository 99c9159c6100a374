package com.app.jagles.realDevice;

import android.content.Context;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.common.TagHolder;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.device.talk.TalkSession;

/**
 * One channel of a P2P SDK device; the record query, PTZ and talk helpers are made on first use
 * and then reused.
 */
public class RealDeviceChannel extends DeviceController {

    public RealDeviceChannel(int channel) {
        super(channel);
    }

    public RealDeviceChannel(TagHolder holder) {
        super(holder);
    }

    @Override
    public EventList createEventHandler() {
        if (null == eventHandler) {
            eventHandler = new RealRecordQuery();
            eventHandler.add(this);
        }
        return eventHandler;
    }

    /**
     * Null while the device's options say it has no PTZ; an unknown answer counts as having one.
     */
    @Override
    public PtzController createPtzController() {
        if (null == ptzController) {
            Boolean supported = getOptions() == null ? null : getOptions().supportsPtz();
            if (null == supported || supported) {
                ptzController = new RealPtzController();
                ptzController.setDevice(this);
            }
        }
        return ptzController;
    }

    @Override
    public TalkSession createTalkChannel(Context context) {
        if (null == talkSession) {
            talkSession = new RealTalkFactory();
            talkSession.bindDevice(this);
            talkSession.bindConnector(getConnector());
        }
        return talkSession.createTalk(context);
    }
}
