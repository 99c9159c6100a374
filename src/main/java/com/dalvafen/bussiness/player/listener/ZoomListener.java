/*
 * Callbacks for zooming in and out, each with a mode and a value.
 */
package com.dalvafen.bussiness.player.listener;

public interface ZoomListener {
    void onZoomIn(int mode, int value);
    void onZoomOut(int mode, int value);

}
