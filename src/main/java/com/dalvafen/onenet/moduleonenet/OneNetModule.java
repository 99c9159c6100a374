/*
 * Creates the connector singleton and then passes that instance to OneNetMultiDevice. The order
 * matters because getInstance returns null until initialize has run.
 */
package com.dalvafen.onenet.moduleonenet;

import android.app.Application;

import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;
import com.dalvafen.onenet.moduleonenet.device.OneNetMultiDevice;

public class OneNetModule {

    public static void initModule(Application app) {
        OneNetConnector.initialize();
        OneNetMultiDevice.setConnector(OneNetConnector.getInstance());
    }
}
