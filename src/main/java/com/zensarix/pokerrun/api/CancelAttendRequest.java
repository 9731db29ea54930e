/*
 * Sends the CancelAttend call for one race and is built the same way as the attend call: key and
 * device id in the URL path, a signed hash header, and an integer result code parsed from the
 * reply.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class CancelAttendRequest extends BaseApiService {

    public CancelAttendRequest() {
    }

    /**
     * The key given here goes into the base class field, which both the URL and the signature
     * read.
     */
    public CancelAttendRequest(String requestKey) {
        this.setRequestKey(requestKey);
    }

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
            // A reply that is not valid JSON is reported as ResultCode -1, so callers always find
            // the key.
            retVal.put("ResultCode", -1);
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
        return "CancelAttend";
    }
}
