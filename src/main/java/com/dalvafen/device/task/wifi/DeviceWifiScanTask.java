/*
 * Discovers a device's Wi-Fi access points by multicast. prepare takes a device key, an
 * auto-enable flag and an optional send interval. onStart makes sure Wi-Fi is on, starts a
 * WifiCommandSender with this task as its callback, and launches a worker thread that keeps
 * resending a request built from the key. Each reply reaches onMultiCastCallback, which parses its
 * result object into DeviceWifiResult, decodes the SSIDs, drops those that TokenUtils.isValidCode
 * accepts, and completes once any remain. The sender field is shared by the worker thread, the
 * callback and onStop/cancel, which null it.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.gson.JsonSyntaxException;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceWifiResult;
import com.dalvafen.device.receiver.wifi.WifiCommandSender;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.app.jagles.activity.utils.protocol.RequestBuilder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceWifiScanTask extends DeviceTask implements WifiCommandSender.MultiCastCallback {

    private WifiManager wifiManager;
    private String deviceKey;
    private WifiCommandSender wifiEventReceiver;
    private boolean autoEnableWifi;
    /**
     * The default is 5000 ms between discovery sends; a third param to prepare replaces it.
     */
    private int sendIntervalMs = 5 * 1000;

    public DeviceWifiScanTask(Context context, DeviceSetupTag dev, int id) {
        super(context, dev, id);
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        requestTimeoutNow(null, false);
    }

    @Override
    protected boolean prepare(Object... params) {
        // The sender is created once and kept across prepares until onStop or cancel nulls it.
        if (wifiEventReceiver == null) {
            wifiEventReceiver = new WifiCommandSender(context.getApplicationContext());
        }
        try {
            deviceKey = (String) params[0];
            // If params[1] is missing or not a Boolean, the exception comes after deviceKey is
            // set. prepare still succeeds, and autoEnableWifi keeps its previous value.
            autoEnableWifi = (Boolean) params[1];
            if (params.length > 2) {
                sendIntervalMs = (Integer) params[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceKey != null;
    }

    private void checkWifiAndDiscover() {
        // When Wi-Fi is off, autoEnableWifi decides the path. With it set, the task tries to turn
        // Wi-Fi on and fails with a null error if that call returns false. Without it, the task
        // fails with -22. No discovery is sent after either failure.
        if (!wifiManager.isWifiEnabled()) {
            if (autoEnableWifi) {
                boolean result = wifiManager.setWifiEnabled(true);
                if (!result) {
                    requestError(null);
                    return;
                }
            } else {
                requestError(-22);
                return;
            }
        }
        sendDiscoverProtocol();
    }

    private void sendDiscoverProtocol() {
        // The sender is started only once; later starts reuse the running one.
        if (!wifiEventReceiver.isStarted()) {
            wifiEventReceiver.start(this, false, true);
        }
        // Built once per start from deviceKey; every loop pass resends this same message.
        String msg = RequestBuilder.buildRequest(107, deviceKey, 1994);
        DeviceLog.debug("MyTaskGetWifiFromDev", "sendDiscoverProtocol: --> msg = " + msg);
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps sending every sendIntervalMs until mIsRunning clears or the thread is
                // interrupted. Sends are skipped while wifiEventReceiver is null, because onStop
                // or cancel() nulls it from another thread.
                while (mIsRunning) {
                    DeviceLog.debug("MyTaskGetWifiFromDev", "sendDiscoverProtocol sending ", true);
                    if (wifiEventReceiver != null) {
                        wifiEventReceiver.send(msg, 12306);
                    }
                    try {
                        Thread.sleep(sendIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        workerThread.start();
    }

    @Override
    protected void onStart() {
        checkWifiAndDiscover();
    }

    @Override
    protected void onStop() {
        // Stops and drops the sender; the worker loop then skips its sends until mIsRunning
        // clears.
        if (wifiEventReceiver != null) {
            wifiEventReceiver.stop();
            wifiEventReceiver = null;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (wifiEventReceiver != null) {
            wifiEventReceiver.stop();
            wifiEventReceiver = null;
        }
    }

    @Override
    public boolean onMultiCastCallback(String value) {
        // Returns true once the task has stopped. Otherwise it returns true only when a non-empty
        // list was delivered.
        if (!mIsRunning) {
            return true;
        }
        DeviceLog.debug("MyTaskGetWifiFromDev", "OnMultiCastCallBack: value = " + value, false);
        DeviceWifiResult wifiResult = null;
        try {
            JSONObject object = new JSONObject(value);
            DeviceLog.debug("MyTaskGetWifiFromDev", "onMultiCastCallback: ready to parse 1");
            String json = object.getJSONObject("result").toString();
            DeviceLog.debug("MyTaskGetWifiFromDev", "onMultiCastCallback: ready to parse 2");
            wifiResult = JsonUtils.getGson().fromJson(json, DeviceWifiResult.class);
            DeviceLog.debug("MyTaskGetWifiFromDev", "onMultiCastCallback: ready to parse 3");
        } catch (JSONException | JsonSyntaxException e) {
        }
        // Malformed JSON or a missing result object leaves wifiResult null, so the method returns
        // false here.
        if (wifiResult == null || wifiResult.getAPs() == null || wifiResult.getAPs().isEmpty()) {
            return false;
        }
        DeviceLog.debug("MyTaskGetWifiFromDev", "onMultiCastCallback: ready to parse 4");
        // mIsRunning is checked again inside the lock because it may have changed while parsing
        // ran outside it.
        synchronized (this) {
            if (!mIsRunning) {
                return false;
            }
            // 解码 SSID，并移除无效的条目
            Iterator<APHotShotInfo> iterator = wifiResult.getAPs().iterator();
            while (iterator.hasNext()) {
                APHotShotInfo element = iterator.next();
                String ssid = EncryptionUtil.decode(element.getSsid());
                DeviceLog.debug("MyTaskGetWifiFromDev", "onMultiCastCallback: ssid = " + ssid);
                if(TokenUtils.isValidCode(ssid)){
                    iterator.remove();
                } else {
                    element.setSsid(ssid);
                }
            }
            // Example: of three APs, if one is accepted by isValidCode, two remain, the task
            // completes with those two, and the method returns true. If all three are removed, it
            // returns false and waits for another reply.
            if (!wifiResult.getAPs().isEmpty()) {
                requestComplete(wifiResult.getAPs(), true);
            }
            return !wifiResult.getAPs().isEmpty();
        }
    }

}
