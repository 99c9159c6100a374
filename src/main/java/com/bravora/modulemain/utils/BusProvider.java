/*
 * Hands out one process-wide Otto Bus, created lazily on first request with double-checked
 * locking.
 */
package com.bravora.modulemain.utils;

import com.squareup.otto.Bus;

public class BusProvider {
    private static volatile Bus bus;
    private BusProvider(){;
    }
    public static Bus getBus(){
        if(bus==null) {
            synchronized (BusProvider.class) {
                if(bus==null) {
                    bus = new Bus();
                }
            }
        }
        return bus;
    }
}
