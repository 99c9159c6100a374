/*
 * Drives both passes of the conversion and tells them apart with recorder.isDecoding(). In the
 * decoding pass, onData streams PCM into PushAudioSystem.pcm and isPastEnd caps its length.
 * onComplete then resamples that PCM to 16000 or 8000 Hz, folds it to mono, wraps it as WAV, and
 * posts DelayedRecordStart to begin encoding with this same callback. In the encoding pass, onData
 * writes ADTS-framed AAC into PushAudioSystem.aac, and onComplete reports that path and posts
 * DelayedStreamClose.
 */
package com.bravora.modulemain.utils;

import android.media.AudioRecord;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;

import com.app.jagles.audio.AudioResampler;
import com.app.jagles.audio.AudioTranscoder;
import com.bravora.commonutils.helper.AudioRecordHelper;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordCallback implements AudioTranscoder.TranscodeCallback {
    /**
     * Opened lazily by the first onData of each pass; closed in onComplete after decoding, or by
     * DelayedStreamClose after encoding.
     */
    FileOutputStream outputStream;
    final int sampleRate;
    final AudioRecorder audioRecorder;
    final String path;
    private long lastTimestamp;
    /**
     * Bytes written in the current pass, ADTS headers included; reset when the decoding pass
     * completes.
     */
    private int bytesWritten;
    private long durationSeconds;
    /**
     * Starts at 1, takes the source channel count after decoding, and returns to 1 once the PCM is
     * folded to mono; the ADTS headers use it.
     */
    private int channelCount;

    RecordCallback(final AudioRecorder audioRecorder, final int sampleRate, final String path) {
        this.audioRecorder = audioRecorder;
        this.sampleRate = sampleRate;
        this.path = path;
        this.channelCount = 1;
    }

    // 多声道数据只保留第一个声道的采样
    private void convertToMono(final int length, final int pcmEncoding, final byte[] input, final byte[] output) {
        // Encoding 3 is AudioFormat.ENCODING_PCM_8BIT: every other byte is kept, so for length 8
        // the output is input bytes 0, 2, 4 and 6.
        if (pcmEncoding == 3) {
            for (int i = 0; i < length; i += 2) {
                output[i / 2] = input[i];
            }
        } else {
            // Otherwise samples are treated as 16-bit and two bytes of every four are kept; for
            // length 8, j takes 0 and 2, and input 0-1 and 4-5 go to output 0-3.
            for (int j = 0; j < length / 2; j += 2) {
                final int offset = j * 2;
                output[j] = input[offset];
                output[j + 1] = input[offset + 1];
            }
        }
    }

    @Override
    public void onData(final byte[] buffer) {
        // The recorder is null after handleError or DelayedStreamClose, and data arriving then is
        // dropped.
        if (this.audioRecorder.recorder == null) {
            return;
        }
        if (this.outputStream == null) {
            try {
                final String filePath = this.audioRecorder.recorder.isDecoding() ? FileUtils.getAudioDownloadPath("PushAudioSystem.pcm") : FileUtils.getAudioDownloadPath("PushAudioSystem.aac");
                final File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                this.outputStream = new FileOutputStream(file);
            }
            catch (Exception e) {
                e.printStackTrace();
                if (this.audioRecorder.listener != null) {
                    this.audioRecorder.listener.onError();
                }
            }
        }
        if (this.outputStream != null) {
            try {
                // In the encoding pass each frame gets a 7-byte ADTS header whose frame length
                // counts the header; frequency index 8 means 16000 Hz and 11 means 8000 Hz in the
                // ADTS table.
                if (!this.audioRecorder.recorder.isDecoding()) {
                    final byte[] header = new byte[7];
                    int frequencyIndex;
                    if (this.sampleRate == 16000) {
                        frequencyIndex = 8;
                    }
                    else {
                        frequencyIndex = 11;
                    }
                    this.audioRecorder.recorder.addAdtsHeader(header, buffer.length + header.length, 2, frequencyIndex, this.channelCount);
                    this.outputStream.write(header);
                    this.bytesWritten += header.length;
                }
                this.outputStream.write(buffer);
            }
            catch (IOException e) {
                e.printStackTrace();
                this.handleError();
            }
        }
        // Counted even when no stream was open or the write failed.
        this.bytesWritten += buffer.length;
        // 3145728 is 3 × 1024 × 1024; reaching it stops the running pass, for example after 3072
        // buffers of 1024 bytes with no headers.
        if (this.bytesWritten >= 3145728 && this.audioRecorder.recorder != null) {
            this.audioRecorder.recorder.stop();
        }
    }

    @Override
    public boolean isPastEnd(final long timestamp) {
        if (this.audioRecorder.recorder == null) {
            return true;
        }
        if (this.audioRecorder.recorder.isDecoding()) {
            final long lastTimestamp = this.lastTimestamp;
            if (lastTimestamp != 0L) {
                this.durationSeconds += Math.abs(timestamp - lastTimestamp) / 1000L;
            }
            this.lastTimestamp = timestamp;
            return this.durationSeconds >= 10800L;
        }
        return false;
    }

    public void handleError() {
        // Clearing recorder means a later stopRecording does nothing. Any callback that runs
        // afterwards returns early.
        this.audioRecorder.recorder = null;
        if (this.audioRecorder.listener != null) {
            this.audioRecorder.listener.onError();
        }
    }

    /**
     * Mono AAC at the callback's sample rate with profile 2 and a 1 MiB input limit; the bitrate
     * is sampleRate × bitsPerSample, for example 16000 × 16 = 256000.
     */
    final MediaFormat createAacFormat(final int bitsPerSample) {
        final MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", this.sampleRate, 1);
        final int bitRate = this.sampleRate * 1 * bitsPerSample;
        audioFormat.setString("mime", "audio/mp4a-latm");
        audioFormat.setInteger("bitrate", bitRate);
        audioFormat.setInteger("channel-count", 1);
        audioFormat.setInteger("channel-mask", 16);
        audioFormat.setInteger("aac-profile", 2);
        audioFormat.setInteger("max-input-size", 1048576);
        return audioFormat;
    }

    @Override
    public void onComplete() {
        if (this.audioRecorder.recorder == null) {
            return;
        }
        if (this.audioRecorder.recorder.isDecoding()) {
            try {
                // Closing first flushes the PCM before it is read again; zeroing the count gives
                // the encoding pass its own 3 MiB limit.
                this.outputStream.close();
                this.outputStream = null;
                this.bytesWritten = 0;
                final MediaExtractor mediaExtractor = new MediaExtractor();
                MediaFormat trackFormat = null;
                try {
                    // The source format is read from the original path; the extractor is released
                    // whether or not that succeeds, and a missing format ends in handleError.
                    mediaExtractor.setDataSource(this.path);
                    trackFormat = mediaExtractor.getTrackFormat(MediaUtils.findTrackIndex(mediaExtractor, true));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    mediaExtractor.release();
                }
                if (trackFormat == null) {
                    this.handleError();
                }
                else {
                    final String pcmPath = FileUtils.getAudioDownloadPath("PushAudioSystem.pcm");
                    final String resamplePath = FileUtils.getAudioDownloadPath("PushAudioSystem_resample.pcm");
                    int pcmEncoding;
                    // Without a pcm-encoding key the PCM is taken as 16-bit (encoding 2); any
                    // other encoding is treated as 8 bits per sample.
                    if (trackFormat.containsKey("pcm-encoding")) {
                        pcmEncoding = trackFormat.getInteger("pcm-encoding");
                    }
                    else {
                        pcmEncoding = 2;
                    }
                    int sampleBits;
                    if (pcmEncoding == 2) {
                        sampleBits = 16;
                    }
                    else {
                        sampleBits = 8;
                    }
                    int targetSampleRate;
                    if (this.sampleRate == 16000) {
                        targetSampleRate = 16000;
                    }
                    else {
                        targetSampleRate = 8000;
                    }
                    this.channelCount = trackFormat.getInteger("channel-count");
                    final int sourceSampleRate = trackFormat.getInteger("sample-rate");
                    final File file = new File(pcmPath);
                    // Resampled output goes to a temporary file that replaces the original, so
                    // pcmPath always names the current PCM; the AudioResampler object is not kept,
                    // and both streams are closed after its constructor returns.
                    if (sourceSampleRate != targetSampleRate) {
                        this.audioRecorder.deleteFile(resamplePath);
                        final File resampleFile = new File(resamplePath);
                        final FileInputStream fileInputStream = new FileInputStream(file);
                        final FileOutputStream fileOutputStream = new FileOutputStream(resampleFile);
                        new AudioResampler(fileInputStream, fileOutputStream, sourceSampleRate, targetSampleRate, 2, 2, this.channelCount, Integer.MAX_VALUE, 0.0, 0, true);
                        fileInputStream.close();
                        fileOutputStream.close();
                        file.delete();
                        resampleFile.renameTo(file);
                    }
                    // Multi-channel PCM is read in chunks sized by AudioRecord.getMinBufferSize,
                    // reduced by convertToMono into a half-size buffer, and then renamed over the
                    // original.
                    if (this.channelCount != 1) {
                        final String monoPath = FileUtils.getAudioDownloadPath("PushAudioSystem_single.pcm");
                        final File monoFile = new File(monoPath);
                        if (monoFile.exists()) {
                            monoFile.delete();
                        }
                        monoFile.createNewFile();
                        final FileInputStream monoInputStream = new FileInputStream(file);
                        final FileOutputStream monoOutputStream = new FileOutputStream(monoFile);
                        final byte[] buffer = new byte[AudioRecord.getMinBufferSize(targetSampleRate, 1, pcmEncoding)];
                        final byte[] monoBuffer = new byte[buffer.length / 2];
                        int read;
                        while ((read = monoInputStream.read(buffer)) != -1) {
                            if (this.channelCount == 1) {
                                monoOutputStream.write(buffer);
                            }
                            else {
                                this.convertToMono(read, pcmEncoding, buffer, monoBuffer);
                                monoOutputStream.write(monoBuffer);
                            }
                        }
                        // Reset so the encoding pass writes mono ADTS headers, matching the single
                        // channel in createAacFormat.
                        this.channelCount = 1;
                        monoInputStream.close();
                        monoOutputStream.close();
                        file.delete();
                        monoFile.renameTo(file);
                    }
                    final String wavPath = FileUtils.getAudioDownloadPath("PushAudioSystem.wav");
                    AudioRecordHelper.pcmToWav(pcmPath, wavPath, 1024, this.sampleRate);
                    this.audioRecorder.recorder.setCallback(null);
                    final Handler handler = this.audioRecorder.handler;
                    final String wavFilePath = wavPath;
                    final int bitsPerSample = sampleBits;
                    final DelayedRecordStart delayedRecordStart = new DelayedRecordStart(this, wavFilePath, bitsPerSample, this);
                    // After 300 ms on the main looper the encoding pass starts, reusing this
                    // object as its callback.
                    handler.postDelayed(delayedRecordStart, 300L);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                this.handleError();
            }
        }
        else {
            // The listener receives the AAC path at once, while the stream close and recorder
            // clearing run 200 ms later.
            final Handler handler = this.audioRecorder.handler;
            final DelayedStreamClose delayedStreamClose = new DelayedStreamClose(this);
            handler.postDelayed(delayedStreamClose, 200L);
            if (this.audioRecorder.listener != null) {
                this.audioRecorder.listener.onComplete(FileUtils.getAudioDownloadPath("PushAudioSystem.aac"));
            }
        }
    }
}
