package com.app.jagles.audio;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes a file of 16-bit little-endian PCM to G.711 A-law (AudioCodec), one byte per sample.
 */
public final class G711Encoder {

    private G711Encoder() {
    }

    /**
     * Reads all the PCM from pcm, closes it, and writes the A-law bytes to the file at outPath;
     * returns false when reading or writing fails.
     */
    public static boolean encode(InputStream pcm, String outPath) {
        byte[] data;
        try {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = pcm.read(buffer)) > 0) {
                all.write(buffer, 0, read);
            }
            data = all.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                pcm.close();
            } catch (IOException ignored) {
            }
        }
        short[] samples = ByteShortConverter.bytesToShorts(data);
        byte[] encoded = new byte[samples.length];
        AudioCodec.encode(samples, 0, encoded, samples.length * 2);
        try (OutputStream out = new FileOutputStream(outPath)) {
            out.write(encoded);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
