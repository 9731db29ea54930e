/*
 * Uploads one race to the race service for the current device. setRace must be called first,
 * because getBody and getSignatureInput both read the race. The race's JSON is wrapped as
 * {"race":...}, and the device id goes into the URL path. The reply is reduced to one ResultCode.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zensarix.pokerrun.race.Race;

/**
 * API call to save a run
 */
@Singleton
public class SaveRace extends BaseApiService {

    /**
     * Must be non-null before getBody or getSignatureInput are called.
     */
    private Race race;

    public SaveRace() {
    }

    public void setRace(Race race) {
        this.race = race;
    }

    @Override
    public String getMethodName() {
        return "SaveRace";
    }

    @Override
    protected String getBody() {
        StringBuilder json = new StringBuilder();

        // The body is race.toJson() wrapped in an object under the key "race".
        json.append("{\"race\":");
        json.append(race.toJson());
        json.append("}");
        return json.toString();
    }

    @Override
    protected HashMap parseJson(String json) {
        HashMap<String, Object> result = new HashMap<String, Object>();

        try {
            JSONObject jObject = new JSONObject(json);
            // ResultCode takes the value from getIntResult; invalid JSON stores -1.
            result.put("ResultCode", getIntResult(jObject));

        } catch (JSONException e) {
            e.printStackTrace();
            result.put("ResultCode", -1);
        }

        return result;
    }

    @Override
    protected String getUrl() {
        // Device "d1" gives base + "SaveRace/d1".
        StringBuilder url = new StringBuilder();
        url.append(getRaceServiceUrl());
        url.append(getMethodName());
        url.append("/");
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
    public String getSignatureInput() {
        // Race id, race key, device id, timestamp and user hash are joined with no separators, so
        // the id and key of the saved race are part of what is signed.
        return race.getId() + race.getKey() + getDeviceUuid() + getTimestamp() + getUserHash();
    }
}
