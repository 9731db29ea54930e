/*
 * Answers connectivity and GPS questions through system services looked up on each call, so each
 * answer reflects the device's current state.
 */
package com.zensarix.pokerrun.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online and whether GPS is on.
 */
public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null and therefore false.
        return network != null && network.isConnected();
    }

    public boolean isConnected() {
        // Gives the same answer as isNetworkAvailable.
        return isNetworkAvailable();
    }

    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network-based location does not count.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
