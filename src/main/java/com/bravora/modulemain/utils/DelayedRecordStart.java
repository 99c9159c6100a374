/*
 * Deferred second pass of the conversion: run replaces the shared recorder with a non-decoding
 * AudioTranscoder that reads the WAV file and encodes AAC in the createAacFormat format, attaches
 * the given callback and starts it.
 */
package com.bravora.modulemain.utils;

import com.app.jagles.audio.AudioTranscoder;

class DelayedRecordStart implements Runnable {
    final RecordCallback recordCallback;
    final int bitsPerSample;
    final AudioTranscoder.TranscodeCallback callback;
    final String wavPath;

    DelayedRecordStart(final RecordCallback recordCallback, final String wavPath, final int bitsPerSample, final AudioTranscoder.TranscodeCallback callback) {
        this.recordCallback = recordCallback;
        this.wavPath = wavPath;
        this.bitsPerSample = bitsPerSample;
        this.callback = callback;
    }

    @Override
    public void run() {
        final RecordCallback recordCallback = this.recordCallback;
        // bitsPerSample only feeds the bitrate of that format.
        recordCallback.audioRecorder.recorder = AudioTranscoder.createInstance(false, this.wavPath, "audio/mp4a-latm", recordCallback.createAacFormat(this.bitsPerSample));
        this.recordCallback.audioRecorder.recorder.setCallback(this.callback);
        this.recordCallback.audioRecorder.recorder.start();
    }
}
