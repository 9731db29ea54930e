/*
 * Sends the DeleteRace call. There is no constructor that takes the request key, so it must be set
 * through setRequestKey first. The key and device id go into the URL and the signature, and the
 * reply becomes an integer result code, or -1 when it is not valid JSON.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeleteRaceRequest extends BaseApiService {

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
            retVal.put("ResultCode", -1);
        }
        return retVal;
    }

    @Override
    public String getSignatureInput() {
        // The signature input is built in this order: request key, device id, day stamp, then user
        // hash.
        return this.getRequestKey() + this.getDeviceUuid() + getTimestamp()
                + this.getUserHash();
    }

    @Override
    public String getMethodName() {
        return "DeleteRace";
    }
}
