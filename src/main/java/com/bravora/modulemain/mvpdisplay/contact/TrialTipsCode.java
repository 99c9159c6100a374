package com.bravora.modulemain.mvpdisplay.contact;

/**
 * Codes of the trial tips shown over playback.
 */
public final class TrialTipsCode {
    public static final int SHOW_TIPS = 1;

    private TrialTipsCode() {
    }
}
