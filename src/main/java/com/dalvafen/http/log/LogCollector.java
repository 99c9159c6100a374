package com.dalvafen.http.log;

/**
 * A log record that is filled over a flow and sent with upload().
 */
public interface LogCollector {

    /**
     * Sends the record; false when it is not complete enough to be sent.
     */
    boolean upload();
}
