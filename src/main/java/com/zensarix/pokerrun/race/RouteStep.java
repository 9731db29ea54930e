/*
 * Holds one step of a route leg: distance, duration, travel mode, start and end location, a
 * polyline string, a maneuver and HTML instructions.
 */
package com.zensarix.pokerrun.race;

import android.text.Html;

import com.google.android.gms.maps.model.LatLng;

public class RouteStep {
    private Measurement distance;
    private String instructions;
    private Measurement duration;
    private String travelMode;
    private LatLng startLocation;
    private LatLng endLocation;
    private String polyline;
    private String maneuver;

    public Measurement getDistance() {
        return distance;
    }

    public void setDistance(Measurement distance) {
        this.distance = distance;
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * Instructions are not stored as given. Html.fromHtml parses them into styled text and
     * Html.toHtml renders that back, so getInstructions returns Android's own HTML form, with
     * unsupported tags dropped and the text wrapped in its paragraph markup.
     */
    public void setInstructions(String instructions) {
        this.instructions = Html.toHtml(Html.fromHtml(instructions));
    }

    public Measurement getDuration() {
        return duration;
    }

    public void setDuration(Measurement duration) {
        this.duration = duration;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LatLng endLocation) {
        this.endLocation = endLocation;
    }

    public LatLng getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(LatLng startLocation) {
        this.startLocation = startLocation;
    }

    public String getPolyline() {
        return polyline;
    }

    /**
     * Stored exactly as given, with no decoding.
     */
    public void setPolyline(String polyline) {
        this.polyline = polyline;

    }

    public void setManeuver(String maneuver) {
        this.maneuver = maneuver;
    }
}
