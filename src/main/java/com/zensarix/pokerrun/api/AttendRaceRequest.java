/*
 * Sends the Attend call for one race. The request key and device id go into the URL path, the
 * headers carry the signed hash built from them, and the reply is reduced to a map holding its
 * integer result code.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AttendRaceRequest extends BaseApiService {

    public AttendRaceRequest() {
    }

    public AttendRaceRequest(String requestKey) {
        this.setRequestKey(requestKey);
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected String getUrl() {
        // For device id abc and key 42 this gives the service base URL followed by Attend/abc/42.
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
            // If the reply is not valid JSON, the exception is only printed and the map comes back
            // without a ResultCode entry.
            retVal.put("ResultCode", getIntResult(new JSONObject(json)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    @Override
    public String getSignatureInput() {
        return this.getRequestKey() + this.getDeviceUuid() + getTimestamp()
                + this.getUserHash();
    }

    @Override
    public String getMethodName() {
        return "Attend";
    }
}
