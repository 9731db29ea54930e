/*
 * Holds one leg of a Route: its distance and duration as Measurement values, the start and end
 * address and location, and the steps added in order with addStep.
 */
package com.zensarix.pokerrun.race;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RouteLeg {
    /**
     * Fields are package-private, so other classes in this package may set them without going
     * through the setters.
     */
    Measurement distance;
    Measurement duration;
    String startAddress;
    LatLng startLocation;
    String endAddress;
    LatLng endLocation;

    /**
     * Starts empty and has no setter, so steps can only be added. getSteps returns this live list,
     * and changes made through it change the leg.
     */
    ArrayList<RouteStep> steps = new ArrayList<RouteStep>();

    public Measurement getDistance() {
        return distance;
    }

    public void setDistance(Measurement distance) {
        this.distance = distance;
    }

    public Measurement getDuration() {
        return duration;
    }

    public void setDuration(Measurement duration) {
        this.duration = duration;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public LatLng getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(LatLng startLocation) {
        this.startLocation = startLocation;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public ArrayList<RouteStep> getSteps() {
        return steps;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LatLng endLocation) {
        this.endLocation = endLocation;
    }

    public void addStep(RouteStep step) {
        steps.add(step);
    }
}
