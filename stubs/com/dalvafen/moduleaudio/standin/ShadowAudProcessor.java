package com.dalvafen.moduleaudio.standin;

import com.dalvafen.moduleaudio.core.AudConfig;
import com.dalvafen.moduleaudio.core.AudProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the audio SDK's native echo-cancelling processor (libJAAud behind AudProcessor),
 * which is not rebuilt here: a Robolectric shadow of AudProcessor's native methods. It keeps the
 * configuration and whether it runs, and passes the sound through unchanged while it runs.
 */
@Implements(AudProcessor.class)
public class ShadowAudProcessor {

    private boolean running;
    private AudConfig config;

    @Implementation
    protected String getVersion() {
        return "stand-in";
    }

    @Implementation
    protected int start(int mode) {
        running = true;
        return 0;
    }

    @Implementation
    protected int stop() {
        running = false;
        return 0;
    }

    @Implementation
    protected byte[] process(byte[] in) {
        if (!running || in == null) {
            return in;
        }
        return in.clone();
    }

    @Implementation
    protected int config(AudConfig audConfig) {
        config = audConfig;
        return 0;
    }
}
