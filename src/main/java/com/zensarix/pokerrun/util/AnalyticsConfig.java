/*
 * Application subclass that creates analytics trackers lazily and caches one per TrackerId.
 * getTracker is synchronized, so two threads asking for the same id at once share one tracker.
 * Every tracker is built from the same global_tracker configuration.
 */
package com.zensarix.pokerrun.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zensarix.pokerrun.app.R;

import java.util.HashMap;

/**
 * The application: it keeps one analytics tracker per TrackerId.
 */
public class AnalyticsConfig extends Application {
    private final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    public synchronized Tracker getTracker(TrackerId id) {
        Tracker tracker = trackers.get(id);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            trackers.put(id, tracker);
        }
        return tracker;
    }
}
