/*
 * Gson adapter that builds a LatLng from an object holding lat and lng, used by Geometry.parse and
 * PlaceParser.parse.
 */
package com.zensarix.pokerrun.race;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class LatLngDeserializer implements JsonDeserializer<LatLng> {

    @Override
    public LatLng deserialize(final JsonElement json, final Type typeOfT,
                              final JsonDeserializationContext context) {
        return parseLatLng(json, typeOfT, context);
    }

    /**
     * The element is written back to text and reread with org.json, so {"lat":52.5,"lng":13.4}
     * gives LatLng(52.5, 13.4). A missing key or a non-object throws, is caught, and returns null.
     */
    public LatLng parseLatLng(final JsonElement json, final Type typeOfT,
                              final JsonDeserializationContext context) {

        LatLng latLng;
        try {

            JSONObject jsonObject = new JSONObject(json.toString());
            double lat = jsonObject.getDouble("lat");
            double lng = jsonObject.getDouble("lng");
            latLng = new LatLng(lat, lng);

        }
        catch (Exception ex) {
            ex.printStackTrace();

            latLng = null;
        }
        return latLng;
    }

}
