/*
 * Looks up places for a free-text address. setAddress stores the address URL-encoded, and
 * buildQuery lowercases it into address=.... When the status is OK, parseJson turns each result
 * into a PlaceParser object.
 */
package com.zensarix.pokerrun.maps;

import com.zensarix.pokerrun.api.BaseApiService;
import com.zensarix.pokerrun.race.PlaceParser;
import com.google.inject.Singleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class GeocodeRequest extends BaseApiService {

    /**
     * The URL-encoded address. It must be set through setAddress before getUrl, because buildQuery
     * calls toLowerCase on it.
     */
    private String query;

    public GeocodeRequest() {
    }

    public void setAddress(String address) {
        // URLEncoder turns spaces into '+'. For example, "Main St" becomes Main+St, and buildQuery
        // lowercases it to main+st.
        try {
            query = URLEncoder.encode(address, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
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
        ArrayList places = new ArrayList();
        JSONObject json;
        try {
            json = new JSONObject(response);
            String message = json.getString("status");

            if (message != null && message.equalsIgnoreCase("OK") && json != null) {
                JSONArray arr = json.getJSONArray("results");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        // Each result object is turned back into text before it is passed to
                        // PlaceParser.parse.
                        places.add(PlaceParser.parse(arr.getJSONObject(i).toString()));
                    }
                }
                // Here ResultCode holds the list of parsed places rather than a number. With any
                // other status, or with invalid JSON, the map is left empty.
                resultMap.put("ResultCode", places);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    @Override
    public String getSignatureInput() {
        return null;
    }

    @Override
    public String getMethodName() {
        return "GetGeoLocation";
    }

    public String buildQuery() {
        StringBuilder sb = new StringBuilder();

        sb.append("address=");
        sb.append(query.toLowerCase());

        return sb.toString();
    }

}
