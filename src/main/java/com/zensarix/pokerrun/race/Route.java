/*
 * Collects a route in memory: a name, the points to draw and its legs, filled by addPoint and
 * addLeg. Nothing here reads or writes JSON.
 */
package com.zensarix.pokerrun.race;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Route {


    private String name;
    private ArrayList<LatLng> points = new ArrayList<LatLng>();
    private ArrayList<RouteLeg> legs = new ArrayList<RouteLeg>();

    public ArrayList<LatLng> getPoints() {
        return points;
    }

    public void addPoint(LatLng p) {
        points.add(p);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given list itself, so later addPoint calls write into the caller's list; passing
     * null makes addPoint throw NullPointerException.
     */
    public void setPoints(ArrayList<LatLng> points) {
        this.points = points;
    }

    public ArrayList<RouteLeg> getLegs() {
        return legs;
    }

    public void setLegs(ArrayList<RouteLeg> legs) {
        this.legs = legs;
    }

    public void addLeg(RouteLeg leg) {
        legs.add(leg);
    }

}
