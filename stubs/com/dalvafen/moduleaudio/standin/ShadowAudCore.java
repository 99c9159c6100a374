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
 * threshold; the voice changer shifts the pitch of 16-bit mono PCM by the semitones it is made
 * with (the int VoiceRecorder passes as -8 or 8; its rate, the last float, multiplies the shift)
 * and keeps its length (tempo 1): a delay line read at the shifted speed by two taps that cross
 * fade, each sweeping a 40 ms window.
 */
@Implements(AudCore.class)
public class ShadowAudCore {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Integer> VAD_THRESHOLDS = new ConcurrentHashMap<>();
    private static final Map<Long, PitchShifter> SOUND_TOUCH = new ConcurrentHashMap<>();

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
        SOUND_TOUCH.put(handle, new PitchShifter(sampleRate, frameRate, speed));
        return handle;
    }

    @Implementation
    protected int destroySoundTouch(long handle) {
        return SOUND_TOUCH.remove(handle) == null ? -1 : 0;
    }

    @Implementation
    protected byte[] processSoundTouch(long handle, byte[] in) {
        PitchShifter shifter = SOUND_TOUCH.get(handle);
        if (in == null) {
            return new byte[0];
        }
        return shifter == null ? in.clone() : shifter.process(in);
    }

    /** One voice changer: the samples it was given and where its two taps read them. */
    private static final class PitchShifter {
        private final double speed;
        private final int window;
        private final float[] history;
        private long written;
        private double phase;

        PitchShifter(int sampleRate, int semitones, float rate) {
            speed = rate * Math.pow(2, semitones / 12.0);
            window = Math.max(64, sampleRate / 25);
            history = new float[2 * window + 4];
        }

        synchronized byte[] process(byte[] in) {
            byte[] out = new byte[in.length / 2 * 2];
            for (int i = 0; i + 1 < in.length; i += 2) {
                history[(int) (written++ % history.length)] = (short) ((in[i] & 0xff) | (in[i + 1] << 8));
                phase += (1 - speed) / window;
                phase -= Math.floor(phase);
                double other = phase < 0.5 ? phase + 0.5 : phase - 0.5;
                double value = tap(phase * window) * (1 - Math.abs(2 * phase - 1))
                        + tap(other * window) * (1 - Math.abs(2 * other - 1));
                short sample = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
                out[i] = (byte) sample;
                out[i + 1] = (byte) (sample >> 8);
            }
            return out;
        }

        /** The sound as it was the given number of samples ago (0: the newest), interpolated. */
        private double tap(double delay) {
            double at = written - 1 - delay;
            long index = (long) Math.floor(at);
            double fraction = at - index;
            return sample(index) * (1 - fraction) + sample(index + 1) * fraction;
        }

        private float sample(long index) {
            return index < 0 || index >= written ? 0 : history[(int) (index % history.length)];
        }
    }
}
