/*
 * Fetches counts for one race. The request key and device id form the URL, and when the reply
 * status is 0 the eight counts in the nested result object are copied into the map as strings
 * under their reply names.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class GetRaceStatisticsRequest extends BaseApiService {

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
            // The status comes from GetRaceStatisticsResult.ResultCode; for any value other than
            // 0, only the code is returned.
            int status = getResultCode(jsonObject);

            retVal.put("ResultCode", status);

            if (status == 0) {
                JSONObject element = jsonObject.getJSONObject(this.getMethodName() + "Result");
                if (element != null) {
                    // All eight fields are read before any is stored, so a missing field throws
                    // before the map gets any count: the caller sees either every count or none,
                    // with ResultCode then set to -1.
                    String AttendeeCount = element.getString("AttendeeCount");
                    String EndCount = element.getString("EndCount");
                    String P1Count = element.getString("P1Count");
                    String P2Count = element.getString("P2Count");
                    String P3Count = element.getString("P3Count");
                    String P4Count = element.getString("P4Count");
                    String P5Count = element.getString("P5Count");
                    String StartCount = element.getString("StartCount");

                    // The values stay as text, so callers that need numbers have to parse them.
                    retVal.put("AttendeeCount", AttendeeCount);
                    retVal.put("EndCount", EndCount);
                    retVal.put("P1Count", P1Count);
                    retVal.put("P2Count", P2Count);
                    retVal.put("P3Count", P3Count);
                    retVal.put("P4Count", P4Count);
                    retVal.put("P5Count", P5Count);
                    retVal.put("StartCount", StartCount);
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
        // The signature leaves out the device id even though the URL carries it: it is the request
        // key, day stamp and user hash.
        return this.getRequestKey() + getTimestamp()
                + this.getUserHash();
    }

    @Override
    public String getMethodName() {
        return "GetRaceStatistics";
    }
}
