package com.dalvafen.device.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import com.app.jagles.activity.utils.protocol.RequestBuilder;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.receiver.wifi.WifiCommandSender;
import com.dalvafen.device.task.wifi.SearchDeviceTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 局域网持续搜索设备（摄像机、NVR、旧版 NVR）：setScanning(true) 后每 2 秒组播一次 discovery，暂停时不发送。
 * 观察者收到的是全部已发现设备（HashMap，设备 ID -> 应答），Wi-Fi 未打开时收到 -7。
 */
public class LanScanService extends Service implements WifiCommandSender.MultiCastCallback {

    private static final int SEND_INTERVAL_MS = 2000;

    private final LanBinder binder = new LanBinder();
    private final Map<String, MultiCastResponseInfo> multiCastDevices = new HashMap<>();
    private final Map<String, NVRResponseInfo> nvrDevices = new HashMap<>();
    private final Map<String, OldNVRResponseInfo> oldNvrDevices = new HashMap<>();
    private final ScanNotifier notifier = new ScanNotifier();
    private WifiCommandSender sender;
    private Thread sendThread;
    private volatile boolean scanning;
    private volatile boolean paused;

    public class LanBinder extends Binder {
        public LanScanService getService() {
            return LanScanService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        setScanning(false);
        notifier.deleteObservers();
        super.onDestroy();
    }

    public void addScanObserver(Observer observer) {
        notifier.addObserver(observer);
    }

    public void removeScanObserver(Observer observer) {
        notifier.deleteObserver(observer);
    }

    public boolean isScanning() {
        return scanning;
    }

    public synchronized void setScanning(boolean scanning) {
        if (this.scanning == scanning) {
            return;
        }
        if (!scanning) {
            this.scanning = false;
            if (sendThread != null) {
                sendThread.interrupt();
                sendThread = null;
            }
            if (sender != null) {
                sender.stop();
                sender = null;
            }
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            notifier.notifyChanged(-7);
            return;
        }
        this.scanning = true;
        sender = new WifiCommandSender(getApplicationContext());
        sender.start(this, false, true);
        final WifiCommandSender current = sender;
        final String msg = RequestBuilder.buildRequest(100, (int) (System.currentTimeMillis() % 100000));
        sendThread = new Thread(() -> {
            while (this.scanning && !Thread.currentThread().isInterrupted()) {
                if (!paused) {
                    current.send(msg, SearchDeviceTask.lanPort());
                }
                try {
                    Thread.sleep(SEND_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "LanScanService");
        sendThread.start();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 暂停时不再发送搜索，也不通知观察者
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Map<String, MultiCastResponseInfo> getMultiCastDevices() {
        synchronized (multiCastDevices) {
            return new HashMap<>(multiCastDevices);
        }
    }

    public Map<String, NVRResponseInfo> getNvrDevices() {
        synchronized (multiCastDevices) {
            return new HashMap<>(nvrDevices);
        }
    }

    public Map<String, OldNVRResponseInfo> getOldNvrDevices() {
        synchronized (multiCastDevices) {
            return new HashMap<>(oldNvrDevices);
        }
    }

    @Override
    public boolean onMultiCastCallback(String value) {
        if (!scanning || paused) {
            return false;
        }
        Object response = SearchDeviceTask.parseResponse(value);
        if (response == null) {
            return false;
        }
        HashMap<String, Object> all = new HashMap<>();
        synchronized (multiCastDevices) {
            boolean added;
            if (response instanceof MultiCastResponseInfo) {
                MultiCastResponseInfo info = (MultiCastResponseInfo) response;
                added = multiCastDevices.put(info.getDeviceID(), info) == null;
            } else if (response instanceof OldNVRResponseInfo) {
                OldNVRResponseInfo info = (OldNVRResponseInfo) response;
                added = oldNvrDevices.put(info.getEseeid(), info) == null;
            } else {
                NVRResponseInfo info = (NVRResponseInfo) response;
                added = nvrDevices.put(info.getEseeid(), info) == null;
            }
            if (!added) {
                return true;
            }
            all.putAll(multiCastDevices);
            all.putAll(nvrDevices);
            all.putAll(oldNvrDevices);
        }
        notifier.notifyChanged(all);
        return true;
    }

    private static class ScanNotifier extends Observable {
        void notifyChanged(Object arg) {
            setChanged();
            notifyObservers(arg);
        }
    }
}
