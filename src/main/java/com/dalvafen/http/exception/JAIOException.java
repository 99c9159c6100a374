package com.dalvafen.http.exception;

import java.io.IOException;

/**
 * Failure of a request: either the IOException of the call (cause) or an HTTP status the server
 * answered with (code, -1 when there is none).
 */
public class JAIOException extends IOException {

    private final int code;

    public JAIOException(IOException cause) {
        super(cause);
        this.code = -1;
    }

    public JAIOException(int code) {
        super("HTTP " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
