/*
 * Searches races by free text, by location, or by both, for the current device. The optional
 * search text and two checkpoints set through setters decide the shape of the JSON body. The
 * device id goes into the URL path. On a zero result code, the "Races" array of the reply is
 * parsed into a List of Race objects.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;

/**
 * API call to search for runs
 */
@Singleton
public class SearchRaces extends BaseApiService {
    private String searchText;
    private Checkpoint currentLocation;
    private Checkpoint startingPoint;

    @Override
    public String getMethodName() {
        return "SearchRaces";
    }

    @Override
    protected String getBody() {
        StringBuffer json = new StringBuffer();

        // Null or empty text adds nothing. Otherwise JSONObject.quote escapes it, so abc becomes
        // {"text":"abc"}.
        if (searchText != null && !searchText.equalsIgnoreCase("")) {
            json.append("{\"text\":");
            json.append(JSONObject.quote(searchText));
            json.append("}");
        }

        // Both checkpoints must be set for any location to be sent; one alone is ignored.
        if (currentLocation != null && startingPoint != null) {
            // Locations are sent only if at least one of the four coordinates is non-zero; all
            // zeros leave them out.
            if (startingPoint.getLatitude() != 0 || startingPoint.getLongitude() != 0 || currentLocation.getLatitude() != 0 || currentLocation.getLongitude() != 0) {
                // One object: a text part already written is reopened for the locations.
                if (json.length() > 0)
                    json.setLength(json.length() - 1);
                // With no text the object is opened fresh; after text, whose closing brace was
                // just removed, a comma continues it, giving
                // {"text":"abc","currentLocation":...,"startingPoint":...}.
                json.append(json.length() == 0 ? "{" : ",");
                json.append("\"currentLocation\":");
                json.append(currentLocation.toJson());
                json.append(",");
                json.append("\"startingPoint\":");
                json.append(startingPoint.toJson());
                json.append("}");
            }
        }
        // With no usable text and no usable locations, the body is the empty string rather than
        // {}.
        return json.toString();
    }

    public void setCurrentLocation(Checkpoint currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setStartingPoint(Checkpoint startingPoint) {
        this.startingPoint = startingPoint;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    protected String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(getRaceServiceUrl());
        url.append(getMethodName());
        url.append("/");
        // Device "d1" gives base + "SearchRaces/d1".
        url.append(getDeviceUuid());
        return url.toString();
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
    protected HashMap parseJson(String json) {

        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject jObject = new JSONObject(json);
            int resultCode = getResultCode(jObject);
            result.put("ResultCode", resultCode);
            if (resultCode == 0) {
                List<Race> races = new ArrayList<Race>();
                // A missing SearchRacesResult or Races key makes org.json throw, which leads to
                // ResultCode -1 with no "Races" entry.
                JSONObject ju = jObject.getJSONObject(getMethodName() + "Result");
                if (ju != null) {
                    JSONArray jrc = ju.getJSONArray("Races");
                    if (jrc != null) {
                        for (int i = 0; i < jrc.length(); i++) {
                            Race c = Race.parse(jrc.getString(i));
                            races.add(c);
                        }
                    }
                }
                // For code 0 "Races" is always present, holding an empty list when the array has
                // no entries.
                result.put("Races", races);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result.put("ResultCode", -1);
        }

        return result;
    }

    @Override
    public String getSignatureInput() {
        // The search terms are not signed, only the device id, timestamp and user hash.
        return getDeviceUuid() + getTimestamp() + getUserHash();
    }
}
