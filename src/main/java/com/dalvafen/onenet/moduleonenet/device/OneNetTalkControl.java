/*
 * Runs two-way talk for a OneNet device: createTalk hands out one shared session, and the session
 * moves through the states unknown, requesting, calling and opened. call posts a channel command,
 * and a cmd_status of 4 starts a recording loop on VoiceExecutor. The loop gathers recorder frames
 * into a 16000-byte buffer and posts each batch, prefixed with a native audio header, as a binary
 * command. release either posts the stop command or, while the request is still outstanding, sets
 * pending so that acceptance stops at once. The closing flag is the loop's run flag and is cleared
 * by stopTalk.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.jagles.helper.voice.VoiceExecutor;
import com.app.jagles.helper.voice.VoiceRecorder;
import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.bussiness.device.talk.TalkCallback;
import com.dalvafen.bussiness.device.talk.TalkFactory;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.device.talk.TalkUtil;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.onenet.moduleonenet.api.OneNetApiClient;
import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

import okhttp3.Call;

public class OneNetTalkControl implements TalkFactory {
    private DeviceController baseDevice;
    /**
     * -1 until the first accepted talk reads it from the device options; 8000 is used when the
     * device reports none, and the value then stays fixed for this factory.
     */
    private int sampleRate = -1;
    /**
     * Created on first request and then reused, so every caller of createTalk shares one state
     * machine.
     */
    private TalkSession session;

    @Override
    public void bindDevice(DeviceController device) {
        this.baseDevice = device;
    }

    @Override
    public void bindConnector(DeviceConnector connector) {
    }

    @Override
    public TalkSession createTalk(Context context) {
        if (session == null) {
            session = new OneNetTalkSession();
        }
        return session;
    }

    private class OneNetTalkSession implements TalkSession {
        private static final int TALK_UNKNOWN = 0;
        private static final int TALK_REQUESTING = 1;
        private static final int TALK_CALLING = 2;
        private static final int TALK_OPENED = 3;

        /**
         * Assigned on the recording thread; setMuted and getState act on it only once it exists.
         */
        private VoiceRecorder voiceEngine;
        private int state = TALK_UNKNOWN;
        /**
         * Set by release while a request is outstanding, so acceptTalk stops the talk instead of
         * opening it. Volatile because the response callback and callers both read and write it.
         */
        private volatile boolean pending = false;
        /**
         * True while the recording loop should run; it also stops startRecording from launching a
         * second loop.
         */
        private volatile boolean closing = false;

        /**
         * Posts the channel command for the device's config id. Acceptance, rejection and network
         * failure each end in exactly one path: rejectTalk reports 1, and acceptTalk reports 0
         * unless a pending release makes it stop silently.
         */
        private void startTalk(final TalkCallback resultCallback) {
            Map<String, String> paramsMap = baseDevice.getInstance().getDeviceInfo().buildParams();
            OneNetApiClient.getInstance().sendChannelCommand(paramsMap.get("key_master_key"),
                    paramsMap.get("key_onenet_id"), baseDevice.getConfigId(),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Call call, int handleId, Object responseBody) {
                            JSONObject resultJ = JSON.parseObject(responseBody.toString());
                            if (resultJ.getInteger("errno").intValue() == 0) {
                                int cmdStatus = resultJ.getJSONObject("data").getInteger("cmd_status").intValue();
                                // Only a cmd_status of 4 is taken as acceptance; any other status,
                                // or a non-zero errno, is a rejection.
                                if (cmdStatus == 4) {
                                    acceptTalk();
                                } else {
                                    rejectTalk();
                                }
                            } else {
                                rejectTalk();
                            }
                        }

                        public void rejectTalk() {
                            // Returning to unknown lets a later call start a fresh request.
                            state = TALK_UNKNOWN;
                            if (resultCallback != null) {
                                resultCallback.onResult(baseDevice, 1);
                            }
                        }

                        public void acceptTalk() {
                            // A release that arrived during the request is honoured here: the talk
                            // is stopped and the caller gets no result.
                            if (pending) {
                                pending = false;
                                stopTalk();
                                return;
                            }
                            // The state becomes calling, not opened; only setMuted moves it to
                            // opened, which changes how the loop sends audio.
                            state = TALK_CALLING;
                            loadSampleRate();
                            startRecording();
                            if (resultCallback != null) {
                                resultCallback.onResult(baseDevice, 0);
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            rejectTalk();
                        }
                    });
        }

        private void stopTalk() {
            // Clearing closing ends the recording loop at its next check, and the reset state lets
            // call start over. The stop command's result is only parsed.
            closing = false;
            state = TALK_UNKNOWN;
            Map<String, String> paramsMap = baseDevice.getInstance().getDeviceInfo().buildParams();
            OneNetApiClient.getInstance().sendSimpleCommand(paramsMap.get("key_master_key"),
                    paramsMap.get("key_onenet_id"), new ResponseCallback() {
                        @Override
                        public void onSuccess(Call call, int handleId, Object responseBody) {
                            JSONObject resultJ = JSON.parseObject(responseBody.toString());
                            if (resultJ.getInteger("errno").intValue() == 0) {
                                resultJ.getJSONObject("data").getInteger("cmd_status").intValue();
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
        }

        /**
         * Sends one block of samples: the native header built for the data length, sample rate and
         * channel is copied in first, then the samples, so 640 bytes of samples with an h-byte
         * header go out as h + 640 bytes.
         */
        private void sendAudio(byte[] data) {
            // prepend the native audio frame header to the raw samples
            byte[] header = OneNetConnector.nativeGetAudioHeadFrame(data.length, 2000L, "G711A", sampleRate, 16, baseDevice.getConfigId(), 2f);
            byte[] dataToBeSend = new byte[header.length + data.length];
            System.arraycopy(header, 0, dataToBeSend, 0, header.length);
            System.arraycopy(data, 0, dataToBeSend, header.length, data.length);
            Map<String, String> paramsMap = baseDevice.getInstance().getDeviceInfo().buildParams();
            OneNetApiClient.getInstance().sendBinaryCommand(paramsMap.get("key_master_key"),
                    paramsMap.get("key_onenet_id"), dataToBeSend, new ResponseCallback() {
                        @Override
                        public void onSuccess(Call call, int handleId, Object responseBody) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
        }

        private void loadSampleRate() {
            // Read only once; later talks reuse the cached rate even if the device setting
            // changes.
            if (sampleRate == -1) {
                Integer rate = baseDevice.getOptions().getAudioSampleRate();
                if (rate == null) {
                    sampleRate = 8000;
                } else {
                    sampleRate = rate.intValue();
                }
            }
        }

        private void startRecording() {
            // Sized at 16000 bytes, the same count the loop uses for a full chunk.
            final ByteBuffer dataToBeConverted = ByteBuffer.allocate(16000);
            if (closing) {
                return;
            }
            closing = true;
            VoiceExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    voiceEngine = VoiceRecorder.getInstance(sampleRate);
                    voiceEngine.clearFrames();
                    while (closing) {
                        byte[] frame = voiceEngine.pollFrame();
                        // A frame that does not fit in the remaining space first flushes what has
                        // been buffered, so the frame always has room.
                        if (frame != null) {
                            if (dataToBeConverted.remaining() < frame.length && dataToBeConverted.position() > 0) {
                                sendAudio(drainBuffer(dataToBeConverted));
                                dataToBeConverted.clear();
                            }
                            dataToBeConverted.put(frame);
                        }

                        if (!isTalking()) {
                            // 当前通话未连通，仍然在录音
                            if (dataToBeConverted.position() > 0) {
                                // Until the session is opened, anything buffered is flushed on
                                // every pass, so audio goes out roughly frame by frame.
                                sendAudio(drainBuffer(dataToBeConverted));
                                dataToBeConverted.clear();
                            }
                            continue;
                        }

                        // Once open, audio is sent in full 16000 byte chunks, or sooner when the next
                        // frame does not fit; a partial chunk left when closing ends is dropped.
                        if (dataToBeConverted.position() == 16000) {
                            if (dataToBeConverted.hasArray()) {
                                // array() returns the whole backing array, which is exactly the
                                // 16000 written bytes here because position equals capacity.
                                sendAudio(dataToBeConverted.array());
                                dataToBeConverted.clear();
                            }
                        }
                    }
                }
            });
        }

        public byte[] drainBuffer(ByteBuffer outputBuffer) {
            // flip makes the written bytes readable from the start, so after 640 bytes were put
            // the copy is 640 bytes; the caller has to clear the buffer afterwards before writing
            // again.
            outputBuffer.flip();
            byte[] out = new byte[outputBuffer.limit() - outputBuffer.position()];
            outputBuffer.get(out);
            return out;
        }

        public boolean isTalking() {
            return state == TALK_OPENED;
        }

        @Override
        public void call(TalkCallback callback) {
            // A repeated call does not post a second request: it reports 2 while still requesting
            // and 0 once calling or opened. It also clears a pending release, so an outstanding
            // request is then accepted instead of stopped.
            if (state != TALK_UNKNOWN) {
                if (pending) {
                    pending = false;
                }
                int result = (state == TALK_REQUESTING) ? 2 : 0;
                callback.onResult(baseDevice, result);
                return;
            }
            state = TALK_REQUESTING;
            // The executor is prepared before the request so the recording loop can be scheduled
            // when the acceptance arrives.
            VoiceExecutor.ensureExecutor();
            startTalk(callback);
        }

        @Override
        public void setVolume(int volume) {
            TalkUtil.setMode(this, volume);
        }

        @Override
        public void setListener(ProgressListener listener) {
            TalkUtil.setProgressListener(this, listener);
        }

        @Override
        public void playStream(InputStream inStream, int sampleRate, TalkCallback callback, TalkCallback externalCallback) {
            TalkUtil.sendStream(this, inStream, sampleRate, callback, externalCallback);
        }

        @Override
        public int setMuted(boolean muted) {
            // With a recorder, raw output is turned off and the session is marked opened, which
            // switches the loop to full 16000-byte chunks; without one it returns 3, the
            // TALK_OPENED value.
            if (voiceEngine != null) {
                voiceEngine.setRawOutput(false);
                state = TALK_OPENED;
                return 0;
            } else {
                return TALK_OPENED;
            }
        }

        @Override
        public int getState() {
            // With a recorder, recording stops and the state drops back to calling, returning 0;
            // without one it returns 3.
            if (voiceEngine != null) {
                voiceEngine.stopRecording();
                state = TALK_CALLING;
                return 0;
            } else {
                return TALK_OPENED;
            }
        }

        @Override
        public boolean isConnected() {
            // True in the requesting, calling and opened states.
            return state > TALK_UNKNOWN;
        }

        @Override
        public void release() {
            // Idle sessions need nothing, and a request still in flight is only marked pending,
            // because acceptTalk sends the stop itself once the answer arrives.
            if (state == TALK_UNKNOWN) {
                return;
            } else if (state == TALK_REQUESTING) {
                pending = true;
                return;
            }
            stopTalk();
        }
    }
}
