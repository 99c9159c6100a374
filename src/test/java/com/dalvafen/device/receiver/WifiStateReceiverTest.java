package com.dalvafen.device.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.receiver.wifi.WifiStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi broadcasts the setup tasks listen to: WifiEventReceiver hands them to a
 * WifiStateReceiver, which reports them only while registered and tells a wrong Wi-Fi password
 * apart.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStateReceiverTest {

    private final List<String> events = new ArrayList<>();

    private final class Listener extends WifiStateReceiver {
        Listener(Context context) {
            super(context);
        }

        @Override
        public void onNetworkStateChanged(Intent intent, NetworkInfo info) {
            events.add("network");
        }

        @Override
        public void onWifiConnected(Intent intent, NetworkInfo info) {
            events.add("connected:" + info.isConnected());
        }

        @Override
        public void onErrorAuthenticating() {
            events.add("auth");
        }
    }

    @Test
    public void reportsOnlyWhileRegisteredAndTellsAWrongPassword() {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener(app);
        WifiEventReceiver receiver = new WifiEventReceiver();
        receiver.setStateListener(listener);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Intent network = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected);
        Intent wrongPassword = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);

        receiver.onReceive(app, network);
        assertEquals(0, events.size());

        listener.register();
        receiver.onReceive(app, network);
        receiver.onReceive(app, wrongPassword);
        assertEquals(List.of("network", "connected:true", "auth"), events);

        listener.unregister();
        receiver.onReceive(app, network);
        assertEquals(3, events.size());
    }
}
