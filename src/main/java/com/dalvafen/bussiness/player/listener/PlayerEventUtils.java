/*
 * Holds one static helper taking a PlayerEventListener and a state int.
 */
package com.dalvafen.bussiness.player.listener;

public final class PlayerEventUtils {
    public static void notifyPlayerEvent(PlayerEventListener playerListener,int state){
    }
}
