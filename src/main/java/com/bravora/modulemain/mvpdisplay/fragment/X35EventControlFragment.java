package com.bravora.modulemain.mvpdisplay.fragment;

/**
 * The portrait playback page of a camera (memory-card and cloud recordings by day and time line)
 * in the common display screen. It is the same page as the lens-linkage devices' one; the display
 * screen can force it to the memory card when the ODM configuration asks for local playback.
 */
public class X35EventControlFragment extends X35LensLinkageDeviceEventControlFragment {

    /**
     * Switches to the memory-card recordings.
     */
    public void forcePlayLocal() {
        switchEventType(false);
    }
}
