/*
 * Fetches an expiry value for the current device, with the device id in both the URL and the
 * signature. The reply string is turned into a Date and stored under ResultCode.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class GetProExpireDateRequest extends BaseApiService {

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected String getUrl() {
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
            String proExpireDate = getStringResult(new JSONObject(json));
            if (proExpireDate != null) {
                // ResultCode therefore holds a Date on success, null when the reply field is
                // absent, and the integer -1 when parsing fails.
                retVal.put("ResultCode", parseExpireDate(proExpireDate));
            } else {
                retVal.put("ResultCode", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retVal.put("ResultCode", -1);
        } catch (Exception e) {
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
        return "GetPROExpireDate";
    }

    public Date parseExpireDate(String proExpireDate) {
        // keeps only the millisecond value between the parentheses
        String pattern = ".*\\(|\\).*";

        // The greedy .*\( removes everything up to the last opening parenthesis and \).* removes
        // everything from the closing one on, so "/Date(1000)/" becomes 1000, one second after the
        // epoch; an offset such as +0200 inside the parentheses would remain and make
        // Long.parseLong throw.
        String regExp = proExpireDate.replaceAll(pattern, "");
        long dt = Long.parseLong(regExp);
        return new Date(dt);
    }
}
