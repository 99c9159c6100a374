/*
 * Captures microphone PCM with AudioRecord on a background thread and hands each chunk to a PCM
 * dump file and to an optional listener. startWithConfig sizes the buffer, starts the capture
 * thread if none exists, builds and starts the AudioRecord, then sets the recording and capturing
 * flags. The thread reads only while a recorder exists and capturing is set. stop asks the thread
 * to end, releases a recorder that is still recording, clears the listener and resets the flags so
 * start can run again.
 */
package com.dalvafen.moduleaudio.aud;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.util.Log;

import com.bravora.commonutils.AppContext;
import com.dalvafen.moduleaudio.PcmFileWriter;

/**
 * 音频录制辅助类
 */
public class AudioRecorder {
    private static final String TAG = "a";
    /**
     * 录音采样频率 8000 即8K 常用频率有 11025 22050 44100
     */
    public static int sampleRate = 8000;
    /**
     * 录音线程
     */
    private RecordThread recordThread;
    /**
     * 录音对象
     */
    private AudioRecord audioRecord;
    /**
     * 录音是否进行中
     */
    private boolean recording;
    /**
     * 是否处于捕捉状态下
     */
    private boolean capturing;
    /**
     * 对应于录音对象采样频率下的录音缓存数据长度
     */
    private int bufferSize;
    /**
     * 回调接口
     */
    private com.dalvafen.moduleaudio.aud.AudioRecorder.AudioDataListener callback;
    /**
     * 回声消除类
     */
    private AcousticEchoCanceler echoCanceler;

    public AudioRecorder() {
        recording = false;
        capturing = false;
    }

    public void setCallback(com.dalvafen.moduleaudio.aud.AudioRecorder.AudioDataListener callback) {
        this.callback = callback;
    }

    /**
     * 开始录音(8K,16bit)
     */
    public boolean start() {
        // Uses the shared static sampleRate with mono 16-bit microphone input; the capture thread
        // passes that same static field, not the rate given to startWithConfig, to the listener.
        return startWithConfig(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * 开始录音
     *
     * @param audioSource    录音源
     * @param sampleRate     频率
     * @param channelConfig  单声道或立体声
     * @param audioEncodeing 精度
     * @return 是否成功开始录音
     */
    public boolean startWithConfig(int audioSource, int sampleRate, int channelConfig, int audioEncodeing) {
        // A second start while recording returns false and leaves the running recorder untouched.
        if (recording) {
            return false;
        }

        // The AudioRecord below is given twice this minimum as its internal buffer.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioEncodeing);
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            return false;
        }
        // 开启录音线程
        if (recordThread == null) {
            // stop nulls this field, so each stop then start pair creates a fresh thread; it runs
            // before the AudioRecord exists and skips reads until audioRecord is set.
            recordThread = new RecordThread();
            new Thread(recordThread).start();
        }
        // 实例化录音对象
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioEncodeing, bufferSize * 2);
        // On failure here the recorder is released and the thread stopped; recording stays false,
        // so a later start can retry.
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            recordThread.requestStop();
            recordThread = null;
            return false;
        }
        // 开始录音
        audioRecord.startRecording();
        // 设定录音标识
        recording = true;
        // 设定捕捉标识
        capturing = true;
        // Logs the minimum size, not the doubled size handed to AudioRecord.
        Log.e(TAG, "min buffer size: " + bufferSize);
        return true;
    }

    /**
     * 停止录音
     */
    public void stop() {
        if (!recording) {
            return;
        }
        // 通知录音线程停止
        if (recordThread != null) {
            // Nulling the field lets the next startWithConfig create a new thread; the old one
            // ends after its current pass and closes its dump file.
            recordThread.requestStop();
            recordThread = null;
        }
        // 释放录音对象
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            // Clearing capturing first makes the capture thread skip its read once it sees the
            // flag.
            capturing = false;
            audioRecord.release();
        }
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        audioRecord = null;
        recording = false;
        // The listener is dropped, so setCallback must be called again before the next start to
        // receive data.
        callback = null;
    }

    /**
     * 录音数据捕获线程类
     */
    private class RecordThread implements Runnable {
        /**
         * volatile so a stop request written on the caller's thread is seen by the loop.
         */
        private volatile boolean stopRequested = false;
        /**
         * At 8000 Hz mono 16-bit, 320 bytes are 160 samples, 20 ms of audio.
         */
        private byte[] readBuffer = new byte[320];
        private int readCount;
        private PcmFileWriter dumpWriter = new PcmFileWriter(AppContext.getContext().getFilesDir().getAbsolutePath() + "/EchoTest", "rec.pcm", false);

        public RecordThread() {
        }

        public void requestStop() {
            stopRequested = true;
        }

        @Override
        public void run() {
            while (!stopRequested) {
                // 如果没有进行捕捉录音则等待
                if (audioRecord == null || !capturing) {
                    continue;
                }
                // 读取录音数据
                readCount = audioRecord.read(readBuffer, 0, readBuffer.length);
                // 如果读取到的数据为无效则忽略
                if (readCount == AudioRecord.ERROR_INVALID_OPERATION || readCount == AudioRecord.ERROR_BAD_VALUE || readCount == AudioRecord.ERROR) {
                    // Read errors are negative codes; such a read is dropped before the file or
                    // the listener sees it.
                    continue;
                }
                if (this.dumpWriter != null) {
                    // The full buffer length is written and passed on, not readCount bytes.
                    this.dumpWriter.write(readBuffer);
                }
                // 回调
                if (callback != null) {
                    // The same array is refilled on the next read, so a listener that keeps data
                    // must copy it.
                    callback.onAudioData(readBuffer, sampleRate);
                }
            }

            // Reached only after requestStop ends the loop; the dump file is closed once and
            // released.
            if (dumpWriter != null) {
                dumpWriter.close();
                dumpWriter = null;
            }
        }
    }

    /**
     * 录音时音频数据返回接口
     */
    public interface AudioDataListener {
        void onAudioData(byte[] data, int sampleRate);
    }
}
