package com.bravora.commonutils.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The phone's location service: whether it is on, telling a listener when it is switched, and
 * GPS updates for a listener.
 */
public class LocationUtils {

    public interface LocationServiceListener {
        void onLocationServiceChanged();
    }

    private final Context context;
    private BroadcastReceiver receiver;

    public LocationUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationServiceEnabled(Context context) {
        return isLocationEnabled(context);
    }

    /**
     * Tells the listener each time the location service is switched on or off, until unregister.
     */
    public void register(final LocationServiceListener listener) {
        unregister();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onLocationServiceChanged();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * GPS updates (every second, any distance) for the listener; the app must hold the location
     * permission.
     */
    @SuppressLint("MissingPermission")
    public void addListener(LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
        }
    }

    public void removeListener(LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }
}
