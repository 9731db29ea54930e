// Stand-in for Google Play services' analytics Tracker, which cannot run here: writes each hit,
// with the screen name set, to android.util.Log; nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", trackingId + " screen=" + screenName + " " + hit);
    }
}
