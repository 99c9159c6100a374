/*
 * Builds audio processing settings with defaults of 8000 Hz, gain 15, a VAD threshold of 30 and
 * echo cancelling off. Setters clamp negative values to 0 and the sample rate into 8000..48000.
 * build passes every value to the private constructor.
 */
package com.dalvafen.moduleaudio.core;

public class AudConfig {
    public static class Builder {
        private int sampleRate;
        private int gain;
        private int latencyMs;
        private int vadThreshold;
        private boolean aecEnabled;
        private int bitrate;

        public Builder() {
            sampleRate = 8000;
            gain = 15;
            // Bitrate starts equal to the default rate, 8000; a later setSampleRate does not
            // change it.
            bitrate = sampleRate;
            // Integer arithmetic on the default rate: 8000 / 1000 = 8, times 110 gives 880,
            // computed once here.
            latencyMs = sampleRate / 1000 * 110;
            vadThreshold = 30;
            aecEnabled = false;
        }

        public AudConfig build() {
            // Arguments follow the constructor's order: bitrate comes before vadThreshold, and
            // vadThreshold before latencyMs.
            return new AudConfig(sampleRate, gain, bitrate, vadThreshold, latencyMs, aecEnabled);
        }

        public Builder setAecEnabled(boolean aecEnabled) {
            this.aecEnabled = aecEnabled;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            if (bitrate < 0) {
                bitrate = 0;
            }
            this.bitrate = bitrate;
            return this;
        }

        public Builder setLatencyMs(int latencyMs) {
            if (latencyMs < 0) {
                latencyMs = 0;
            }
            this.latencyMs = latencyMs;
            return this;
        }

        public Builder setVadThreshold(int vadThreshold) {
            if (vadThreshold < 0) {
                vadThreshold = 0;
            }
            this.vadThreshold = vadThreshold;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            // For example, 4000 becomes 8000 and 96000 becomes 48000.
            if (sampleRate < 8000) {
                sampleRate = 8000;
            }
            if (sampleRate > 48000) {
                sampleRate = 48000;
            }
            this.sampleRate = sampleRate;
            return this;
        }
    }

    private AudConfig(int sampleRate, int gain, int bitrate, int vadThreshold, int latencyMs, boolean aecEnabled) {

    }
}
