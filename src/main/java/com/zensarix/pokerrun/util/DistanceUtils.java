/*
 * Turns the straight-line distance from the current location to a checkpoint into a label, taking
 * the metres from GeoUtils.
 */
package com.zensarix.pokerrun.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.zensarix.pokerrun.race.Checkpoint;

import java.util.Locale;

public class DistanceUtils {
    private static final double METRES_PER_MILE = 1609.344;

    /**
     * The distance from the current location to the checkpoint, in km or miles; empty while no
     * fix is known (the location is 0,0).
     */
    public static String getDistanceText(Checkpoint checkpoint, LatLng current, boolean metric, Context context) {
        // An exact 0,0 is treated as no fix, so a real position there also gives an empty label.
        if (current.latitude == 0 && current.longitude == 0) {
            return "";
        }
        double metres = GeoUtils.distance(current.latitude, current.longitude,
                checkpoint.getLatitude(), checkpoint.getLongitude());
        // Locale.US keeps a dot as the decimal separator. For example, 2414 m gives "2.41 km", or
        // "1.50 mi" after dividing by 1609.344.
        return metric ? String.format(Locale.US, "%.2f km", metres / 1000)
                : String.format(Locale.US, "%.2f mi", metres / METRES_PER_MILE);
    }
}
