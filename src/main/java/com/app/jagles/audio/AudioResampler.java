package com.app.jagles.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resamples little-endian PCM from one rate to another; the constructor does the work, reading
 * the input stream and writing the output stream (neither is closed). Samples are interpolated
 * linearly between neighbours, channel by channel.
 */
public class AudioResampler {

    /**
     * @param in            the source PCM
     * @param out           where the resampled PCM goes
     * @param sourceRate    the source sample rate
     * @param targetRate    the sample rate written
     * @param sourceBytes   bytes per source sample (1 unsigned 8-bit, 2 signed 16-bit)
     * @param targetBytes   bytes per written sample (1 or 2)
     * @param channels      interleaved channels
     * @param length        the most source bytes read
     * @param attenuation   attenuation in dB (0 keeps the level)
     * @param dither        dither type (0 none; no other is done)
     * @param twoPass       true: the whole result is held first and scaled down if it would clip
     */
    public AudioResampler(InputStream in, OutputStream out, int sourceRate, int targetRate,
                          int sourceBytes, int targetBytes, int channels, int length,
                          double attenuation, int dither, boolean twoPass) throws IOException {
        double[][] source = read(in, sourceBytes, channels, length);
        int frames = source.length == 0 ? 0 : source[0].length;
        long outFrames = frames == 0 ? 0 : (long) Math.floor((double) frames * targetRate / sourceRate);
        double gain = Math.pow(10, -attenuation / 20);
        double[][] result = new double[channels][(int) outFrames];
        double peak = 0;
        for (int c = 0; c < channels; c++) {
            for (int i = 0; i < outFrames; i++) {
                double position = (double) i * sourceRate / targetRate;
                int left = (int) position;
                int right = Math.min(left + 1, frames - 1);
                double fraction = position - left;
                double value = (source[c][left] * (1 - fraction) + source[c][right] * fraction) * gain;
                result[c][i] = value;
                peak = Math.max(peak, Math.abs(value));
            }
        }
        double scale = twoPass && peak > 1 ? 1 / peak : 1;
        byte[] sample = new byte[targetBytes];
        for (int i = 0; i < outFrames; i++) {
            for (int c = 0; c < channels; c++) {
                write(result[c][i] * scale, sample, targetBytes);
                out.write(sample);
            }
        }
        out.flush();
    }

    /** The source as values from -1 to 1, per channel. */
    private static double[][] read(InputStream in, int bytes, int channels, int length) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int total = 0;
        int read;
        while (total < length && (read = in.read(buffer, 0, Math.min(buffer.length, length - total))) > 0) {
            all.write(buffer, 0, read);
            total += read;
        }
        byte[] data = all.toByteArray();
        int frames = data.length / (bytes * channels);
        double[][] samples = new double[channels][frames];
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channels; c++) {
                int at = (i * channels + c) * bytes;
                samples[c][i] = bytes == 1
                        ? ((data[at] & 0xFF) - 128) / 128.0
                        : (short) ((data[at] & 0xFF) | (data[at + 1] << 8)) / 32768.0;
            }
        }
        return samples;
    }

    private static void write(double value, byte[] sample, int bytes) {
        double clipped = Math.max(-1, Math.min(1, value));
        if (bytes == 1) {
            sample[0] = (byte) (Math.round(clipped * 127) + 128);
        } else {
            int pcm = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(clipped * 32768)));
            sample[0] = (byte) pcm;
            sample[1] = (byte) (pcm >> 8);
        }
    }
}
