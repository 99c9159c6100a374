package com.app.jagles.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the camera SDK's native P2P connector (see ShadowJAConnectorV2): the
 * cameras it can reach and the demo videos it can play. A test adds them with add/addVideo; the
 * start can load them from a JSON file (load) of the form
 * [{"deviceId","password","user","online","options":{IPCam tree},
 *   "recordings":[{"channel","start","end","type"}]}].
 */
public final class StandInCameras {

    private static final Map<String, StandInCamera> CAMERAS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> VIDEOS = new ConcurrentHashMap<>();

    private StandInCameras() {
    }

    /** Adds (or replaces) a camera reachable by this id, which accepts this password. */
    public static StandInCamera add(String deviceId, String password) {
        StandInCamera camera = new StandInCamera(deviceId, password);
        CAMERAS.put(deviceId, camera);
        return camera;
    }

    public static StandInCamera get(String deviceId) {
        return deviceId == null ? null : CAMERAS.get(deviceId);
    }

    /** Adds a demo video the media player can play by this address. */
    public static void addVideo(String url) {
        VIDEOS.put(url, Boolean.TRUE);
    }

    static boolean hasVideo(String url) {
        return url != null && (VIDEOS.containsKey(url) || new File(url).isFile());
    }

    public static void clear() {
        CAMERAS.clear();
        VIDEOS.clear();
    }

    public static void load(File file) throws IOException {
        try {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                StandInCamera camera = add(entry.getString("deviceId"), entry.optString("password", ""));
                camera.setUser(entry.optString("user", "admin"));
                camera.setOnline(entry.optBoolean("online", true));
                JSONObject options = entry.optJSONObject("options");
                if (options != null) {
                    camera.applySet(options);
                }
                JSONArray recordings = entry.optJSONArray("recordings");
                for (int j = 0; recordings != null && j < recordings.length(); j++) {
                    JSONObject recording = recordings.getJSONObject(j);
                    camera.addRecording(recording.optInt("channel"), recording.getInt("start"),
                            recording.getInt("end"), recording.optInt("type"));
                }
            }
        } catch (JSONException e) {
            throw new IOException("Bad camera list " + file, e);
        }
    }
}
