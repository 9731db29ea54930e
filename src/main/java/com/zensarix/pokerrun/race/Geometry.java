/*
 * Holds a location and its location_type as read from JSON. parse registers LatLngDeserializer so
 * that a lat/lng object becomes a LatLng, and PlaceParser reads the same shape when it is nested.
 */
package com.zensarix.pokerrun.race;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geometry {

    @Expose(serialize = true)
    @SerializedName("location")
    LatLng location;

    public LatLng getLocation() {
        return location;
    }

    public String getLocationType() {
        return locationType;
    }

    @Expose(serialize = true)
    @SerializedName("location_type")
    String locationType;

    /**
     * Only the two exposed fields are filled; a location the adapter cannot read stays null.
     */
    public static Geometry parse(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeAdapter(LatLng.class, new LatLngDeserializer());
        Gson gson = gsonBuilder.create();

        Geometry p = gson.fromJson(json, Geometry.class);

        return p;
    }
}
