package com.bravora.commonutils.helper;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.bravora.commonutils.utils.FileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone as 16-bit mono PCM at 8000 Hz into the temp file "PushAudioRecord.pcm"
 * (FileUtils.getTempFilePath), which the voice-answer dialog encodes afterwards, and wraps PCM
 * into a WAV file.
 */
public class AudioRecordHelper {

    public static final String RECORD_FILE_PCM = "PushAudioRecord.pcm";
    private static final int SAMPLE_RATE = 8000;

    private static AudioRecordHelper instance;

    private volatile boolean recording;
    private Thread recordThread;

    public static synchronized AudioRecordHelper getInstance() {
        if (instance == null) {
            instance = new AudioRecordHelper();
        }
        return instance;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts recording into the temp file, replacing an earlier take; does nothing while a
     * recording runs.
     */
    public synchronized void startRecord() {
        if (recording) {
            return;
        }
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1024);
        recording = true;
        recordThread = new Thread(() -> {
            AudioRecord record = null;
            FileUtils.createFile(FileUtils.getTempFilePath(RECORD_FILE_PCM));
            try (OutputStream out = new FileOutputStream(FileUtils.getTempFilePath(RECORD_FILE_PCM))) {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                record.startRecording();
                byte[] buffer = new byte[bufferSize];
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    } else if (read < 0) {
                        break;
                    }
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (record != null) {
                    try {
                        record.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    record.release();
                }
                recording = false;
            }
        }, "AudioRecordHelper");
        recordThread.start();
    }

    /**
     * Stops the recording and waits until the file is complete.
     */
    public void stopRecord() {
        recording = false;
        Thread thread = recordThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        recordThread = null;
    }

    /**
     * Writes the PCM file (16-bit mono at the sample rate) as a WAV file, copying it in blocks of
     * bufferSize bytes.
     */
    public static void pcmToWav(String pcmPath, String wavPath, int bufferSize, int sampleRate) {
        try (FileInputStream in = new FileInputStream(pcmPath);
             OutputStream out = new FileOutputStream(wavPath)) {
            long dataLength = in.getChannel().size();
            out.write(wavHeader(dataLength, sampleRate, 1, 16));
            byte[] buffer = new byte[Math.max(bufferSize, 1)];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] wavHeader(long dataLength, int sampleRate, int channels, int bits) {
        long byteRate = (long) sampleRate * channels * bits / 8;
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        writeAscii(h, 0, "RIFF");
        writeInt(h, 4, riffLength);
        writeAscii(h, 8, "WAVE");
        writeAscii(h, 12, "fmt ");
        writeInt(h, 16, 16);
        writeShort(h, 20, 1);
        writeShort(h, 22, channels);
        writeInt(h, 24, sampleRate);
        writeInt(h, 28, byteRate);
        writeShort(h, 32, channels * bits / 8);
        writeShort(h, 34, bits);
        writeAscii(h, 36, "data");
        writeInt(h, 40, dataLength);
        return h;
    }

    private static void writeAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void writeInt(byte[] b, int offset, long v) {
        b[offset] = (byte) (v & 0xff);
        b[offset + 1] = (byte) ((v >> 8) & 0xff);
        b[offset + 2] = (byte) ((v >> 16) & 0xff);
        b[offset + 3] = (byte) ((v >> 24) & 0xff);
    }

    private static void writeShort(byte[] b, int offset, int v) {
        b[offset] = (byte) (v & 0xff);
        b[offset + 1] = (byte) ((v >> 8) & 0xff);
    }
}
