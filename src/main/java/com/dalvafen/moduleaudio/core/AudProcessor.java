/*
 * Lazily created singleton over native audio processing in the JAAud library, which is loaded when
 * the class initialises. start takes a mode, process maps an input byte buffer to output bytes,
 * and config hands an AudConfig to native code.
 */
package com.dalvafen.moduleaudio.core;

public class AudProcessor {
    static {
        System.loadLibrary("JAAud");
    }

    private static AudProcessor instance;

    private AudProcessor() {

    }

    public static AudProcessor getInstance() {
        if (instance == null) {
            synchronized (AudProcessor.class) {
                if (instance == null) {
                    instance = new AudProcessor();
                }
            }
        }
        return instance;
    }

    public native String getVersion();

    public native int start(int mode);

    public native int stop();

    public native byte[] process(byte[] in);

    public native int config(AudConfig config);
}
