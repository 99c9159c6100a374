package com.dalvafen.bussiness.listener;

/**
 * Static helper; the shown method never consumes any status.
 */
public final class ConnectStatusUtils {
    // Default handling: the connect status is never consumed
    public static boolean dispatchConnectStatus(ConnectListener listener,String name, int code,int status){
        return false;
    }

}
