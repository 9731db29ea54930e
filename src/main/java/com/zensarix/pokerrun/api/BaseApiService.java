/*
 * Shared base for the signed race service calls. Each subclass supplies its method name, URL, body
 * and signature input. getHeaders hashes that input into a single header, and the result helpers
 * read the reply field named after the method plus Result. The device id and user hash are not
 * held here but are read from the injector's SessionState on every call, so they must be stored
 * there, as SessionPrefs.pushToInjector does, before a request is built.
 */
package com.zensarix.pokerrun.api;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.service.JsonPostService;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.util.HashUtil;

public abstract class BaseApiService extends JsonPostService {

    public static final String SERVICE_NAME = "AppBasePokerRunService";
    public static final String HASH_HEADER_KEY = "Makki";
    public static final String API_SECRET = "YOUR_API_SECRET";
    public static final String API_SALT = "YOUR_API_SALT";
    /**
     * Formats only the calendar day, so the timestamp inside a signature stays the same for the
     * whole local day.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    private String requestKey;

    protected abstract String getSignatureInput();

    protected abstract String getMethodName();

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected HashMap<String, String> getHeaders() {

        HashMap<String, String> retVal = new HashMap<String, String>();

        String unhashed = this.getSignatureInput();
        String hashed = null;

        // When the signature input is null or hashing throws, no header is added and an empty map
        // is returned.
        if (unhashed != null) {
            try {
                // Line breaks are removed because an HTTP header value has to fit on one line.
                hashed = HashUtil.hash(unhashed).replaceAll("\n", "");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hashed != null) {
                retVal.put(HASH_HEADER_KEY, hashed);
            }
        }

        return retVal;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected HashMap parseJson(String json) {
        return null;
    }

    protected String getDeviceUuid() {
        // Returns null if nothing is stored under DEVICE_UUID yet, and string concatenation in the
        // subclasses then writes it as the text null.
        return (String) ServiceInjector.getInjector().getInstance(SessionState.class).get("DEVICE_UUID");
    }

    protected void setDeviceUuid(String uuid) {
        ServiceInjector.getInjector().getInstance(SessionState.class).put("DEVICE_UUID", uuid);
    }

    protected User getUser() {
        return ServiceInjector.getInjector().getInstance(SessionState.class).getUser();
    }

    protected String getTimestamp() {
        return DATE_FORMAT.format(new Date());
    }

    protected String getUserHash() {
        return (String) ServiceInjector.getInjector().getInstance(SessionState.class).get("USER_HASH_KEY");
    }

    protected int getResultCode(JSONObject jsonObject) {
        try {
            // Expects a nested object such as {"GetCardResult":{"ResultCode":0,...}}; a missing
            // object or ResultCode falls through to -1.
            JSONObject result = jsonObject.getJSONObject(getMethodName() + "Result");
            if (result != null) return result.getInt("ResultCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    protected int getIntResult(JSONObject jsonObject) {
        int result = -1;
        try {
            // Reads a plain integer reply such as {"AttendResult":0}, giving -1 when the field is
            // missing or not a number.
            result = jsonObject.getInt(getMethodName() + "Result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected String getStringResult(JSONObject jsonObject) {
        String result = null;
        try {
            // Returns null instead of throwing when the field named after the method is absent.
            result = jsonObject.getString(getMethodName() + "Result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private boolean isSuccess(JSONObject jsonMap) {
        return (getResultCode(jsonMap) == 0);
    }
}
