package com.app.jagles.activity.utils.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "set" commands that carry their own values, in the form of RequestBuilder's requests:
 * the values come first and the device user and password last, for the Authorization block.
 * 207 sets one item (id, name, value), 210 sets the password of the device's hotspot and 211 the
 * network the device joins (ssid, password, extra).
 */
public final class ProtocolCommandBuilder {

    private ProtocolCommandBuilder() {
    }

    public static String buildCommand(int code, String... args) {
        try {
            int valueCount = args.length - 2;
            JSONObject ipcam = new JSONObject();
            switch (code) {
                case 207:
                    ipcam.put("ConfigItem", new JSONObject()
                            .put("id", arg(args, 0, valueCount))
                            .put("name", arg(args, 1, valueCount))
                            .put("value", arg(args, 2, valueCount)));
                    break;
                case 210:
                    ipcam.put("WirelessManager", new JSONObject()
                            .put("ApPassword", arg(args, 0, valueCount)));
                    break;
                case 211:
                    ipcam.put("WirelessManager", new JSONObject()
                            .put("WirelessStation", new JSONObject()
                                    .put("ssid", arg(args, 0, valueCount))
                                    .put("password", arg(args, 1, valueCount))
                                    .put("extra", arg(args, 2, valueCount))));
                    break;
                default:
                    return "";
            }
            JSONObject auth = new JSONObject()
                    .put("Verify", "")
                    .put("username", valueCount >= 0 ? nonNull(args[valueCount]) : "")
                    .put("password", valueCount >= 0 ? nonNull(args[valueCount + 1]) : "");
            return new JSONObject()
                    .put("Version", "1.0.0")
                    .put("Method", "set")
                    .put("IPCam", ipcam)
                    .put("Authorization", auth)
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String arg(String[] args, int index, int valueCount) {
        return index < valueCount ? nonNull(args[index]) : "";
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
