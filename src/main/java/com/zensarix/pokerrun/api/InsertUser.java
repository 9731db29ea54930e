/*
 * Builds and reads the InsertUser request, which registers a user's handle. getBody encrypts the
 * value from getUserHash() with HashUtil, stores the result as the user's key, stamps the user
 * with the current device id and wraps user.toJson() as {"user":...}. The user must be given
 * through the constructor or setUser before getBody or getSignatureInput run. On a zero result
 * code, parseJson takes PhoneId from InsertUserResult and passes it to setDeviceUuid, so later
 * calls that read getDeviceUuid() use the id the server returned.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.util.HashUtil;

/**
 * API call to register the user's handle
 */
@Singleton
public class InsertUser extends BaseApiService {

    /**
     * Must be non-null before getBody or getSignatureInput, both of which read it directly.
     */
    private User user;

    public InsertUser() {
    }

    public InsertUser(User user) {
        this.user = user;
    }

    @Override
    public String getMethodName() {
        return "InsertUser";
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected String getBody() {

        StringBuilder json = new StringBuilder();
        json.append("{\"user\":");

        String hash = getUserHash();
        try {
            // If encryption throws, the error is only printed, the user keeps its earlier key and
            // the body is still built.
            hash = HashUtil.encrypt(hash, "API_SECRET_PLACEHOLDER", "CIPHER_SALT_PLACEHOLDER");
            user.setKey(hash);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The phone id is copied from the device id as it stands before the reply, which parseJson
        // may later replace.
        user.setPhoneId(getDeviceUuid());
        json.append(user.toJson());
        return json.append("}").toString();
    }

    @Override
    protected HashMap parseJson(String json) {
        HashMap<String, Object> result = new HashMap<String, Object>();

        try {
            JSONObject jObject = new JSONObject(json);
            int resultCode = getResultCode(jObject);
            result.put("ResultCode", resultCode);
            if (resultCode == 0) {
                // org.json's getJSONObject throws on a missing key, so an absent InsertUserResult
                // ends in the catch with ResultCode -1.
                JSONObject ju = jObject.getJSONObject(getMethodName() + "Result");
                if (ju != null) {
                    String id = ju.getString("PhoneId");
                    result.put("PhoneId", id);
                    setDeviceUuid(id);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result.put("ResultCode", -1);
        }
        return result;
    }

    @Override
    protected String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(getRaceServiceUrl());
        url.append(getMethodName());
        return url.toString();

    }

    @Override
    public String getSignatureInput() {
        // Parts are joined with no separators, so nick "ann", device "d1" and timestamp "42" give
        // "annd142" followed by the fixed string.
        return user.getNick() + getDeviceUuid() + getTimestamp() + "API_SECRET_PLACEHOLDER";
    }

    @Override
    protected HashMap<String, String> getFormParams() {
        return null;
    }
}
