/*
 * Asks the race service about a set of run ids sent in a JSON body. This call carries no request
 * key, no device id and no signed header, and its URL is the base URL plus the method name.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class CheckRunsRemovedRequest extends BaseApiService {

    private String runIds;

    public String getRunIds() {
        return runIds;
    }

    public void setRunIds(String ids) {
        this.runIds = ids;
    }

    @Override
    protected String getBody() {
        StringBuilder body = new StringBuilder();
        body.append("{");
        // The ids are inserted as one quoted string: ids 3,7 give {"runIds":"3,7"}, and a null
        // value becomes the text null inside the quotes.
        body.append("\"runIds\":").append("\"").append(getRunIds()).append("\"");
        body.append("}");
        return body.toString();
    }

    @Override
    protected String getUrl() {
        return getRaceServiceUrl() + this.getMethodName();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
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
            // ResultCode holds the reply string here, or null when the field is absent, but the
            // integer -1 when parsing fails, so callers must check the type.
            retVal.put("ResultCode", getStringResult(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            retVal.put("ResultCode", -1);
        }
        return retVal;
    }

    @Override
    public String getSignatureInput() {
        return null;
    }

    @Override
    public String getMethodName() {
        return "CheckAreRunsRemoved";
    }
}
