package com.app.jagles.standin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.app.jagles.connect.JAConnectorV2;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the camera SDK's native P2P connector and media player (the JNI side of
 * JAConnectorV2, in the SDK's libJAVideo and its P2P libraries), which are not rebuilt here: a
 * Robolectric shadow of JAConnectorV2's native methods. It reaches the cameras StandInCameras
 * holds and answers as a camera does, through JAConnectorV2's own callbacks, posted to the main
 * thread as the native threads' calls would arrive:
 * - connect: status 0 (connecting), then 6 (connected) when the password matches the camera's,
 *   10 (refused) when it does not, 2 (offline) when there is no such camera or it is offline;
 * - an opened stream or a started playback sends plain YUV 4:2:0 frames at 25 a second, and status
 *   15 (playing) after the first; playback also reports its time, once per second of video, and
 *   at the end of the recording it plays sends nothing more (no frame, no time), as a camera's
 *   recording runs out;
 * - a camera that goes offline stops sending and reports its channels offline (2);
 * - option requests ("get"/"set" JSON) are answered from and kept in the camera's options, after
 *   the password in their Authorization is checked; each set is also kept under the channel tag it
 *   came on;
 * - record searches answer the camera's recordings in the range, one per callback, then a
 *   finished mark;
 * - a recording started on a channel gets its frames written and its duration reported, 1000 ms
 *   per second of video written (onRecordVideoDurationAvailable);
 * - PTZ commands, presets, talk calls and the talk audio received (its bytes, in order) are kept
 *   on the camera, and so is a file sent over the virtual channel (an alarm tone);
 * - a card backup copies a recording's span to the phone's file over time, telling its percent
 *   and, at its end, status 1014; stopped, it sends nothing more; the camera knows what it backs up;
 * - the media player plays the demo videos StandInCameras holds (or local files).
 */
@Implements(JAConnectorV2.class)
public class ShadowJAConnectorV2 {

    private static final int STATUS_CONNECTING = 0;
    private static final int STATUS_OFFLINE = 2;
    private static final int STATUS_CONNECTED = 6;
    private static final int STATUS_DISCONNECTED = 9;
    private static final int STATUS_AUTH_FAILED = 10;
    private static final int STATUS_PLAYING = 15;
    private static final int STATUS_BACKUP_DONE = 1014;
    private static final int FRAME_INTERVAL_MS = 40;

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, MediaPlayer> PLAYERS = new ConcurrentHashMap<>();
    private static volatile boolean audioEnabled;

    @RealObject
    private JAConnectorV2 realConnector;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();

    /** One connector session: a device id and the state of each channel tag on it. */
    private final class Session {
        final long id;
        final String uuid;
        final Map<Integer, Integer> status = new HashMap<>();
        final Map<Integer, Stream> streams = new HashMap<>();
        final Map<Integer, OutputStream> records = new HashMap<>();
        final Map<Integer, Backup> backups = new HashMap<>();
        /** Frames written to each channel's recording so far. */
        final Map<Integer, Integer> recordFrames = new HashMap<>();
        final Map<Integer, byte[]> lastFrames = new HashMap<>();
        long bytesSent;

        Session(long id, String uuid) {
            this.id = id;
            this.uuid = uuid;
        }

        StandInCamera camera() {
            return StandInCameras.get(uuid);
        }

        boolean connected(int tag) {
            Integer state = status.get(tag);
            return state != null && state == STATUS_CONNECTED;
        }

        long context(int tag) {
            return id * 1000 + tag + 1;
        }
    }

    /** Frames going out on one channel tag: live, or playback from a time. */
    private final class Stream implements Runnable {
        final Session session;
        final int tag;
        final boolean playback;
        /** The last second of the recording played (playback only). */
        final int end;
        int time;
        boolean paused;
        boolean stopped;
        int frames;

        Stream(Session session, int tag, boolean playback, int time, int end) {
            this.session = session;
            this.tag = tag;
            this.playback = playback;
            this.time = time;
            this.end = end;
        }

        @Override
        public void run() {
            if (stopped) {
                return;
            }
            StandInCamera camera = session.camera();
            if (camera == null) {
                return;
            }
            if (!camera.online) {
                stopStream(session, tag);
                session.status.put(tag, STATUS_OFFLINE);
                realConnector.onConnectStatus(session.uuid, STATUS_OFFLINE, 0, tag);
                return;
            }
            if (playback && time > end) {
                // The recording is played out: the camera sends nothing more on this channel.
                stopStream(session, tag);
                return;
            }
            if (!paused) {
                sendFrame(camera);
            }
            main.postDelayed(this, FRAME_INTERVAL_MS);
        }

        private void sendFrame(StandInCamera camera) {
            int width = camera.frameWidth;
            int height = camera.frameHeight;
            byte[] frame = plainFrame(width, height, frames);
            session.lastFrames.put(tag, frame);
            session.bytesSent += frame.length;
            OutputStream record = session.records.get(tag);
            if (record != null) {
                try {
                    record.write(frame);
                    // As the SDK does, the recording's duration goes out once per second of video
                    // written (the players add up what each call reports).
                    int written = session.recordFrames.merge(tag, 1, Integer::sum);
                    if (written % (1000 / FRAME_INTERVAL_MS) == 0) {
                        realConnector.onRecordVideoDurationAvailable(session.uuid, 1000, tag);
                    }
                } catch (IOException e) {
                    session.records.remove(tag);
                }
            }
            realConnector.onTextureAvailable(width, height, frame, System.currentTimeMillis(), frame.length,
                    0, width, height, tag, session.context(tag));
            frames++;
            if (frames == 1) {
                realConnector.onConnectStatus(session.uuid, STATUS_PLAYING, 0, tag);
            }
            if (playback) {
                boolean nextSecond = frames % (1000 / FRAME_INTERVAL_MS) == 0;
                if (nextSecond) {
                    time++;
                }
                // As the SDK does, the time goes out once per second of video (the pages count
                // one second per call): with the first frame, then when the whole second changes.
                if ((frames == 1 || nextSecond) && time <= end) {
                    realConnector.onPlaybackOSDAvailable(session.uuid, time, tag);
                }
            }
        }
    }

    /** A plain frame: a luminance ramp that moves with the frame number, neutral colour. */
    static byte[] plainFrame(int width, int height, int number) {
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) ((x + y + number) & 0xff);
            }
        }
        for (int i = width * height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        return frame;
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    private Session session(long sessionId) {
        return sessions.get(sessionId);
    }

    private void setStatus(final Session session, final int tag, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                session.status.put(tag, status);
                realConnector.onConnectStatus(session.uuid, status, 0, tag);
            }
        });
    }

    private void stopStream(Session session, int tag) {
        Stream stream = session.streams.remove(tag);
        if (stream != null) {
            stream.stopped = true;
            main.removeCallbacks(stream);
        }
    }

    // ------------------------------------------------------------------ manager and sessions

    @Implementation
    protected void nativeInitManager(String version, boolean enableDebug) {
    }

    @Implementation
    protected void nativeDestroyManager() {
        for (Session session : sessions.values()) {
            for (Integer tag : session.streams.keySet().toArray(new Integer[0])) {
                stopStream(session, tag);
            }
        }
        sessions.clear();
    }

    @Implementation
    protected static int nativeInitBreakpad(String dumpPath, String appCacheDir) {
        return 0;
    }

    @Implementation
    protected long nativeCreateConnector(String uuid) {
        long id = NEXT_HANDLE.getAndIncrement();
        sessions.put(id, new Session(id, uuid));
        return id;
    }

    @Implementation
    protected int nativeDestroyConnector(long sessionId) {
        Session session = sessions.remove(sessionId);
        if (session == null) {
            return -1;
        }
        for (Integer tag : session.streams.keySet().toArray(new Integer[0])) {
            stopStream(session, tag);
        }
        return 0;
    }

    /**
     * Answers connecting, then connected when the camera takes the password, refused when it does
     * not, offline when the camera cannot be reached.
     */
    @Implementation
    protected int nativeConnect(long sessionId, String uuid, String user, String password,
                                int channelCount, int tag, int retry) {
        Session session = session(sessionId);
        if (session == null) {
            return -1;
        }
        setStatus(session, tag, STATUS_CONNECTING);
        StandInCamera camera = session.camera();
        int result;
        if (camera == null || !camera.online) {
            result = STATUS_OFFLINE;
        } else if (camera.password().equals(password == null ? "" : password)
                && (user == null || user.isEmpty() || user.equals(camera.user))) {
            result = STATUS_CONNECTED;
        } else {
            result = STATUS_AUTH_FAILED;
        }
        setStatus(session, tag, result);
        return 0;
    }

    @Implementation
    protected void nativeDisconnect(long sessionId, int tag) {
        Session session = session(sessionId);
        if (session != null) {
            stopStream(session, tag);
            setStatus(session, tag, STATUS_DISCONNECTED);
        }
    }

    @Implementation
    protected long nativeGetConnectionContext(long sessionId, int tag) {
        Session session = session(sessionId);
        return session == null || !session.connected(tag) ? 0 : session.context(tag);
    }

    @Implementation
    protected int nativeGetStreamSpeed(long sessionId, int tag) {
        Session session = session(sessionId);
        Stream stream = session == null ? null : session.streams.get(tag);
        StandInCamera camera = session == null ? null : session.camera();
        if (stream == null || camera == null || stream.paused) {
            return 0;
        }
        return camera.frameWidth * camera.frameHeight * 3 / 2 * (1000 / FRAME_INTERVAL_MS);
    }

    @Implementation
    protected int nativeGetAllStreamSpeed(long sessionId) {
        Session session = session(sessionId);
        if (session == null) {
            return 0;
        }
        int total = 0;
        for (Integer tag : session.streams.keySet()) {
            total += nativeGetStreamSpeed(sessionId, tag);
        }
        return total;
    }

    @Implementation
    protected static int nativeGetTutkOnlineStatus(Object connector, final int command, String uuid, int channel) {
        if (!(connector instanceof JAConnectorV2)) {
            return -1;
        }
        final JAConnectorV2 target = (JAConnectorV2) connector;
        StandInCamera camera = StandInCameras.get(uuid);
        final int status = camera != null && camera.online ? 1 : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onTUTKOnlineStatusAvailable(command, status);
            }
        });
        return 0;
    }

    // ------------------------------------------------------------------ live streams

    @Implementation
    protected int nativeOpenStream(long sessionId, int streamType, int tag, int index, int level) {
        Session session = session(sessionId);
        if (session == null || !session.connected(tag)) {
            return -1;
        }
        stopStream(session, tag);
        Stream stream = new Stream(session, tag, false, 0, Integer.MAX_VALUE);
        session.streams.put(tag, stream);
        main.post(stream);
        return 0;
    }

    @Implementation
    protected int nativeCloseStream(long sessionId, int streamType, int tag, int timeout) {
        Session session = session(sessionId);
        if (session == null) {
            return -1;
        }
        stopStream(session, tag);
        return 0;
    }

    @Implementation
    protected int nativeEnableDecodeIFrameOnly(long sessionId, boolean enable, int tag) {
        return session(sessionId) == null ? -1 : 0;
    }

    /** The stand-in decodes nothing in hardware. */
    @Implementation
    protected boolean nativeEnableHardwareDecoder(long sessionId, boolean enable, int type, int width, int height) {
        return false;
    }

    @Implementation
    protected int nativeSetOSDFormat(long sessionId, int format, int tag) {
        Session session = session(sessionId);
        if (session == null || session.camera() == null) {
            return -1;
        }
        session.camera().setOption("videoManager", "OsdFormat", format);
        return 0;
    }

    @Implementation
    protected int nativeSetPlayMode(long sessionId, int mode) {
        return session(sessionId) == null ? -1 : 0;
    }

    @Implementation
    protected int nativeSetTimezone(long sessionId, int timeZone, int tag) {
        Session session = session(sessionId);
        if (session == null || session.camera() == null || !session.connected(tag)) {
            return -1;
        }
        session.camera().setOption("SystemOperation", "TimeZone", timeZone);
        return 0;
    }

    @Implementation
    protected static int nativeSetPlayAudioIndex(int index) {
        return 0;
    }

    @Implementation
    protected static void nativeEnableAudio(boolean enable) {
        audioEnabled = enable;
    }

    @Implementation
    protected static void nativeEnqueueAudioBuffer(byte[] buffer, int length, int sampleRate) {
    }

    @Implementation
    protected static void nativeResetTransfer() {
    }

    // ------------------------------------------------------------------ remote data (options)

    /**
     * Takes a JSON request: a "get" is answered from the camera's options, a "set" changes them;
     * a wrong password in its Authorization is answered with Result -2.
     */
    @Implementation
    protected int nativeSendData(long sessionId, byte[] content, int length, int tag, int command) {
        final Session session = session(sessionId);
        if (session == null || !session.connected(tag) || session.camera() == null) {
            return -1;
        }
        final JSONObject request;
        try {
            request = new JSONObject(new String(content, 0, length, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return -1;
        }
        final StandInCamera camera = session.camera();
        final int channelTag = tag;
        post(new Runnable() {
            @Override
            public void run() {
                byte[] answer = answer(camera, request, channelTag).getBytes(StandardCharsets.UTF_8);
                realConnector.onVconDataAvailable(session.uuid, answer, channelTag);
            }
        });
        return 0;
    }

    /**
     * A file the app sends over the virtual channel (VirtualChannel.sendFile: an alarm tone) comes
     * in chunks, each a whole block with a twelve-int header: magic "vcon", channel, type, flag,
     * extra, file length, package size (the block's bytes that are the file's), index, ...; the
     * camera takes each chunk into the file it keeps. Anything else is a JSON request.
     */
    @Implementation
    protected int nativeSendVconData(long sessionId, int[] channels, byte[] data, int tag, int length) {
        if (channels == null || channels.length < 8 || channels[0] != 0x76636f6e) {
            return nativeSendData(sessionId, data, data.length, tag, 0);
        }
        Session session = session(sessionId);
        if (session == null || !session.connected(tag) || session.camera() == null) {
            return -1;
        }
        session.camera().addFileChunk(channels[7], data, channels[6]);
        return 0;
    }

    static String answer(StandInCamera camera, JSONObject request, int tag) {
        JSONObject answer = new JSONObject();
        try {
            String method = request.optString("Method", "get");
            answer.put("Version", request.optString("Version", "1.0.0"));
            answer.put("Method", method);
            if (request.has("requestID")) {
                answer.put("requestID", request.get("requestID"));
            }
            JSONObject auth = request.optJSONObject("Authorization");
            if (auth != null && !camera.password().equals(auth.optString("password", ""))) {
                answer.put("Result", -2);
                return answer.toString();
            }
            JSONObject ipcam = request.optJSONObject("IPCam");
            if (ipcam == null) {
                answer.put("Result", -1);
                return answer.toString();
            }
            if ("set".equalsIgnoreCase(method)) {
                // As with the SDK, the session connected with the camera's password is already
                // authenticated: a set without an Authorization block is taken; a block with
                // another password is refused above.
                camera.applySet(ipcam);
                camera.tookSet(tag, ipcam);
                answer.put("IPCam", camera.answerGet(ipcam));
            } else {
                answer.put("IPCam", camera.answerGet(ipcam));
            }
            answer.put("Result", 0);
        } catch (JSONException e) {
            try {
                answer.put("Result", -1);
            } catch (JSONException ignored) {
            }
        }
        return answer.toString();
    }

    // ------------------------------------------------------------------ recordings and playback

    /**
     * Answers the camera's recordings on the channel tag in [start, end] (of the type, 0 for all),
     * each as a record callback, then a finished mark; each callback carries the tag and the
     * search's request id.
     */
    @Implementation
    protected int nativeSearchRecord(long sessionId, final int start, final int end, final int type,
                                     final int tag, int tagAgain, final int requestId) {
        final Session session = session(sessionId);
        if (session == null || !session.connected(tag) || session.camera() == null) {
            return -1;
        }
        final StandInCamera camera = session.camera();
        post(new Runnable() {
            @Override
            public void run() {
                for (StandInCamera.Recording recording : camera.recordings(tag, start, end, type)) {
                    realConnector.onRecordAvailable(session.uuid, recording.start, recording.end,
                            recording.type, 0, tag, requestId);
                }
                realConnector.onRecordAvailable(session.uuid, 0, 0, 0, 1, tag, requestId);
            }
        });
        return 0;
    }

    /** Plays the recording that holds the time from; -1 when the card holds none there. */
    @Implementation
    protected int nativeStartPlayback(long sessionId, int from, int timeline, boolean within,
                                      int tag, int tagAgain, int mode) {
        Session session = session(sessionId);
        if (session == null || !session.connected(tag) || session.camera() == null) {
            return -1;
        }
        StandInCamera.Recording recording = session.camera().recordingAt(tag, from);
        if (recording == null) {
            return -1;
        }
        stopStream(session, tag);
        Stream stream = new Stream(session, tag, true, from, recording.end);
        session.streams.put(tag, stream);
        main.post(stream);
        return 0;
    }

    private int setPaused(long sessionId, int tag, boolean paused) {
        Session session = session(sessionId);
        Stream stream = session == null ? null : session.streams.get(tag);
        if (stream == null || !stream.playback) {
            return -1;
        }
        stream.paused = paused;
        return 0;
    }

    @Implementation
    protected int nativePausePlayback(long sessionId, int tag, int tagAgain) {
        return setPaused(sessionId, tag, true);
    }

    @Implementation
    protected int nativeResumePlayback(long sessionId, int tag, int tagAgain) {
        return setPaused(sessionId, tag, false);
    }

    @Implementation
    protected int nativeStopPlayback(long sessionId, int tag, int tagAgain) {
        Session session = session(sessionId);
        if (session == null) {
            return -1;
        }
        stopStream(session, tag);
        return 0;
    }

    /**
     * A card backup (the download of a recording): from the start to the end asked (the call's
     * third and fourth numbers, seconds), within the recording that holds the start, one frame per
     * second of video is copied to path, one second each frame interval. As the SDK does, the
     * percent done goes out (OnVideoBackupCallback) each time it changes, and status 1014 once
     * the copy is done; a stopped backup sends nothing more.
     */
    @Implementation
    protected int nativeStartBackup(long sessionId, int cardId, int start, int end, String path,
                                    int fileType, final int tag, int tagAgain, int fileCount, int high,
                                    int min, int sec) {
        Session session = session(sessionId);
        StandInCamera camera = session == null ? null : session.camera();
        if (camera == null || !session.connected(tag)) {
            return -1;
        }
        StandInCamera.Recording recording = camera.recordingAt(tag, start);
        if (recording == null) {
            return -1;
        }
        Backup backup;
        try {
            backup = new Backup(session, tag, start, Math.min(end, recording.end), new FileOutputStream(path));
        } catch (IOException e) {
            return -1;
        }
        stopBackup(session, tag);
        session.backups.put(tag, backup);
        camera.setBackup(tag, recording);
        main.postDelayed(backup, FRAME_INTERVAL_MS);
        return 0;
    }

    @Implementation
    protected int nativeStopBackup(long sessionId, int cardId, int tag) {
        Session session = session(sessionId);
        if (session == null) {
            return -1;
        }
        stopBackup(session, tag);
        return 0;
    }

    private void stopBackup(Session session, int tag) {
        Backup backup = session.backups.remove(tag);
        if (backup != null) {
            backup.finish();
        }
    }

    /** A recording's span going to a file, one second of video each frame interval. */
    private final class Backup implements Runnable {
        final Session session;
        final int tag;
        final int start;
        final int end;
        final OutputStream out;
        int time;
        int percent = -1;
        boolean stopped;

        Backup(Session session, int tag, int start, int end, OutputStream out) {
            this.session = session;
            this.tag = tag;
            this.start = start;
            this.end = end;
            this.out = out;
            this.time = start;
        }

        @Override
        public void run() {
            if (stopped) {
                return;
            }
            StandInCamera camera = session.camera();
            if (camera == null || !camera.online) {
                stopBackup(session, tag);
                session.status.put(tag, STATUS_OFFLINE);
                realConnector.onConnectStatus(session.uuid, STATUS_OFFLINE, 0, tag);
                return;
            }
            try {
                out.write(plainFrame(camera.frameWidth, camera.frameHeight, time));
            } catch (IOException e) {
                stopBackup(session, tag);
                return;
            }
            time++;
            int done = (int) ((time - start) * 100L / (end - start + 1));
            if (done != percent) {
                percent = done;
                realConnector.OnVideoBackupCallback(session.uuid, tag, percent);
            }
            if (time > end) {
                stopBackup(session, tag);
                realConnector.onConnectStatus(session.uuid, STATUS_BACKUP_DONE, 0, tag);
                return;
            }
            main.postDelayed(this, FRAME_INTERVAL_MS);
        }

        void finish() {
            stopped = true;
            try {
                out.close();
            } catch (IOException ignored) {
            }
            StandInCamera camera = session.camera();
            if (camera != null) {
                camera.setBackup(tag, null);
            }
        }
    }

    // ------------------------------------------------------------------ record and capture

    @Implementation
    protected int nativeStartRecord(long sessionId, String path, int tag, int type, int convert) {
        Session session = session(sessionId);
        if (session == null || !session.streams.containsKey(tag)) {
            return -1;
        }
        try {
            session.records.put(tag, new FileOutputStream(path));
            session.recordFrames.put(tag, 0);
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    @Implementation
    protected int nativeStopRecord(long sessionId, int tag) {
        Session session = session(sessionId);
        OutputStream out = session == null ? null : session.records.remove(tag);
        if (out == null) {
            return -1;
        }
        try {
            out.close();
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    @Implementation
    protected void setODMCaptureOrRecord(long sessionId, int width, int style) {
    }

    /**
     * Writes the channel's last frame as a PNG and reports the result as the app reads it: 1 for
     * success (else 0), the channel, and the request code the capture was asked with (type).
     */
    @Implementation
    protected int nativeStartCaptureImage(long sessionId, String path, int quality, final int type,
                                          final int tag, int size, int flag, int odmStyle) {
        final Session session = session(sessionId);
        StandInCamera camera = session == null ? null : session.camera();
        byte[] frame = session == null ? null : session.lastFrames.get(tag);
        if (camera == null || frame == null) {
            return -1;
        }
        final int result = writePng(path, frame, camera.frameWidth, camera.frameHeight) ? 0 : -1;
        post(new Runnable() {
            @Override
            public void run() {
                realConnector.onCaptureResult(session.uuid, result == 0 ? 1 : 0, tag, type);
            }
        });
        return 0;
    }

    @Implementation
    protected int nativeCancelCaptureImage(long sessionId, int channel, int tag) {
        return session(sessionId) == null ? -1 : 0;
    }

    static boolean writePng(String path, byte[] frame, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = frame[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ PTZ and talk

    @Implementation
    protected int nativePTZControl(long sessionId, int action, int command, int value, int free,
                                   int tag, int tagAgain) {
        Session session = session(sessionId);
        StandInCamera camera = session == null ? null : session.camera();
        if (camera == null || !session.connected(tag) || !camera.hasCapability("Ptz", true)) {
            return -1;
        }
        camera.ptz(tag, action, command, value);
        return 0;
    }

    @Implementation
    protected int nativeCall(long sessionId, int tag, int tagAgain) {
        Session session = session(sessionId);
        StandInCamera camera = session == null ? null : session.camera();
        if (camera == null || !session.connected(tag)) {
            return -1;
        }
        camera.setTalking(tag, true);
        return 0;
    }

    @Implementation
    protected int nativeHangUp(long sessionId, int tag) {
        Session session = session(sessionId);
        StandInCamera camera = session == null ? null : session.camera();
        if (camera == null) {
            return -1;
        }
        camera.setTalking(tag, false);
        return 0;
    }

    @Implementation
    protected int nativeSendAudioPacket(long sessionId, byte[] buffer, int length, long timestamp,
                                        String codec, int sampleRate, int bits, int channels,
                                        float time, int tag) {
        Session session = session(sessionId);
        StandInCamera camera = session == null ? null : session.camera();
        if (camera == null || !camera.isTalking(tag)) {
            return -1;
        }
        camera.addTalkAudio(buffer, length);
        return 0;
    }

    // ------------------------------------------------------------------ media player (demo videos)

    /**
     * A media player: plays a demo video or a local file as plain frames, reporting the second
     * played and the file's duration (onPlayProgress) as the players read them.
     */
    private static final class MediaPlayer implements Runnable {
        final JAConnectorV2 connector;
        final Handler handler = new Handler(Looper.getMainLooper());
        String id;
        String source;
        int channel;
        int duration;
        boolean playing;
        boolean paused;
        int frames;
        OutputStream record;
        byte[] lastFrame;

        MediaPlayer(JAConnectorV2 connector) {
            this.connector = connector;
        }

        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (!paused) {
                int width = 320;
                int height = 180;
                byte[] frame = plainFrame(width, height, frames++);
                lastFrame = frame;
                if (record != null) {
                    try {
                        record.write(frame);
                    } catch (IOException e) {
                        record = null;
                    }
                }
                connector.onTextureAvailable(width, height, frame, System.currentTimeMillis(),
                        frame.length, 0, width, height, channel, 0);
                connector.onPlayProgress(frames * FRAME_INTERVAL_MS / 1000, duration);
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }

        void stop() {
            playing = false;
            handler.removeCallbacks(this);
        }
    }

    private static MediaPlayer player(long handle) {
        return PLAYERS.get(handle);
    }

    @Implementation
    protected static long nativeCreateMediaPlayer(Object connector) {
        long handle = NEXT_HANDLE.getAndIncrement();
        PLAYERS.put(handle, new MediaPlayer((JAConnectorV2) connector));
        return handle;
    }

    @Implementation
    protected static boolean nativeMediaPlayerOnBusy(long handle) {
        MediaPlayer player = player(handle);
        return player != null && player.playing;
    }

    @Implementation
    protected static void nativeReleaseMediaPlayer(long handle) {
        MediaPlayer player = PLAYERS.remove(handle);
        if (player != null) {
            player.stop();
        }
    }

    @Implementation
    protected static void nativeConfigExtMediaPlayerContext(Object context) {
    }

    @Implementation
    protected static void nativeReleaseExtMediaPlayerContext() {
    }

    /**
     * Starts the video the source names, of width seconds (0 when the caller doesn't know); false
     * when the stand-in holds no such video.
     */
    @Implementation
    protected static boolean nativePlayerStart(int channel, long handle, String id, String password,
                                               int width, int height) {
        MediaPlayer player = player(handle);
        String source = StandInCameras.hasVideo(id) ? id : StandInCameras.hasVideo(password) ? password : null;
        if (player == null || source == null) {
            return false;
        }
        player.stop();
        player.id = id;
        player.source = source;
        player.channel = channel;
        player.duration = width;
        player.frames = 0;
        player.playing = true;
        player.paused = false;
        player.handler.post(player);
        return true;
    }

    @Implementation
    protected static void nativePlayerStop(long handle) {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.stop();
        }
    }

    @Implementation
    protected static void nativePlayerPause(long handle) {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.paused = true;
        }
    }

    @Implementation
    protected static void nativePlayerResume(long handle) {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.paused = false;
        }
    }

    @Implementation
    protected static void nativePlayerSeekFile(long handle, int position) {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.frames = Math.max(0, position) * 1000 / FRAME_INTERVAL_MS;
        }
    }

    @Implementation
    protected static void nativePlayerSetChannelCount(long handle, int count) {
    }

    @Implementation
    protected static void nativePlayerChangeReplayMode(long handle, int mode) {
    }

    @Implementation
    protected static void nativePlayerEnableHardware(long handle, boolean enable, int rotation, int color) {
    }

    @Implementation
    protected static boolean nativePlayerStartRecord(long handle, String path) {
        MediaPlayer player = player(handle);
        if (player == null || !player.playing) {
            return false;
        }
        try {
            player.record = new FileOutputStream(path);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static void nativePlayerStopRecord(long handle) {
        MediaPlayer player = player(handle);
        if (player != null && player.record != null) {
            try {
                player.record.close();
            } catch (IOException ignored) {
            }
            player.record = null;
        }
    }

    /**
     * Writes the player's last frame and reports it as a camera's capture does (nativeStartCaptureImage):
     * 1 for success, the channel the player was started on, the request code the player was given (fps).
     */
    @Implementation
    protected static void nativePlayerCapture(long handle, String path, final int fps, int width, int height) {
        final MediaPlayer player = player(handle);
        if (player != null && player.lastFrame != null) {
            final boolean ok = writePng(path, player.lastFrame, 320, 180);
            player.handler.post(() -> player.connector.onCaptureResult(player.id, ok ? 1 : 0, player.channel, fps));
        }
    }

    @Implementation
    protected static void nativePlayerCancelCaptureImage(long handle, int channel) {
    }

    /** The stand-in has no separate video decoder. */
    @Implementation
    protected static long decodeVideo(String uuid, int key, Object startTag) {
        return 0;
    }

    @Implementation
    protected static int stopDecodeVideo(long startTag) {
        return -1;
    }

    @Resetter
    public static void reset() {
        for (MediaPlayer player : PLAYERS.values()) {
            player.stop();
        }
        PLAYERS.clear();
        audioEnabled = false;
    }
}
