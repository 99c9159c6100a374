/*
 * Turns device credentials and a payload into a protocol string and passes it, with the device
 * serial and num, to JAConnector.sendDeviceData. Two methods build the string through
 * RequestBuilder and three through ProtocolCommandBuilder, each with its own fixed code. None of
 * them returns a result.
 */
package com.app.jagles.helper.remote;

import android.util.Log;

import com.app.jagles.activity.utils.protocol.ProtocolCommandBuilder;
import com.app.jagles.activity.utils.protocol.RequestBuilder;
import com.app.jagles.connect.JAConnector;

public class RemoteHelper {

    /**
     * sendDeviceControl below is the same apart from using code 117 instead of 103.
     */
    public static void sendDeviceSetting(String serial, int num, String user, String password,
                                                String data) {
        String request = RequestBuilder.buildRequest(103,
                user, password, data);
        JAConnector.sendDeviceData(serial, num, request);
    }

    public static void sendDeviceControl(String serial, int num, String user, String password, String data) {
        String request = RequestBuilder.buildRequest(117, user, password, data);
        JAConnector.sendDeviceData(serial, num, request);
    }

    /**
     * Item id, name and value go to the builder as separate fields; sendDeviceConfigExtra passes
     * an extra field in place of the name, under code 211.
     */
    public static void sendDeviceConfig(String serial, int num, String user, String password,
                                                String itemId, String itemName, String itemValue) {
        String command = ProtocolCommandBuilder.buildCommand(207,
                user, password, itemId, itemName, itemValue);
        JAConnector.sendDeviceData(serial, num, command);
    }

    public static void setAppPassword(String serial, int num, String user, String password,
                                             String oldPwd, String newPwd) {
        // The login password and both the old and new values are embedded in this command string.
        String command = ProtocolCommandBuilder.buildCommand(210,
                user, password, oldPwd, newPwd);
        // 命令中含有密码，不写入日志
        Log.i("RemoteHelper","setDeviceAPPwd: -------->");
        JAConnector.sendDeviceData(serial, num, command);
    }

    public static void sendDeviceConfigExtra(String serial, int num, String user, String password,
                                             String itemId, String itemValue, String extra) {
        String command = ProtocolCommandBuilder.buildCommand(211,
                user, password, itemId, itemValue, extra);
        JAConnector.sendDeviceData(serial, num, command);
    }
}
