package com.app.jagles.realDevice;

import android.content.Context;

import com.app.jagles.audio.AudioCodec;
import com.app.jagles.audio.ByteShortConverter;
import com.app.jagles.helper.voice.VoiceExecutor;
import com.app.jagles.helper.voice.VoiceRecorder;
import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.bussiness.device.talk.TalkCallback;
import com.dalvafen.bussiness.device.talk.TalkFactory;
import com.dalvafen.bussiness.device.talk.TalkSession;

import java.io.IOException;
import java.io.InputStream;

/**
 * Talk with a P2P SDK device: the call and hang-up go through the connector, and the phone's
 * microphone is recorded, encoded to G.711 A-law and sent as audio packets while the talk is
 * open. One shared session per factory.
 */
public class RealTalkFactory implements TalkFactory {

    private static final int TALK_UNKNOWN = 0;
    private static final int TALK_REQUESTING = 1;
    private static final int TALK_CALLING = 2;
    private static final int TALK_OPENED = 3;

    /** PCM bytes per audio packet: 20 ms at 8000 Hz. */
    private static final int FRAME_BYTES = 320;

    private DeviceController baseDevice;
    private DeviceConnector connector;
    private TalkSession session;

    @Override
    public void bindDevice(DeviceController device) {
        baseDevice = device;
    }

    @Override
    public void bindConnector(DeviceConnector deviceConnector) {
        connector = deviceConnector;
    }

    @Override
    public TalkSession createTalk(Context context) {
        if (session == null) {
            session = new RealTalkSession();
        }
        return session;
    }

    private class RealTalkSession implements TalkSession {

        private volatile int state = TALK_UNKNOWN;
        private volatile boolean recording;
        private VoiceRecorder voiceEngine;
        private ProgressListener progressListener;
        private int volume = 100;

        private int sampleRate() {
            Integer rate = baseDevice.getOptions() == null ? null
                    : baseDevice.getOptions().getAudioSampleRate();
            return rate == null ? 8000 : rate;
        }

        private int sendAudio(byte[] encoded) {
            return connector.sendAudioPacket(baseDevice.getDeviceId(), encoded, encoded.length,
                    System.currentTimeMillis(), "G711A", sampleRate(), 16, 1, 0f,
                    baseDevice.getConfigId());
        }

        /**
         * Records until the talk ends and sends the encoded frames while it is open.
         */
        private void startRecording() {
            if (recording) {
                return;
            }
            voiceEngine = VoiceRecorder.getInstance(sampleRate());
            if (voiceEngine == null) {
                return;
            }
            if (progressListener != null) {
                voiceEngine.addListener(progressListener);
            }
            recording = true;
            voiceEngine.clearFrames();
            voiceEngine.startRecording(false);
            VoiceExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    while (recording) {
                        byte[] frame = voiceEngine.pollFrame();
                        if (frame == null) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                return;
                            }
                            continue;
                        }
                        if (state == TALK_OPENED) {
                            sendAudio(frame);
                        }
                    }
                }
            });
        }

        private void stopTalk() {
            recording = false;
            if (voiceEngine != null) {
                voiceEngine.stopRecording();
            }
            state = TALK_UNKNOWN;
            connector.hangup(baseDevice.getDeviceId(), baseDevice.getConfigId());
        }

        /**
         * While a call is being made the caller gets 2; once calling or open it gets 0. Otherwise
         * the device is called and the result comes back: 0 accepted, 1 refused.
         */
        @Override
        public void call(final TalkCallback callback) {
            if (state != TALK_UNKNOWN) {
                callback.onResult(baseDevice, state == TALK_REQUESTING ? 2 : 0);
                return;
            }
            state = TALK_REQUESTING;
            int result = connector.call(baseDevice.getDeviceId(), baseDevice.getConfigId());
            if (result == 0) {
                state = TALK_CALLING;
                VoiceExecutor.ensureExecutor();
                startRecording();
                callback.onResult(baseDevice, 0);
            } else {
                state = TALK_UNKNOWN;
                callback.onResult(baseDevice, 1);
            }
        }

        @Override
        public boolean isConnected() {
            return state > TALK_UNKNOWN;
        }

        @Override
        public void release() {
            if (state == TALK_UNKNOWN) {
                return;
            }
            stopTalk();
        }

        @Override
        public int getState() {
            return state;
        }

        /**
         * Opens the call's microphone: the recorded audio goes to the device. The callers pass
         * true once a full-duplex call is answered and false when push-to-talk goes down
         * (DevicePreviewPresenter.setAnswered), and the SDK's session opens the talk for either, as
         * OneNetTalkSession.setMuted does; pause() mutes it again. Returns -1 when no call is made.
         */
        @Override
        public int setMuted(boolean muted) {
            if (state < TALK_CALLING) {
                return -1;
            }
            state = TALK_OPENED;
            return 0;
        }

        /** Mutes the call's microphone: the call stays but nothing is sent. */
        @Override
        public int pause() {
            if (state < TALK_CALLING) {
                return -1;
            }
            state = TALK_CALLING;
            return 0;
        }

        @Override
        public void setVolume(int value) {
            volume = Math.max(0, Math.min(100, value));
        }

        /**
         * Sends 16-bit PCM from the stream to the device, encoded, frame by frame; callback gets 0
         * when all was sent, extraCallback the connector's last result. With no talk up, the device
         * is called for the stream and hung up after it.
         */
        @Override
        public void playStream(final InputStream pcmData, int timeout, final TalkCallback callback,
                               final TalkCallback extraCallback) {
            // Its own thread: the talk's recording loops hold the voice executor's threads.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean line = state == TALK_UNKNOWN;
                    int result = line ? connector.call(baseDevice.getDeviceId(), baseDevice.getConfigId()) : 0;
                    byte[] buffer = new byte[FRAME_BYTES];
                    try {
                        int read;
                        while (result == 0 && (read = readFrame(pcmData, buffer)) > 0) {
                            short[] samples = ByteShortConverter.bytesToShorts(buffer);
                            for (int i = 0; i < samples.length; i++) {
                                samples[i] = (short) (samples[i] * volume / 100);
                            }
                            byte[] encoded = new byte[read / 2];
                            AudioCodec.encode(samples, 0, encoded, read);
                            result = sendAudio(encoded);
                            if (result != 0) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        result = -1;
                    }
                    if (line) {
                        connector.hangup(baseDevice.getDeviceId(), baseDevice.getConfigId());
                    }
                    if (callback != null) {
                        callback.onResult(baseDevice, result == 0 ? 0 : 1);
                    }
                    if (extraCallback != null) {
                        extraCallback.onResult(baseDevice, result);
                    }
                }
            }, "TalkStream").start();
        }

        private int readFrame(InputStream in, byte[] buffer) throws IOException {
            int total = 0;
            while (total < buffer.length) {
                int read = in.read(buffer, total, buffer.length - total);
                if (read < 0) {
                    break;
                }
                total += read;
            }
            for (int i = total; i < buffer.length; i++) {
                buffer[i] = 0;
            }
            return total;
        }

        @Override
        public void setListener(ProgressListener listener) {
            progressListener = listener;
            if (voiceEngine != null) {
                voiceEngine.addListener(listener);
            }
        }
    }
}
