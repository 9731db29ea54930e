/*
 * Fetches the results of one race, with the full set chosen through setReturnFullResults. The flag
 * goes in the JSON body and the key and device id in the URL. When the reply status is 0, each
 * entry of the Results array is parsed into a RaceResult, and the list is stored under the
 * lowercase key result.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zensarix.pokerrun.race.RaceResult;

@Singleton
public class GetRaceResultsRequest extends BaseApiService {

    /**
     * Defaults to false. The instance is a singleton, so a value set by one caller stays until
     * someone changes it.
     */
    private boolean returnFullResults;

    @Override
    protected String getBody() {

        StringBuilder body = new StringBuilder();
        body.append("{");
        // Produces {"returnFullResults":true} or {"returnFullResults":false}.
        body.append("\"returnFullResults\":").append(this.returnFullResults);
        body.append("}");
        return body.toString();
    }

    public void setReturnFullResults(boolean returnFullResults) {
        this.returnFullResults = returnFullResults;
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
                JSONObject result = jsonObject.getJSONObject(getMethodName() + "Result");
                List<RaceResult> results = new ArrayList<RaceResult>();

                if (result != null) {
                    JSONArray jsonArray = result.getJSONArray("Results");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            // Each array element is turned back into JSON text because
                            // RaceResult.parse takes a string.
                            results.add(RaceResult.parse(jo.toString()));
                        }
                    }
                }
                // An empty Results array stores an empty list, whereas a missing Results field
                // throws, sets ResultCode to -1 and leaves result out.
                retVal.put("result", results);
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
        return "GetRaceResults";
    }
}
