package com.dalvafen.http.utils;

import com.dalvafen.http.exception.JAIOException;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Turns a request failure into the code shown to the user.
 */
public class IOErrorUtil {

    /**
     * The HTTP status the server answered with, -2 when the host could not be resolved, else -1.
     */
    public static int getErrorCode(IOException e) {
        if (e instanceof JAIOException && ((JAIOException) e).getCode() >= 0) {
            return ((JAIOException) e).getCode();
        }
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return -2;
            }
            cause = cause.getCause();
        }
        return -1;
    }
}
