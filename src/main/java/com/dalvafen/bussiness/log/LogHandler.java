/*
 * Log sink; for registered handlers LogDispatcher calls dispatch only when accepts returns true.
 */
package com.dalvafen.bussiness.log;

public interface LogHandler {
    void dispatch(LogEntry entry);
    boolean accepts(LogEntry entry);
}
