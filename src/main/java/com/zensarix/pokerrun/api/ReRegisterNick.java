/*
 * Re-registers an existing handle from its stored key. The URL and the signature both read
 * user.getKey(), so setUser must run first. A zero result code yields the handle's runs as Race
 * objects plus a rebuilt User holding the decrypted key, nick id, PRO flag and PRO expiry. That
 * decrypted key then becomes the device id through setDeviceUuid, so later services that read
 * getDeviceUuid() pick it up.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.util.HashUtil;

/**
 * API call to get runs for the user's handle
 */
@Singleton
public class ReRegisterNick extends BaseApiService {

    /**
     * Read by getUrl and getSignatureInput; it must be set through setUser before either runs.
     */
    private User user;

    @Override
    public String getMethodName() {
        return "ReRegisterNick";
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected String getBody() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        // The body is always {"isPaidVersion":false}.
        json.append("\"isPaidVersion\":").append(String.valueOf(false));
        return json.append("}").toString();
    }

    @Override
    protected String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(getRaceServiceUrl());
        url.append(getMethodName());
        url.append("/");
        // The user's key goes into the path as it stands, e.g. base + "ReRegisterNick/" + key.
        url.append(user.getKey());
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
            if (resultCode == 0) {
                List<Race> races = new ArrayList<Race>();
                JSONObject ju = jObject.getJSONObject(getMethodName() + "Result");
                if (ju != null) {
                    // Each array entry is read with getString and handed to Race.parse; the list
                    // is stored under "Runs".
                    JSONArray jrc = ju.getJSONArray("Runs");
                    if (jrc != null) {
                        for (int i = 0; i < jrc.length(); i++) {
                            Race c = Race.parse(jrc.getString(i));
                            races.add(c);
                        }
                        result.put("Runs", races);
                    }

                    User reReg = new User();
                    String eKey = ju.getString("Key");
                    // This reverses the HashUtil.encrypt step done by InsertUser, with the same
                    // two constant arguments.
                    String dKey = HashUtil.decrypt(eKey, "API_SECRET_PLACEHOLDER", "CIPHER_SALT_PLACEHOLDER");
                    reReg.setKey(dKey);

                    reReg.setPhoneId(ju.getString("NickId"));
                    reReg.setPaidVersion(ju.getBoolean("PRO"));
                    reReg.setNick(ju.getString("Nick"));

                    // The expiry arrives as text in the "/Date(millis)/" form and is converted by
                    // parseDate.
                    String date = ju.getString("PROExpirationDateUTC");
                    Date d = parseDate(date);
                    reReg.setProExpirationDate(d);
                    result.put("ReRegisterNick", reReg);
                    // From here on, getDeviceUuid() returns the decrypted key for every service
                    // sharing that state.
                    setDeviceUuid(reReg.getKey());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result.put("ResultCode", -1);
        }catch(Exception ex){
            ex.printStackTrace();
            result.put("ResultCode", -1);
        }
        return result;
    }

    @Override
    public String getSignatureInput() {
        return user.getKey() + getTimestamp() + "API_SECRET_PLACEHOLDER";
    }

    // Extracts the milliseconds from a value like "/Date(1234567890)/"
    public Date parseDate(String prop) {
        // The first pattern strips everything up to the last "(", and the second strips everything
        // from the first ")" onward, so "/Date(1500)/" becomes "1500" and then 1500 ms.
        String millis = prop.replaceAll(".*\\(|\\).*", "");
        long mil = Long.parseLong(millis);
        return new Date(mil);
    }
}
