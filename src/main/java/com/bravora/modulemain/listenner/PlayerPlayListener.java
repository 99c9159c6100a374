package com.bravora.modulemain.listenner;

/**
 * Playback (or download) progress of a played file: current position, total and whether it ended.
 */
public interface PlayerPlayListener {

    int onPlayProgress(int current, int total, boolean finished);
}
