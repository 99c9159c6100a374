package com.bravora.commonutils.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback on the main looper, directly when already there.
 */
public class MainThreadRunner {

    /**
     * Throwables from the callback are swallowed on both paths, so callers get no failure signal.
     */
    public static void runOnMainThread(Callback2 callback){
        try {
            boolean isInMainThread = Looper.myLooper() == Looper.getMainLooper();

            if (isInMainThread){
                callback.run();
            }else {
                // Off the main thread the callback runs later, after this method has returned.
                new Handler(Looper.getMainLooper()).post(()->{
                    try {
                        callback.run();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                });
            }
        }catch (Throwable e){
            // 忽略异常
        }

    }

    public interface Callback2 {
        void run();
    }

    /**
     * A callback under the name the ad code uses.
     */
    public interface Task extends Callback2 {
    }
}
