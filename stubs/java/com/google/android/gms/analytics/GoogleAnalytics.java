// Stand-in for Google Play services' analytics entry point (GoogleAnalytics), which cannot run
// here: activity reports go to android.util.Log, and newTracker gives a Tracker that sends
// nothing anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void reportActivityStart(Activity activity) {
        Log.d("GoogleAnalytics", "start " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d("GoogleAnalytics", "stop " + activity.getClass().getSimpleName());
    }

    /** A tracker for a tracker configuration resource (R.xml.*). */
    public Tracker newTracker(int configResId) {
        // The resource is not read; its number serves as the tracking id the library would read
        // from the XML.
        return new Tracker(String.valueOf(configResId));
    }
}
