/*
 * A standard thread pool that prints the worker thread's name to standard output before each task
 * runs; otherwise it behaves like the ThreadPoolExecutor it extends.
 */
package com.bravora.modulemain.helper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
    public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override protected void beforeExecute(Thread t, Runnable r) {
        System.out.println(t.getName());
    }

    /**
     * The empty override means finished tasks and their exceptions are not reported here.
     */
    @Override protected void afterExecute(Runnable r, Throwable t) {
    }

}
