/*
 * Fans log entries out to handlers kept in static state: dispatch sends each entry unfiltered to
 * the default handler, if one is set, then to every registered handler that accepts it, in
 * registration order.
 */
package com.dalvafen.bussiness.log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LogDispatcher {
    private static volatile LogHandler sDefaultHandler;

    private static ConcurrentLinkedQueue<LogHandler>  sHandlers;

    public static void register( LogHandler handler){
        if (sHandlers == null){
            sHandlers = new ConcurrentLinkedQueue<>();
        }
        // Duplicates, by equals, are skipped.
        if (!sHandlers.contains(handler)){
            sHandlers.add(handler);
        }
    }

    public static void dispatch(LogEntry log){
        if (sDefaultHandler != null ){
            sDefaultHandler.dispatch(log);
        }
        if (sHandlers != null){
            for (LogHandler handler:sHandlers ) {
                if (handler.accepts(log)){
                    handler.dispatch(log);
                }
            }
        }
    }
}
