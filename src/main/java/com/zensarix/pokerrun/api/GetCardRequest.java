/*
 * Requests the card for one point of a race. The point number travels in a JSON body and the
 * request key and device id in the URL. A reply with status 0 adds the card text to the result
 * map.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class GetCardRequest extends BaseApiService {

    /**
     * This field shadows the base class key. The overridden getter and setter use it, so the base
     * URL and signature code, which call the getter, see this value.
     */
    private String requestKey;
    private int pointNumber;

    @Override
    public String getRequestKey() {
        return this.requestKey;
    }

    @Override
    public void setRequestKey(String key) {
        this.requestKey = key;
    }

    public int getPointNumber() {
        return pointNumber;
    }

    public void setPointNumber(int pointNumber) {
        this.pointNumber = pointNumber;
    }

    @Override
    protected String getBody() {
        StringBuilder body = new StringBuilder();
        body.append("{");
        // For point number 3 the body is {"pointNumber":3}; if the number was never set, 0 is
        // sent.
        body.append("\"pointNumber\":").append(this.pointNumber);
        body.append("}");
        return body.toString();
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
            int status = this.getResultCode(jsonObject);

            retVal.put("ResultCode", status);

            if (status == 0) {
                JSONObject jo = jsonObject.getJSONObject("GetCardResult");
                // A reply with status 0 but no Card field throws, and the catch then replaces the
                // stored status with -1.
                retVal.put("Card", (jo != null ? jo.getString("Card") : ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
        return "GetCard";
    }
}
