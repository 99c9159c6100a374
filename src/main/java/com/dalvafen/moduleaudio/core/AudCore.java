/*
 * Eager singleton over native voice-activity detection and SoundTouch pitch and speed processing
 * in the JAAud library, which is loaded when the class initialises. Each create call returns a
 * handle that the matching process and destroy calls take.
 */
package com.dalvafen.moduleaudio.core;

public class AudCore {
    private static final AudCore instance = new AudCore();

    private AudCore() {

    }

    public static AudCore getInstance() {
        return instance;
    }

    public native long createVadHandle(int channel, int heuristic, int threshold);

    public native int destroyVadHandle(long handle);

    public native int processVad(long handle, byte[] in);

    public native long createSoundTouch(int sampleRate, int channel, float pitch, int frameRate, float speed);

    public native int destroySoundTouch(long handle);

    public native byte[] processSoundTouch(long handle, byte[] in);

    static {
        System.loadLibrary("JAAud");
    }
}
