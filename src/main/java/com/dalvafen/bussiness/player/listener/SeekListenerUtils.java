/*
 * Holds one static helper taking a ZoomListener, a state and a value.
 */
package com.dalvafen.bussiness.player.listener;

public final class SeekListenerUtils {
    public static void notifyZoom(ZoomListener zoomListener, int state,int value){
    }
}
