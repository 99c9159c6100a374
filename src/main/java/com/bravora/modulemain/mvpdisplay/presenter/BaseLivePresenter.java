package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

/**
 * Base of the presenters of the live call pages (doorbell and one-key calls): besides the display
 * presenter's player and picture controller it keeps the talk channel of the selected camera
 * ({@link #talkHelper}).
 */
public abstract class BaseLivePresenter<V extends PlaybackDisplayView> extends BaseDisplayPresenter<V> {

    /** The talk channel of the selected camera, opened on first use. */
    protected final TalkChannel talkHelper = new TalkChannel();

    /** The wrapper of one channel (the device itself unless it is a group). */
    protected final DeviceWrapper getChannelWrapper(int channel) {
        return getDeviceWrapper(channel);
    }

    /**
     * Resets the control bar: the same flags as {@link #updateControlState}.
     */
    public void resetPlayState(boolean hidden, boolean fullscreen, boolean... controls) {
        updateControlState(hidden, fullscreen, controls);
    }

    @Override
    protected void release(boolean clearFrame) {
        talkHelper.release();
        super.release(clearFrame);
    }

    /**
     * Opens the talk session of the selected camera once and hands it out until the camera
     * changes or the page is released.
     */
    protected final class TalkChannel {

        private DeviceController owner;
        private TalkSession session;

        public TalkSession with(Context context) {
            if (session == null || owner != channelInfo) {
                release();
                owner = channelInfo;
                session = channelInfo == null ? null : channelInfo.createTalkChannel(context);
            }
            return session;
        }

        void release() {
            if (session != null) {
                session.release();
            }
            session = null;
            owner = null;
        }
    }
}
