/*
 * Reads one place from JSON: its formatted_address and a nested geometry.
 */
package com.zensarix.pokerrun.race;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceParser {


    public String getFormattedAddress() {
        return formattedAddress;
    }

    @Expose(serialize = true)
    @SerializedName("formatted_address")
    String formattedAddress;

    @Expose(serialize = true)
    @SerializedName("geometry")
    Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * The LatLngDeserializer registered here also serves the nested Geometry, because Gson reads
     * it with this same instance; Geometry.parse is not called. A missing geometry key leaves the
     * field null.
     */
    public static PlaceParser parse(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeAdapter(LatLng.class, new LatLngDeserializer());
        Gson gson = gsonBuilder.create();

        PlaceParser p = gson.fromJson(json, PlaceParser.class);

        return p;
    }
}
