package com.bravora.commonutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Network state of the phone (connected, Wi-Fi or mobile, generation), the Wi-Fi it is joined to,
 * joining a device's or the user's Wi-Fi while adding a device, binding the process to it, and
 * traffic counters.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;

    private static ConnectivityManager.NetworkCallback listeningCallback;

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = connectivity(context);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ---- connection state ----

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean checkNetwork(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected(Context context) {
        return isMobileNetwork(context);
    }

    public static boolean isMobileData(Context context) {
        return isMobileNetwork(context);
    }

    /**
     * True when Wi-Fi is switched off, so the phone can't join any Wi-Fi.
     */
    public static boolean isWifiUnconnected(Context context) {
        WifiManager manager = wifi(context);
        return manager == null || !manager.isWifiEnabled();
    }

    /**
     * True when Wi-Fi is on but the phone is not joined to a Wi-Fi.
     */
    public static boolean isWifiDisconnected(Context context) {
        return !isWifiUnconnected(context) && getWifiInfo(context) == null;
    }

    /**
     * True when the phone is joined to a device's own hotspot (an SSID starting with "IPC"), where
     * the internet can't be reached.
     */
    public static boolean isWifiDirect(Context context) {
        String[] info = getWifiInfo(context);
        return info != null && info[0].startsWith("IPC");
    }

    /**
     * True when the phone is joined to a Wi-Fi that has no internet, such as a device's hotspot.
     */
    public static boolean isHotspotConnected(Context context) {
        if (getWifiInfo(context) == null) {
            return false;
        }
        ConnectivityManager cm = connectivity(context);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 to 5 the mobile generation.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_3G;
        }
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * The phone's IPv4 address on its active network, "" when it has none.
     */
    public static String getNetworkIp(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        WifiManager manager = wifi(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "02:00:00:00:00:00" : info.getMacAddress();
    }

    // ---- the joined Wi-Fi ----

    private static String stripQuotes(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The Wi-Fi the phone is joined to: {SSID without quotes, BSSID, IPv4 address}; null when it
     * is joined to none. Without location access the SSID reads "<unknown ssid>".
     */
    public static String[] getWifiInfo(Context context) {
        if (!isWifi(context)) {
            return null;
        }
        WifiManager manager = wifi(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1 && info.getSSID() == null) {
            return null;
        }
        return new String[]{stripQuotes(info.getSSID()), info.getBSSID(), intToIp(info.getIpAddress())};
    }

    public static Object[] getConnectedWifi(Context context) {
        return getWifiInfo(context);
    }

    public static Object[] getConnectedWifiInfo(Context context) {
        return getWifiInfo(context);
    }

    public static Object[] getCurrentWifiInfo(Context context) {
        return getWifiInfo(context);
    }

    public static Object[] getNetInfo(Context context) {
        return getWifiInfo(context);
    }

    private static String intToIp(int ip) {
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /**
     * The address of the device whose hotspot the phone is joined to (the Wi-Fi's gateway), as
     * {address}; null when the phone is on no Wi-Fi.
     */
    public static String[] getLocalEseeIds(Context context) {
        if (getWifiInfo(context) == null) {
            return null;
        }
        DhcpInfo dhcp = wifi(context).getDhcpInfo();
        if (dhcp == null || dhcp.gateway == 0) {
            return null;
        }
        return new String[]{intToIp(dhcp.gateway)};
    }

    public static String[] getConnectedDeviceInfo(Context context) {
        return getLocalEseeIds(context);
    }

    /**
     * True when two SSIDs name the same Wi-Fi, quotes aside.
     */
    public static boolean isSameSsid(String ssid1, String ssid2) {
        if (ssid1 == null || ssid2 == null) {
            return false;
        }
        return stripQuotes(ssid1).equals(stripQuotes(ssid2));
    }

    /**
     * 1 when the phone is joined to the SSID, 2 when it is joined to another Wi-Fi, 0 when to none.
     */
    public static int getConnectStatus(Context context, String ssid) {
        String[] info = getWifiInfo(context);
        if (info == null) {
            return 0;
        }
        return isSameSsid(info[0], ssid) ? 1 : 2;
    }

    // ---- joining a Wi-Fi ----

    /**
     * Joins the Wi-Fi through the saved configurations. Returns 0 when the request was made, -1
     * when Wi-Fi is off, 1 when it can't be enabled, 2 when the configuration can't be written,
     * 3 when the system refused the request.
     */
    @SuppressWarnings("deprecation")
    public static int connectWifi(Context context, String ssid, String bssid, String capabilities, String password,
                                  boolean bindProcess, boolean receiverEnabled) {
        WifiManager manager = wifi(context);
        if (manager == null) {
            return 2;
        }
        if (!manager.isWifiEnabled()) {
            if (!manager.setWifiEnabled(true)) {
                return -1;
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + stripQuotes(ssid) + "\"";
        if (!TextUtils.isEmpty(bssid)) {
            config.BSSID = bssid;
        }
        String caps = capabilities == null ? "" : capabilities;
        if (TextUtils.isEmpty(password) && !caps.contains("WPA") && !caps.contains("WEP")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (caps.contains("WEP")) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = manager.addNetwork(config);
        if (networkId == -1) {
            return 1;
        }
        if (!manager.enableNetwork(networkId, true)) {
            return 3;
        }
        if (bindProcess) {
            bindProcessWhenJoined(context, networkId);
        }
        return 0;
    }

    /**
     * Binds the process to the Wi-Fi with the networkId once the phone has joined it.
     */
    private static void bindProcessWhenJoined(Context context, final int networkId) {
        final Context app = context.getApplicationContext();
        stopListening(app);
        listeningCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                WifiInfo info = wifi(app).getConnectionInfo();
                if (info != null && info.getNetworkId() == networkId) {
                    connectivity(app).bindProcessToNetwork(network);
                    if (listeningCallback == this) {
                        stopListening(app);
                    }
                }
            }
        };
        connectivity(app).registerNetworkCallback(new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), listeningCallback);
    }

    /**
     * Asks the system (Android 10 and later) for the Wi-Fi, reporting it to the callback; the
     * request lapses after timeoutMs. Returns 0 when the request was made, -1 below Android 10.
     */
    public static int connectWifi(Context context, String ssid, String password,
                                  ConnectivityManager.NetworkCallback callback, int timeoutMs, boolean bindProcess) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return -1;
        }
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(stripQuotes(ssid));
        if (!TextUtils.isEmpty(password)) {
            builder.setWpa2Passphrase(password);
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(builder.build())
                .build();
        connectivity(context).requestNetwork(request, callback, timeoutMs);
        return 0;
    }

    public static void unregisterNetworkCallback(Context context, ConnectivityManager.NetworkCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            connectivity(context).unregisterNetworkCallback(callback);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the process's traffic through the Wi-Fi even when it has no internet (a device's
     * hotspot).
     */
    public static void bindProcessToWifi(Context context) {
        ConnectivityManager cm = connectivity(context);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }

    /**
     * Binds the process to the network (Android 10 and later), or to the default network when
     * network is null.
     */
    public static void bindNetworkAfterQ(Context context, Network network) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivity(context).bindProcessToNetwork(network);
        }
    }

    public static void resetProcessNetwork(Context context) {
        connectivity(context).bindProcessToNetwork(null);
    }

    public static void resetWifiConnection(Context context) {
        resetProcessNetwork(context);
    }

    /**
     * Forgets the Wi-Fi the phone joined for a device's hotspot, so it returns to the user's one.
     */
    @SuppressWarnings("deprecation")
    public static void clearWifiCache(Context context) {
        WifiManager manager = wifi(context);
        String[] info = getWifiInfo(context);
        if (manager == null || info == null) {
            return;
        }
        List<WifiConfiguration> configs = manager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration config : configs) {
            if (isSameSsid(config.SSID, info[0]) && info[0].startsWith("IPC")) {
                manager.removeNetwork(config.networkId);
            }
        }
    }

    // ---- listening and traffic ----

    public static boolean isListening() {
        return listeningCallback != null;
    }

    public static void stopListening(Context context) {
        if (listeningCallback != null) {
            unregisterNetworkCallback(context, listeningCallback);
            listeningCallback = null;
        }
    }

    public static long getMobileTotalBytes(Context context) {
        long rx = TrafficStats.getMobileRxBytes();
        long tx = TrafficStats.getMobileTxBytes();
        return rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED ? 0 : rx + tx;
    }

    /**
     * Bytes the app has received so far.
     */
    public static long getTrafficBytes(Context context) {
        long rx = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        return rx == TrafficStats.UNSUPPORTED ? 0 : rx;
    }

    public static long getTotalTraffic(Context context) {
        return getTrafficBytes(context);
    }
}
