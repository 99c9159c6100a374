package com.bravora.modulemain.mvpdisplay.fragment;

/**
 * The portrait playback page of a camera (memory-card and cloud recordings by day and time line)
 * in the common display screen. It is the same page as the lens-linkage devices' one; the display
 * screen can force it to the memory card when the ODM configuration asks for local playback.
 */
public class X35EventControlFragment extends X35LensLinkageDeviceEventControlFragment {

    /**
     * The device presenter's record source for the channel (type 1 is cloud) picks the page's
     * presenter, as in the landscape page X35EventControl4LandFragment.
     */
    @Override
    public void showStatus(boolean isPlayback, int type, int channel, String label) {
        super.showStatus(isPlayback, type, channel, label);
        switchEventType(type == 1);
    }

    /**
     * Switches to the memory-card recordings.
     */
    public void forcePlayLocal() {
        switchEventType(false);
    }
}
