package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * Answer to a request sent on the module bus: the code the receiver gives (1 done, -1 failed),
 * the data as text and the error, if any.
 */
public abstract class BusCallback {

    public abstract void onDataAvailable(int code, String data, IOException e);
}
