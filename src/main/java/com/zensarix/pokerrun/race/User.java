/*
 * Models a user profile exchanged as JSON: nick, scores, paid flag, phone id, platform, hash key
 * and key. parse and toJson apply the same Expose filter, so the exposed fields round-trip under
 * their SerializedName keys. savedAt and proExpirationDate are marked neither to serialize nor to
 * deserialize, so they stay local and are null after parse.
 */
package com.zensarix.pokerrun.race;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class User {

    @Expose(serialize = true)
    @SerializedName("Nick")
    private String nick;

    /**
     * Long rather than long, so a missing Scores stays null; getScores can then return null, and
     * unboxing it throws.
     */
    @Expose(serialize = true)
    @SerializedName("Scores")
    private Long scores;

    /**
     * Primitive, so a missing IsPaidVersion reads as false.
     */
    @Expose(serialize = true)
    @SerializedName("IsPaidVersion")
    private boolean isPaidVersion;

    @Expose(serialize = true)
    @SerializedName("PhoneId")
    private String phoneId;

    @Expose(serialize = true)
    @SerializedName("Platform")
    private String platform;

    @Expose(serialize = true)
    @SerializedName("HashKey")
    private String hashKey;


    public static User parse(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        Gson gson = gsonBuilder.create();

        User u = gson.fromJson(json, User.class);

        return u;
    }

    /**
     * Not transient, yet left out of JSON by the Expose filter that both parse and toJson apply,
     * so neither method needs a Date adapter.
     */
    @Expose(deserialize = false, serialize = false)
    private Date savedAt;

    public Date getSavedAt() {
        return savedAt;
    }

    public void setSavedAt(Date d) {
        this.savedAt = d;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Long getScores() {
        return scores;
    }

    public void setScores(Long scores) {
        this.scores = scores;
    }

    public boolean isPaidVersion() {
        return isPaidVersion;
    }

    public void setPaidVersion(boolean isPaidVersion) {
        this.isPaidVersion = isPaidVersion;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    /**
     * The user's key: sent with the user on registration, and the path of ReRegisterNick.
     */
    @Expose(serialize = true)
    @SerializedName("Key")
    private String key;

    @Expose(deserialize = false, serialize = false)
    private Date proExpirationDate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Date getProExpireDate() {
        return proExpirationDate;
    }

    public void setProExpirationDate(Date proExpirationDate) {
        this.proExpirationDate = proExpirationDate;
    }

    /**
     * Writes the seven exposed fields; null ones, such as an unset key, are omitted because Gson
     * leaves out nulls by default.
     */
    public String toJson() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        Gson gson = gsonBuilder.create();

        String json = gson.toJson(this);

        return json;
    }

}
