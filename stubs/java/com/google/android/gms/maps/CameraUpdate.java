// Stand-in for Google Play services' CameraUpdate, which cannot run here: keeps what the camera
// was asked to do (a target and zoom, bounds with padding, or a zoom alone).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /**
     * Unlike the opaque Play services CameraUpdate, this one keeps its request readable through
     * getters.
     */
    private final LatLng target;
    private final LatLngBounds bounds;
    private final int padding;
    private final float zoom;

    CameraUpdate(LatLng target, LatLngBounds bounds, int padding, float zoom) {
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
        this.zoom = zoom;
    }

    /** The point to centre on, or null. */
    public LatLng getTarget() {
        return target;
    }

    /** The bounds to show, or null. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }

    /** The zoom level, or NaN when the update sets none. */
    public float getZoom() {
        return zoom;
    }
}
