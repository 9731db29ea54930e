/*
 * Loads one race. The request key and device id form the URL, and when the reply status is 0 the
 * race text is parsed into a Race stored under Race.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zensarix.pokerrun.race.Race;

@Singleton
public class GetRaceDetailsRequest extends BaseApiService {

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
            int status = getResultCode(jsonObject);

            retVal.put("ResultCode", status);

            if (status == 0) {
                JSONObject jo = jsonObject.getJSONObject(getMethodName() + "Result");
                Race race = null;
                if (jo != null) {
                    // The Race field is read as text and handed to Race.parse; if it is missing,
                    // the JSONException sets ResultCode to -1 and no Race entry is added.
                    race = Race.parse(jo.getString("Race"));
                    retVal.put("Race", race);
                } else {
                    retVal.put("Race", new Race());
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
        // Unlike the URL, the signature leaves out the device id: it is the request key, day stamp
        // and user hash.
        return this.getRequestKey() + getTimestamp()
                + this.getUserHash();
    }

    @Override
    public String getMethodName() {
        return "GetRaceDetails";
    }
}
