package com.dalvafen.moduleaudio.standin;

import com.dalvafen.moduleaudio.core.AudCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the audio SDK's native voice library (libJAAud: voice activity detection and the
 * SoundTouch voice changer behind AudCore), which is not rebuilt here: a Robolectric shadow of
 * AudCore's native methods. Voice detection compares the level of 16-bit PCM with the handle's
 * threshold; the voice changer passes the sound through unchanged.
 */
@Implements(AudCore.class)
public class ShadowAudCore {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Integer> VAD_THRESHOLDS = new ConcurrentHashMap<>();
    private static final Map<Long, Boolean> SOUND_TOUCH = new ConcurrentHashMap<>();

    @Implementation
    protected long createVadHandle(int channel, int heuristic, int threshold) {
        long handle = NEXT_HANDLE.getAndIncrement();
        VAD_THRESHOLDS.put(handle, threshold);
        return handle;
    }

    @Implementation
    protected int destroyVadHandle(long handle) {
        return VAD_THRESHOLDS.remove(handle) == null ? -1 : 0;
    }

    /**
     * 1 when the level of the PCM in decibels reaches the threshold, 0 below it, -1 for an
     * unknown handle.
     */
    @Implementation
    protected int processVad(long handle, byte[] in) {
        Integer threshold = VAD_THRESHOLDS.get(handle);
        if (threshold == null || in == null) {
            return -1;
        }
        int samples = in.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((in[2 * i] & 0xff) | (in[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double level = sum / samples > 1 ? 10 * Math.log10(sum / samples) : 0;
        return level >= threshold ? 1 : 0;
    }

    @Implementation
    protected long createSoundTouch(int sampleRate, int channel, float pitch, int frameRate, float speed) {
        long handle = NEXT_HANDLE.getAndIncrement();
        SOUND_TOUCH.put(handle, Boolean.TRUE);
        return handle;
    }

    @Implementation
    protected int destroySoundTouch(long handle) {
        return SOUND_TOUCH.remove(handle) == null ? -1 : 0;
    }

    @Implementation
    protected byte[] processSoundTouch(long handle, byte[] in) {
        return in == null ? new byte[0] : in.clone();
    }
}
