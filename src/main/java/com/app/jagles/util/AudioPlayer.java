package com.app.jagles.util;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays raw PCM from a stream through an AudioTrack, on a thread of its own, once or in a loop
 * until stopped.
 */
public class AudioPlayer {

    /**
     * Called when the PCM has been played to its end (not when stopped).
     */
    public interface OnPlayCompleteListener {
        void onComplete();
    }

    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;
    private volatile boolean playing;
    private volatile Thread worker;

    /**
     * @param sampleRate    samples per second
     * @param channelConfig AudioFormat.CHANNEL_OUT_* (4 mono)
     * @param audioFormat   AudioFormat.ENCODING_* (2 16-bit PCM)
     */
    public AudioPlayer(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Reads the stream, closes it, and plays it; loop plays it again until stop.
     */
    public synchronized void play(final boolean loop, final InputStream input, final OnPlayCompleteListener listener) {
        stop();
        playing = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] pcm = readAll(input);
                Thread self = Thread.currentThread();
                int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                        audioFormat, Math.max(minSize, 2048), AudioTrack.MODE_STREAM);
                boolean ended = false;
                try {
                    track.play();
                    do {
                        int offset = 0;
                        while (playing && worker == self && offset < pcm.length) {
                            int written = track.write(pcm, offset, Math.min(2048, pcm.length - offset));
                            if (written <= 0) {
                                break;
                            }
                            offset += written;
                        }
                        ended = playing && offset >= pcm.length;
                    } while (loop && playing && worker == self && pcm.length > 0);
                } finally {
                    track.stop();
                    track.release();
                }
                boolean complete = ended && playing && worker == self;
                if (worker == self) {
                    playing = false;
                }
                if (complete && listener != null) {
                    listener.onComplete();
                }
            }
        }, "AudioPlayer");
        worker.start();
    }

    public synchronized void stop() {
        playing = false;
        if (worker != null) {
            try {
                worker.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    private static byte[] readAll(InputStream input) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int read;
            while ((read = input.read(buffer)) > 0) {
                all.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
        return all.toByteArray();
    }
}
