/*
 * Keys for AnalyticsConfig.getTracker; each constant maps to one cached tracker.
 */
package com.zensarix.pokerrun.util;

/**
 * The analytics trackers of the app.
 */
public enum TrackerId {
    APP_TRACKER
}
