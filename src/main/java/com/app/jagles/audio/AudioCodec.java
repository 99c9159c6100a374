package com.app.jagles.audio;

/**
 * The talk audio codec: 16-bit PCM samples to G.711 A-law, one byte per sample, and the level of
 * a block of samples.
 */
public final class AudioCodec {

    private AudioCodec() {
    }

    /**
     * Encodes length bytes of PCM (length / 2 samples, starting at sample offset) into out.
     */
    public static void encode(short[] pcm, int offset, byte[] out, int length) {
        int samples = Math.min(length / 2, Math.min(out.length, pcm.length - offset));
        for (int i = 0; i < samples; i++) {
            out[i] = linearToALaw(pcm[offset + i]);
        }
    }

    /**
     * The level in decibels of length bytes of PCM (length / 2 samples): 10 * log10 of the mean
     * square, 0 for silence.
     */
    public static double calculateVolume(short[] pcm, int length) {
        int samples = Math.min(length / 2, pcm.length);
        if (samples <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        double mean = sum / samples;
        return mean > 1 ? 10 * Math.log10(mean) : 0;
    }

    private static byte linearToALaw(short sample) {
        int pcm = sample;
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int[] segEnd = {0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF, 0x7FFF};
        int seg = 0;
        while (seg < 8 && pcm > segEnd[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        if (seg < 2) {
            aval |= (pcm >> 4) & 0x0F;
        } else {
            aval |= (pcm >> (seg + 3)) & 0x0F;
        }
        return (byte) (aval ^ mask);
    }
}
