package com.app.jagles.audio;

/**
 * Turns little-endian 16-bit PCM bytes into samples.
 */
public final class ByteShortConverter {

    private ByteShortConverter() {
    }

    public static short[] bytesToShorts(byte[] bytes) {
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }
}
