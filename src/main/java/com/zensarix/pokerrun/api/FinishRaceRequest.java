/*
 * Sends the FinishRace call for one race in the same pattern. The request key is set before
 * sending, the URL path carries device id and key, a signed hash header goes with it, and the
 * reply becomes an integer result code.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class FinishRaceRequest extends BaseApiService {

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected String getUrl() {
        return getRaceServiceUrl() + this.getMethodName() + "/" + this.getDeviceUuid() + "/" + this.getRequestKey();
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
            retVal.put("ResultCode", getIntResult(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON yields ResultCode -1 rather than an empty map.
            retVal.put("ResultCode", -1);
        }
        return retVal;
    }

    @Override
    public String getSignatureInput() {
        // The timestamp carries only the day, so the same key and device produce the same
        // signature all day.
        return this.getRequestKey() + this.getDeviceUuid() + getTimestamp()
                + this.getUserHash();
    }

    @Override
    public String getMethodName() {
        return "FinishRace";
    }
}
