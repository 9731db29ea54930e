/*
 * Reports a completed race to the race service through a bodiless request whose path carries the
 * device id and request key. On success the reply's HandScore is passed back next to the result
 * code. Callers read the map by the keys "ResultCode" and "HandScore".
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class RaceCompleted extends BaseApiService {
    @Override
    public String getMethodName() {
        return "RaceCompleted";
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected String getUrl() {
        // Device "d1" and key "k9" give base + "RaceCompleted/d1/k9".
        StringBuilder url = new StringBuilder();
        url.append(getRaceServiceUrl());
        url.append(getMethodName());
        url.append("/");
        url.append(getDeviceUuid());
        url.append("/");
        url.append(getRequestKey());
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
    protected HashMap parseJson(String json) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject jObject = new JSONObject(json);
            int resultCode = getResultCode(jObject);
            result.put("ResultCode", resultCode);
            // HandScore is added only for code 0, so callers must check ResultCode before reading
            // it.
            if (resultCode == 0) {
                JSONObject ju = jObject.getJSONObject("RaceCompletedResult");
                if (ju != null) {
                    // The score is kept as the string from the reply; no numeric parsing happens
                    // here.
                    result.put("HandScore", ju.getString("HandScore"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.put("ResultCode", -1);
        }
        return result;
    }

    @Override
    public String getSignatureInput() {
        // Unlike IsRaceFinished, the device id sits between the request key and the timestamp.
        return getRequestKey() + getDeviceUuid() + getTimestamp() + getUserHash();
    }
}
