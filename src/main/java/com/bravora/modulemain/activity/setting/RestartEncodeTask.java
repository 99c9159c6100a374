package com.bravora.modulemain.activity.setting;

import com.app.jagles.audio.AudioTranscoder;

/**
 * Starts the encode pass: the WAV made from the decoded PCM is encoded to AAC with the same
 * callback, which now takes its non-decoding branches.
 */
class RestartEncodeTask implements Runnable {
    final RecordCallback recordCallback;
    final String wavPath;
    final int scale;
    final AudioTranscoder.TranscodeCallback callback;

    RestartEncodeTask(RecordCallback recordCallback, String wavPath, int scale, AudioTranscoder.TranscodeCallback callback) {
        this.recordCallback = recordCallback;
        this.wavPath = wavPath;
        this.scale = scale;
        this.callback = callback;
    }

    @Override
    public void run() {
        RecordToneActivity activity = recordCallback.activity;
        activity.pushRecorder = AudioTranscoder.createInstance(false, wavPath, "audio/mp4a-latm", recordCallback.buildAacFormat(scale));
        activity.pushRecorder.setCallback(callback);
        activity.pushRecorder.start();
    }
}
