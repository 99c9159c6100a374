/*
 * Callback receiving a new width and height as ints.
 */
package com.dalvafen.bussiness.player.listener;

public interface SizeListener {
    void onSizeChanged(int width,int height);
}
