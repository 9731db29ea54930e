/*
 * Registers a typed PRO licence that begins at a given start time. setStartDate and setLicenceType
 * must run before the request is built. The licence type and device id go into the URL, and the
 * start time goes into a JSON body. The reply is reduced to a single ResultCode.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class RegisterPROLicenceWithStartDate extends BaseApiService {

    /**
     * The start time in milliseconds, written into the body inside the Date wrapper.
     */
    private Long startDate;
    private int licenceType;

    @Override
    public String getMethodName() {
        return "RegisterPROLicenceWithStartDate";
    }

    @Override
    protected String getBody() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        // The Java literal produces \/ in the text, the JSON escape for /, so startDate 1000 gives
        // {"startDate":"\/Date(1000)\/"} followed by a trailing space; this is the same
        // /Date(millis)/ form that ReRegisterNick.parseDate reads.
        json.append("\"startDate\":").append("\"\\/Date(" + startDate + ")\\/\"");
        json.append("} ");
        return json.toString();
    }

    @Override
    protected String getUrl() {
        // Device "d1" with licenceType 2 gives base + "RegisterPROLicenceWithStartDate/d1/2".
        StringBuilder url = new StringBuilder();
        url.append(getRaceServiceUrl());
        url.append(getMethodName());
        url.append("/");
        url.append(getDeviceUuid());
        url.append("/");
        url.append(licenceType);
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

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setLicenceType(int licenceType) {
        this.licenceType = licenceType;
    }

    @Override
    protected HashMap parseJson(String json) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject jObject = new JSONObject(json);
                result.put("ResultCode", getIntResult(jObject));
        } catch (JSONException e) {
            e.printStackTrace();
            result.put("ResultCode", -1);
        }catch (Exception e) {
            e.printStackTrace();
            result.put("ResultCode", -1);
        }
        return result;
    }

    @Override
    public String getSignatureInput() {
        // Neither the start date nor the licence type is signed, only the device id, timestamp and
        // user hash.
        return getDeviceUuid() + getTimestamp() + getUserHash();
    }
}
