/*
 * Captures mono 16-bit audio in 320-byte reads on a VoiceExecutor thread. Each chunk is queued for
 * pollFrame, either as raw PCM or encoded by AudioCodec. getInstance gives one recorder per
 * supported rate, and startRecording launches the capture loop. That loop can pass chunks through
 * AudProcessor, skips those for which processVad returns 0, and pitch-shifts them when
 * voiceChangeMode is above 0. The volatile recording flag links the caller and the loop:
 * stopRecording clears it, and the loop then exits and frees its native handles.
 * VoiceExecutor.ensureExecutor must have run before startRecording.
 */
package com.app.jagles.helper.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.app.jagles.audio.AudioCodec;
import com.app.jagles.audio.ByteShortConverter;
import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.moduleaudio.core.AudConfig;
import com.dalvafen.moduleaudio.core.AudCore;
import com.dalvafen.moduleaudio.core.AudProcessor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VoiceRecorder {

    /**
     * A rate's position in this list is its slot in INSTANCES, so 8000 maps to slot 0 and 16000 to
     * slot 1.
     */
    private static final List<Integer> SAMPLE_RATES = new ArrayList<>(2);

    static {

        SAMPLE_RATES.add(8000);
        SAMPLE_RATES.add(16000);
    }

    private static final VoiceRecorder[] INSTANCES = new VoiceRecorder[2];

    private AudioRecord audioRecord;

    // 录音数据队列，录音线程写入，外部取出
    private ConcurrentLinkedQueue<byte[]> pendingFrames = new ConcurrentLinkedQueue<>();
    // 输出原始PCM数据还是编码后的数据
    private boolean rawOutput = false;
    /**
     * Set and cleared on the caller's thread and read by the capture loop on each pass, so a stop
     * becomes visible to the loop.
     */
    private volatile boolean recording = false;
    // 0:关闭变声，1、2:两种变声参数
    private volatile int voiceChangeMode = 0;
    /**
     * Weak references let a listener be collected; cleared entries stay in the queue and are
     * skipped when volume is reported.
     */
    private ConcurrentLinkedQueue<WeakReference<ProgressListener>> listeners = new ConcurrentLinkedQueue<>();

    private VoiceRecorder(int sampleRate) throws IllegalArgumentException {

        initRecord(sampleRate);
    }

    /**
     * Returns null for any rate other than 8000 or 16000, or when construction throws
     * IllegalArgumentException. Every call resets rawOutput to false, so a caller that wants raw
     * PCM must call setRawOutput(true) after getInstance.
     */
    public static VoiceRecorder getInstance(int sampleRate) {

        int index = SAMPLE_RATES.indexOf(sampleRate);
        VoiceRecorder instance;
        if (index == -1) {
            instance = null;
        } else {
            instance = INSTANCES[index];
            if (instance == null) {
                synchronized (VoiceRecorder.class) {
                    if (instance == null) {
                        try {
                            instance = new VoiceRecorder(sampleRate);
                            INSTANCES[index] = instance;
                        } catch (IllegalArgumentException ignore) {

                        }
                    }
                }
            }
        }

        if (instance != null) {
            // 默认输出编码后的数据
            instance.setRawOutput(false);
        }

        return instance;
    }

    private void initRecord(int sampleRate) throws IllegalArgumentException {

        int audioSource = Build.BRAND.equalsIgnoreCase("samsung")
                || Build.MANUFACTURER.equalsIgnoreCase("samsung") ?
                MediaRecorder.AudioSource.MIC :
                MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        // The record buffer is twice the reported minimum. If AudioRecord rejects the settings,
        // its IllegalArgumentException propagates to getInstance.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
    }

    /**
     * Clamps the mode to 0..2, so -1 becomes 0 and 5 becomes 2. The loop reads the mode on every
     * chunk, so a change during recording applies from the next chunk.
     */
    public void setVoiceChangeMode(int mode) {

        if (mode < 0) {
            mode = 0;
        } else if (mode > 2) {
            mode = 2;
        }

        this.voiceChangeMode = mode;
    }

    public void clearFrames() {

        pendingFrames.clear();
    }

    /**
     * Returns the oldest frame, or null when none is waiting; frames pile up until they are polled
     * or cleared.
     */
    public byte[] pollFrame() {

        return pendingFrames.poll();
    }

    /**
     * Null is ignored. The first live listener whose getStatus() equals the new listener's is
     * removed, so the new one replaces it.
     */
    public void addListener(ProgressListener listener) {

        if (listener != null) {
            for (WeakReference<ProgressListener> voiceListener : listeners) {
                ProgressListener tempListener = voiceListener.get();
                if (tempListener != null && tempListener.getStatus().equals(listener.getStatus())) {
                    // 相同ID的需要替换
                    voiceListener.clear();
                    listeners.remove(voiceListener);
                    break;
                }
            }

            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Clears the flag first so the loop ends after its current read, then ignores any
     * RuntimeException from stop(). Always returns true; the handles are freed afterwards on the
     * loop thread.
     */
    public boolean stopRecording() {

        recording = false;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (RuntimeException ignore) {
            }
        }

        return true;
    }

    public void setRawOutput(boolean rawOutput) {

        this.rawOutput = rawOutput;
    }

    /**
     * Returns false only when no AudioRecord exists, and true if a session is already running. The
     * flag is set before the task is queued, so a second call made meanwhile does not start
     * another loop.
     */
    public boolean startRecording(final boolean processEnabled) {

        if (audioRecord == null) {
            return false;
        }

        if (recording) {
            return true;
        }

        recording = true;
        VoiceExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    audioRecord.startRecording();
                } catch (RuntimeException e) {
                    // Resetting the flag lets a later startRecording try again.
                    recording = false;
                    return;
                }

                // Frames left from an earlier session are discarded, so pollFrame returns only
                // this session's data.
                pendingFrames.clear();
                boolean enabled = false;

                if (processEnabled) {
                    // 打开AudProcessor
                    AudConfig.Builder builder = new AudConfig.Builder();
                    builder.setSampleRate(audioRecord.getSampleRate());
                    builder.setBitrate(0);
                    builder.setVadThreshold(0);
                    builder.setLatencyMs(880);
                    AudConfig audConfig = builder.build();
                    int configRet = AudProcessor.getInstance().config(audConfig);
                    // AudProcessor is used only when both config and start(320) return 0;
                    // otherwise chunks pass through unprocessed.
                    if ((0 != configRet) || AudProcessor.getInstance().start(320) != 0) {
                        enabled = false;
                    } else {
                        enabled = true;
                    }
                }

                // A new VAD handle is made per session, and a handle of 0 turns off the silence
                // check below.
                long vadHandle = AudCore.getInstance().createVadHandle(audioRecord.getSampleRate(), 160, 3);

                byte[] buffer = new byte[320];
                byte[] pendingBuffer = null;
                // 上一次设置的音频变声模式
                int lastChangeMode = 0;
                // 音频变声处理句柄
                long soundTouchHandle = 0L;
                while (recording) {
                    int bufferReadResult = audioRecord.read(buffer, 0, buffer.length);
                    if (bufferReadResult > 0) {
                        if (enabled) {
                            buffer = AudProcessor.getInstance().process(buffer);
                        }
                        // A skipped chunk yields neither a frame nor a volume callback.
                        if (vadHandle != 0L && AudCore.getInstance().processVad(vadHandle, buffer) == 0) {
                            // 静音数据跳过
                            continue;
                        }

                        for (int j = 0; j < bufferReadResult; j++) {
                            buffer[j] = (byte) Math.min(buffer[j], Integer.MAX_VALUE);
                        }

                        if (voiceChangeMode > 0) {
                            // A mode change between chunks destroys the old pitch handle and drops
                            // the leftover bytes produced under the old setting. The block below
                            // then creates a handle for the new mode.
                            if (voiceChangeMode != lastChangeMode && soundTouchHandle != 0L) {
                                // 销毁音频变声处理句柄
                                AudCore.getInstance().destroySoundTouch(soundTouchHandle);
                                soundTouchHandle = 0L;
                                pendingBuffer = null;
                            }

                            if (soundTouchHandle == 0L) {
                                // Modes 1 and 2 differ only in the sign of the fourth argument, -8
                                // versus 8.
                                if (1 == voiceChangeMode) {
                                    // 创建音频变声处理句柄
                                    soundTouchHandle = AudCore.getInstance().createSoundTouch(audioRecord.getSampleRate(),
                                            audioRecord.getChannelCount(), 1.0f, -8, 1.0f);
                                } else if (2 == voiceChangeMode) {
                                    // 创建音频变声处理句柄
                                    soundTouchHandle = AudCore.getInstance().createSoundTouch(audioRecord.getSampleRate(),
                                            audioRecord.getChannelCount(), 1.0f, 8, 1.0f);
                                }
                            }
                        } else {
                            if (soundTouchHandle != 0L) {
                                // 销毁音频变声处理句柄
                                AudCore.getInstance().destroySoundTouch(soundTouchHandle);
                                soundTouchHandle = 0L;
                                pendingBuffer = null;
                            }
                        }
                        lastChangeMode = voiceChangeMode;

                        // processSoundTouch may return more or fewer than 320 bytes, so its output
                        // is regrouped into 320-byte chunks. A 320-byte result with nothing
                        // pending is used as is; any other result is appended to pendingBuffer,
                        // and a chunk is emitted only once 320 bytes are held. For example,
                        // results of 200 and then 200 bytes give no frame at first, then one frame
                        // with 80 bytes kept.
                        if (soundTouchHandle != 0L) {
                            boolean ready = false;
                            byte[] nextBuffer = AudCore.getInstance().processSoundTouch(soundTouchHandle, buffer);
                            if (pendingBuffer != null) {
                                byte[] newBuffer = new byte[nextBuffer.length + pendingBuffer.length];
                                System.arraycopy(pendingBuffer, 0, newBuffer, 0, pendingBuffer.length);
                                System.arraycopy(nextBuffer, 0, newBuffer, pendingBuffer.length, nextBuffer.length);
                                pendingBuffer = newBuffer;
                                ready = true;
                            } else if (nextBuffer.length == 320) {
                                buffer = nextBuffer;
                            } else {
                                pendingBuffer = new byte[nextBuffer.length];
                                System.arraycopy(nextBuffer, 0, pendingBuffer, 0, nextBuffer.length);
                                ready = true;
                            }
                            if (ready) {
                                if (pendingBuffer.length < 320) {
                                    continue;
                                } else {
                                    System.arraycopy(pendingBuffer, 0, buffer, 0, 320);
                                    int endLength = pendingBuffer.length - 320;
                                    if (endLength > 0) {
                                        byte[] endBuffer = new byte[endLength];
                                        System.arraycopy(pendingBuffer, 320, endBuffer, 0, endBuffer.length);
                                        pendingBuffer = endBuffer;
                                    } else {
                                        pendingBuffer = null;
                                    }
                                }
                            }
                        }

                        short[] buffer_ = ByteShortConverter.bytesToShorts(buffer);
                        byte[] bSend;

                        // Raw mode copies the 320-byte chunk. Encoded mode sizes the frame at half
                        // the read count, so a full 320-byte read yields a 160-byte frame.
                        if (rawOutput) {
                            bSend = new byte[320];
                            System.arraycopy(buffer, 0, bSend, 0, 320);
                        } else {
                            bSend = new byte[bufferReadResult / 2];
                            AudioCodec.encode(buffer_, 0, bSend, bufferReadResult);
                        }
                        pendingFrames.add(bSend);

                        // Volume goes to every listener still reachable after each queued frame,
                        // and the callbacks run on the capture thread.
                        double volume = AudioCodec.calculateVolume(buffer_, bufferReadResult);
                        for (WeakReference<ProgressListener> listener : listeners) {
                            if (listener.get() != null) {
                                listener.get().onProgress(volume);
                            }
                        }
                    }
                }

                // 关闭AudProcessor
                if (enabled) {
                    // Cleanup runs on the capture thread once recording turns false; the handles
                    // are local to the session, so each start creates and frees its own.
                    AudProcessor.getInstance().stop();
                }
                // 销毁VAD句柄
                if (vadHandle != 0L) {
                    AudCore.getInstance().destroyVadHandle(vadHandle);
                }
                // 销毁音频变声处理句柄
                if (soundTouchHandle != 0L) {
                    AudCore.getInstance().destroySoundTouch(soundTouchHandle);
                }
            }
        });

        return true;
    }
}
