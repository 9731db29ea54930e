/*
 * Returns the distance in metres between two latitude/longitude points as computed by Android's
 * Location.distanceBetween, which writes it into the first slot of the results array.
 */
package com.zensarix.pokerrun.util;

import android.location.Location;

public class GeoUtils {

    /**
     * Distance between two points in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
