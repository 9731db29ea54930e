/*
 * Lists races for the current device. Only the device id goes into the URL and the signature. When
 * the reply status is 0, each element of the Races array is read as text and parsed into a Race.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zensarix.pokerrun.race.Race;

@Singleton
public class GetRacesRequest extends BaseApiService {

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected String getUrl() {
        // No request key is used here, so the URL is the base URL, GetRaces, a slash and the
        // device id.
        return getRaceServiceUrl() + this.getMethodName() + "/" + this.getDeviceUuid();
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
        HashMap retVal = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = getResultCode(jsonObject);

            retVal.put("ResultCode", status);

            if (status == 0) {
                List<Race> races = new ArrayList<Race>();
                JSONObject jo = jsonObject.getJSONObject(getMethodName() + "Result");
                if (jo != null) {
                    JSONArray ja = jo.getJSONArray("Races");
                    if (ja != null) {
                        for (int i = 0; i < ja.length(); i++) {
                            // Each element is read with getString and handed to Race.parse as
                            // text.
                            races.add(Race.parse(ja.getString(i)));
                        }
                        // Races is stored only when the array exists. With status 0 and an empty
                        // array the list is empty, while a missing array throws and sets
                        // ResultCode to -1.
                        retVal.put("Races", races);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retVal.put("ResultCode", -1);
        }
        return retVal;
    }

    @Override
    public String getSignatureInput() {
        return this.getDeviceUuid() + getTimestamp()
                + this.getUserHash();
    }

    @Override
    public String getMethodName() {
        return "GetRaces";
    }
}
