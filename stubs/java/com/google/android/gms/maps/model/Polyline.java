// Stand-in for Google Play services' Polyline, which cannot run here: a line that GoogleMap's
// addPolyline made from its options; remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final PolylineOptions options;

    /** Made by GoogleMap.addPolyline; owner is the map's polyline list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        // Keeps the options object, so later edits to it show through, unlike Play services.
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void remove() {
        owner.remove(this);
    }
}
