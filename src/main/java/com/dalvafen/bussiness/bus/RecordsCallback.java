package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * Answer to a request for a recording's address: the code, the address and its token, and the
 * error, if any.
 */
public interface RecordsCallback {
    void onDataAvailable(int code, String url, String token, IOException e);
}
