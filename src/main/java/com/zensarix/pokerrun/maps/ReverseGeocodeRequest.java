/*
 * Turns a coordinate into an address. The location and sensor flag set on this singleton form the
 * latlng query, and parseJson keeps only the formatted address of the first result.
 */
package com.zensarix.pokerrun.maps;

import com.zensarix.pokerrun.api.BaseApiService;
import com.google.android.gms.maps.model.LatLng;
import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReverseGeocodeRequest extends BaseApiService {

    boolean sensor;
    /**
     * Must be set before getUrl, because buildQuery reads its latitude and longitude directly.
     */
    LatLng location;

    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }

    public ReverseGeocodeRequest() {
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected String getUrl() {
        return getGeocodeOrPlacesUrl(false) + buildQuery();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    protected HashMap<String, String> getFormParams() {
        return null;
    }

    @Override
    protected HashMap parseJson(String response) {

        HashMap resultMap = new HashMap();
        JSONObject json;
        try {
            json = new JSONObject(response);
            String status = json.getString("status");
            // ResultCode is the first result's formatted_address when the status is OK, and an
            // empty string for any other status. An OK reply with an empty results array makes
            // getJSONObject(0) throw, so the map comes back with no ResultCode, as it does for
            // invalid JSON.
            if (status != null) {
                if (status.equalsIgnoreCase("OK")) {
                    if (json != null) {
                        String addressName = "";
                        JSONArray arr = json.getJSONArray("results");
                        addressName = arr.getJSONObject(0)
                                .get("formatted_address").toString();
                        resultMap.put("ResultCode",
                                addressName);
                    }
                } else {
                    resultMap.put("ResultCode", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public String getSignatureInput() {
        return null;
    }

    @Override
    public String getMethodName() {
        return "GetRevGeoAddress";
    }

    /**
     * Example: location 40.0,-3.5 with sensor false gives latlng=40.0,-3.5&sensor=false.
     */
    public String buildQuery() {
        StringBuilder queryString = new StringBuilder();

        queryString.append("latlng=");
        queryString.append(location.latitude);
        queryString.append(",");
        queryString.append(location.longitude);
        queryString.append("&sensor=");
        queryString.append(sensor);

        return queryString.toString();
    }

}
