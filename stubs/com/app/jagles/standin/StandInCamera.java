package com.app.jagles.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Part of the stand-in for the camera SDK's native P2P connector (see ShadowJAConnectorV2): one
 * camera as the stand-in holds it. A test or the start tells it its id, password and account,
 * its options (the "IPCam" tree it answers option requests from; as a camera always knows them,
 * it tells at least its id, DeviceInfo DeviceSerial, and its clock's zone, UTC until set), the
 * recordings on its card and whether it is online; the stand-in keeps what the app does to it
 * (PTZ moves, presets, talk audio, a file sent to it) so a test can read it back.
 */
public final class StandInCamera {

    /** One recording on the card: channel, start and end in seconds, type. */
    public static final class Recording {
        public final int channel;
        public final int start;
        public final int end;
        public final int type;

        Recording(int channel, int start, int end, int type) {
            this.channel = channel;
            this.start = start;
            this.end = end;
            this.type = type;
        }
    }

    /** One PTZ command the camera received. */
    public static final class PtzCommand {
        public final int channel;
        public final int action;
        public final int command;
        public final int value;

        PtzCommand(int channel, int action, int command, int value) {
            this.channel = channel;
            this.action = action;
            this.command = command;
            this.value = value;
        }
    }

    final String deviceId;
    final String password;
    String user = "admin";
    boolean online = true;
    int frameWidth = 320;
    int frameHeight = 180;
    private final JSONObject options = new JSONObject();
    private final List<Recording> recordings = new ArrayList<>();
    private final List<PtzCommand> ptzCommands = new ArrayList<>();
    private final TreeMap<Integer, Integer> presets = new TreeMap<>();
    private int presetCalled = -1;
    private final TreeMap<Integer, Boolean> talking = new TreeMap<>();
    private final TreeMap<Integer, Recording> backups = new TreeMap<>();
    private long talkBytes;
    private final java.io.ByteArrayOutputStream talkAudio = new java.io.ByteArrayOutputStream();
    private final java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
    private final TreeMap<Integer, List<String>> channelSets = new TreeMap<>();
    private final List<String> waitingToPair = new ArrayList<>();
    private int pairChannel = -1;
    private long pairEnds;

    /** Seconds a base station's pairing stays open after StartPair. */
    static final int PAIR_SECONDS = 30;

    StandInCamera(String deviceId, String password) {
        this.deviceId = deviceId;
        this.password = password == null ? "" : password;
        setOption("DeviceInfo", "DeviceSerial", deviceId);
        setOption("SystemOperation", "TimeSync", new JSONObject(Collections.singletonMap("TimeZone", 0)));
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The password the camera takes now: its Password option as last set, else the one it was made with. */
    synchronized String password() {
        Object held = getOption("ModeSetting", "Password");
        return held == null ? password : String.valueOf(held);
    }

    public synchronized StandInCamera setUser(String account) {
        user = account;
        return this;
    }

    public synchronized StandInCamera setOnline(boolean isOnline) {
        online = isOnline;
        return this;
    }

    public synchronized StandInCamera setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        return this;
    }

    /** Sets one option value in a section of the camera's IPCam tree. */
    public synchronized StandInCamera setOption(String section, String key, Object value) {
        try {
            JSONObject target = options.optJSONObject(section);
            if (target == null) {
                target = new JSONObject();
                options.put(section, target);
            }
            target.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** Sets one value of a channel's ChannelInfo entry. */
    public synchronized StandInCamera setChannelOption(int channel, String key, Object value) {
        try {
            JSONArray channels = options.optJSONArray("ChannelInfo");
            if (channels == null) {
                channels = new JSONArray();
                options.put("ChannelInfo", channels);
            }
            for (int i = channels.length(); i <= channel; i++) {
                channels.put(i, new JSONObject());
            }
            channels.getJSONObject(channel).put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** A value of the camera's IPCam tree as it stands now, or null. */
    public synchronized Object getOption(String section, String key) {
        JSONObject target = options.optJSONObject(section);
        return target == null || target.isNull(key) ? null : target.opt(key);
    }

    /** The channels the device reports: one per entry of its ChannelInfo, at least one. */
    public synchronized int getChannelCount() {
        JSONArray channels = options.optJSONArray("ChannelInfo");
        return channels == null ? 1 : Math.max(1, channels.length());
    }

    public synchronized StandInCamera addRecording(int channel, int start, int end, int type) {
        recordings.add(new Recording(channel, start, end, type));
        Collections.sort(recordings, (a, b) -> Integer.compare(a.start, b.start));
        return this;
    }

    synchronized List<Recording> recordings(int channel, int from, int to, int type) {
        List<Recording> found = new ArrayList<>();
        for (Recording recording : recordings) {
            if (recording.channel == channel && recording.end >= from && recording.start <= to
                    && (type == 0 || recording.type == type)) {
                found.add(recording);
            }
        }
        return found;
    }

    synchronized Recording recordingAt(int channel, int time) {
        for (Recording recording : recordings) {
            if (recording.channel == channel && recording.start <= time && time <= recording.end) {
                return recording;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ option requests

    /**
     * Answers a "get": each requested section is filled from the camera's tree, an empty object
     * or array asking for all of it (an empty request: the whole tree). The record schedule is answered from the recordings.
     */
    synchronized JSONObject answerGet(JSONObject request) throws JSONException {
        if (request.length() == 0) {
            return new JSONObject(options.toString());
        }
        JSONObject answer = new JSONObject();
        boolean station = request.has("ModeSetting") && hasCapability("WifiPair", false);
        if (station) {
            pairing(request.getJSONObject("ModeSetting"));
        }
        Iterator<String> keys = request.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("recordInfo".equals(key)) {
                answer.put(key, recordSchedule(request.getJSONObject(key)));
                continue;
            }
            Object held = options.opt(key);
            Object asked = request.get(key);
            if (held == null) {
                continue;
            }
            answer.put(key, pick(asked, held));
        }
        if (station) {
            JSONObject told = answer.has("ModeSetting") ? answer.getJSONObject("ModeSetting") : new JSONObject();
            for (String key : new String[] {"PairState", "PairRemainSeconds", "PairErrors"}) {
                told.put(key, new JSONTokenCopy(getOption("ModeSetting", key)).copy());
            }
            answer.put("ModeSetting", told);
            answer.put("ChannelInfo", new JSONTokenCopy(options.opt("ChannelInfo")).copy());
        }
        return answer;
    }

    /** A camera near this base station put in pairing mode (its pair key pressed). */
    public synchronized StandInCamera pressPair(String cameraId) {
        waitingToPair.add(cameraId);
        return this;
    }

    /**
     * A base station's pairing, on each ModeSetting request: while pairing is open on a channel a
     * camera in pairing mode joins it (the channel's Paired and Uid); StartPair opens pairing on the
     * channel it names for PAIR_SECONDS, StopPair closes it. The answer tells the pairing state, the
     * seconds left and the channels (see answerGet).
     */
    private void pairing(JSONObject asked) throws JSONException {
        long now = android.os.SystemClock.uptimeMillis();
        if (pairChannel >= 0 && now >= pairEnds) {
            pairChannel = -1;
        }
        if (pairChannel >= 0 && !waitingToPair.isEmpty()) {
            setChannelOption(pairChannel, "Paired", true);
            setChannelOption(pairChannel, "Uid", waitingToPair.remove(0));
            pairChannel = -1;
        }
        if (asked.has("StartPair") && asked.optInt("StartPair", -1) >= 0) {
            pairChannel = asked.optInt("StartPair");
            pairEnds = now + PAIR_SECONDS * 1000L;
        }
        if (asked.optBoolean("StopPair")) {
            pairChannel = -1;
        }
        setOption("ModeSetting", "PairState", pairChannel >= 0 ? "adding" : "idle");
        setOption("ModeSetting", "PairRemainSeconds", pairChannel >= 0 ? (int) ((pairEnds - now) / 1000) : 0);
        setOption("ModeSetting", "PairErrors", new JSONArray());
    }

    private static Object pick(Object asked, Object held) throws JSONException {
        if (asked instanceof JSONObject && held instanceof JSONObject && ((JSONObject) asked).length() > 0) {
            JSONObject result = new JSONObject();
            Iterator<String> keys = ((JSONObject) asked).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = ((JSONObject) held).opt(key);
                if (value != null) {
                    result.put(key, pick(((JSONObject) asked).get(key), value));
                }
            }
            return result;
        }
        return new JSONTokenCopy(held).copy();
    }

    /** Days of each asked month that hold a recording, as "yyyy-MM-<hex day mask>". */
    private JSONObject recordSchedule(JSONObject asked) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray entries = asked.optJSONArray("recordScheduleDateInfo");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            int channel = entry.optInt("chnNum");
            int from = entry.optInt("beginTimeS");
            int to = entry.optInt("endTimeS");
            TreeMap<String, Long> months = new TreeMap<>();
            java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
            for (Recording recording : recordings(channel, from, to, 0)) {
                for (long t = Math.max(from, recording.start); t <= Math.min(to, recording.end); t += 86400) {
                    calendar.setTimeInMillis(t * 1000L);
                    addDay(months, calendar);
                }
                calendar.setTimeInMillis(Math.min(to, recording.end) * 1000L);
                addDay(months, calendar);
            }
            JSONArray days = new JSONArray();
            for (java.util.Map.Entry<String, Long> month : months.entrySet()) {
                days.put(month.getKey() + "-" + Long.toHexString(month.getValue()));
            }
            result.put(new JSONObject().put("chnNum", channel).put("recordDay", days));
        }
        return new JSONObject().put("recordScheduleDateInfo", result);
    }

    private static void addDay(TreeMap<String, Long> months, java.util.Calendar calendar) {
        String month = String.format(java.util.Locale.US, "%04d-%02d",
                calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1);
        long mask = months.containsKey(month) ? months.get(month) : 0L;
        months.put(month, mask | (1L << (calendar.get(java.util.Calendar.DAY_OF_MONTH) - 1)));
    }

    /**
     * Takes a "set": the sections are merged into the camera's tree; a card format empties the card.
     * A 4G/Wi-Fi camera given a network mode goes on that network (Auto: its Wi-Fi when it knows
     * one, else its SIM's) and tells it in its answer (ModeSetting CurrentNetwork).
     */
    synchronized void applySet(JSONObject request) throws JSONException {
        merge(options, request);
        JSONObject wireless = request.optJSONObject("WirelessManager");
        if (wireless != null && wireless.has("NetworkMode") && hasCapability("DualNetwork", false)) {
            String mode = wireless.optString("NetworkMode");
            Object ssid = getOption("WirelessManager", "WifiSsid");
            String current = "Auto".equals(mode) ? (ssid == null || String.valueOf(ssid).isEmpty() ? "Gsm" : "Wifi") : mode;
            setOption("ModeSetting", "CurrentNetwork", current);
            JSONObject told = request.optJSONObject("ModeSetting");
            if (told == null) {
                told = new JSONObject();
                request.put("ModeSetting", told);
            }
            told.put("CurrentNetwork", current);
        }
        JSONObject card = request.optJSONObject("TfcardManager");
        if (card != null && card.optBoolean("Format")) {
            recordings.clear();
            options.getJSONObject("TfcardManager").put("TfCardStatus", "ok");
        }
    }

    private static void merge(JSONObject target, JSONObject source) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.get(key);
            Object current = target.opt(key);
            if (value instanceof JSONObject && current instanceof JSONObject) {
                merge((JSONObject) current, (JSONObject) value);
            } else if (value instanceof JSONArray && current instanceof JSONArray) {
                JSONArray from = (JSONArray) value;
                JSONArray to = (JSONArray) current;
                for (int i = 0; i < from.length(); i++) {
                    Object item = from.get(i);
                    if (item instanceof JSONObject && to.opt(i) instanceof JSONObject) {
                        merge(to.getJSONObject(i), (JSONObject) item);
                    } else {
                        to.put(i, item);
                    }
                }
            } else {
                target.put(key, new JSONTokenCopy(value).copy());
            }
        }
    }

    boolean hasCapability(String key, boolean unknown) {
        Object value = getOption("CapabilitySet", key);
        return value == null ? unknown : Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value));
    }

    // ------------------------------------------------------------------ PTZ and talk

    synchronized void ptz(int channel, int action, int command, int value) {
        ptzCommands.add(new PtzCommand(channel, action, command, value));
        switch (command) {
            case 30:
                presetCalled = presets.containsKey(value) ? value : -1;
                break;
            case 31:
                presets.put(value, channel);
                break;
            case 32:
                presets.remove(value);
                break;
            default:
                break;
        }
    }

    public synchronized List<PtzCommand> getPtzCommands() {
        return new ArrayList<>(ptzCommands);
    }

    /** The preset slots stored on the camera. */
    public synchronized List<Integer> getPresets() {
        return new ArrayList<>(presets.keySet());
    }

    /** The slot of the last preset called that the camera holds, or -1. */
    public synchronized int getPresetCalled() {
        return presetCalled;
    }

    synchronized void setTalking(int channel, boolean on) {
        talking.put(channel, on);
    }

    public synchronized boolean isTalking(int channel) {
        return Boolean.TRUE.equals(talking.get(channel));
    }

    synchronized void setBackup(int channel, Recording recording) {
        if (recording == null) {
            backups.remove(channel);
        } else {
            backups.put(channel, recording);
        }
    }

    /** The recording the channel is sending to the phone (a card download), or null. */
    public synchronized Recording getBackup(int channel) {
        return backups.get(channel);
    }

    synchronized void addTalkAudio(byte[] audio, int length) {
        talkBytes += length;
        talkAudio.write(audio, 0, Math.min(length, audio.length));
    }

    /** Bytes of talk audio the camera received. */
    public synchronized long getTalkBytes() {
        return talkBytes;
    }

    /** The talk audio the camera received, in order, as the packets carried it (G.711 A-law). */
    public synchronized byte[] getTalkAudio() {
        return talkAudio.toByteArray();
    }

    /**
     * A chunk of a file sent over the virtual channel, in order (the camera asks for none again):
     * chunk 0 starts the file anew.
     */
    synchronized void addFileChunk(int index, byte[] chunk, int length) {
        if (index == 0) {
            file.reset();
        }
        file.write(chunk, 0, Math.min(length, chunk.length));
    }

    /** The last file the camera received over the virtual channel (an alarm tone), its bytes in order. */
    public synchronized byte[] getFile() {
        return file.toByteArray();
    }

    synchronized void tookSet(int channel, JSONObject ipcam) {
        channelSets.computeIfAbsent(channel, k -> new ArrayList<>()).add(ipcam.toString());
    }

    /**
     * The sets the camera took on each channel tag, in order, as JSON text: a multi-channel device
     * (a gateway, an NVR) takes a channel's settings on that channel's tag.
     */
    public synchronized TreeMap<Integer, List<String>> getChannelSets() {
        TreeMap<Integer, List<String>> copy = new TreeMap<>();
        for (java.util.Map.Entry<Integer, List<String>> entry : channelSets.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    /** Deep copy of a JSON value, so the app and the camera never share a tree. */
    private static final class JSONTokenCopy {
        private final Object value;

        JSONTokenCopy(Object value) {
            this.value = value;
        }

        Object copy() throws JSONException {
            if (value instanceof JSONObject) {
                return new JSONObject(value.toString());
            }
            if (value instanceof JSONArray) {
                return new JSONArray(value.toString());
            }
            return value;
        }
    }
}
