/*
 * Single no-argument callback interface, invoked through onReady.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * 准备就绪
 */
public interface ReadyListener {
    void onReady();
}
