/*
 * Keeps the signed-in user's details and a few app settings in a private SharedPreferences file,
 * and copies the identity into the injector's SessionState so API requests can read it. saveUser
 * writes the user and then calls pushToInjector, which rebuilds a User from the stored values and
 * stores the device id and hash under the keys the request base class reads. The other methods
 * read or write single values: score, distance, the paid flag with its expiry, and a counter of
 * alerts shown to users without the paid flag.
 */
package com.zensarix.pokerrun.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.service.ServiceInjector;

import java.util.Date;

public class SessionPrefs {

    public static final String EMPTY_STRING = "";
    /**
     * The field is static, so each constructor call replaces the preferences handle used by every
     * instance.
     */
    public static SharedPreferences prefs = null;
    private static final String PREFS_NAME = "com.zensarix.pokerrun.session.shared.preferences";
    private static final String KEY_NICK = "com.zensarix.pokerrun.session.nick";
    private static final String KEY_ID = "com.zensarix.pokerrun.session.id";
    private static final String KEY_PHONE_ID = "com.zensarix.pokerrun.phone.id";
    private static final String KEY_HASH = "com.zensarix.pokerrun.hash";
    private static final String KEY_DISTANCE = "com.zensarix.pokerrun.session.distance";
    private static final String KEY_PRO = "com.zensarix.pokerrun.session.pro";
    private static final String KEY_PRO_EXPIRE = "com.zensarix.pokerrun.session.pro.expire";
    private static final String KEY_SCORE = "com.zensarix.pokerrun.session.score";
    private static final String KEY_FREE_ALERT_COUNT = "com.zensarix.pokerrun.session.alert.count.freeuser";

    public SessionPrefs(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveUser(User user, String phoneId) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.apply();

        editor.putString(KEY_NICK, user.getNick());
        // KEY_ID takes the id carried by the user object, while KEY_PHONE_ID below takes the
        // phoneId argument, and pushToInjector reads the latter as the device id.
        editor.putString(KEY_ID, user.getPhoneId());
        editor.putBoolean(KEY_PRO, user.isPaidVersion());
        if (user.getProExpireDate() != null) {
            editor.putLong(KEY_PRO_EXPIRE, user.getProExpireDate().getTime());
        } else {
            // 0 marks a missing expiry date.
            editor.putLong(KEY_PRO_EXPIRE, 0);
        }

        editor.putString(KEY_PHONE_ID, phoneId);
        editor.putString(KEY_HASH, user.getHashKey());

        editor.apply();

        // apply updates the in-memory values at once and writes to disk later, so pushToInjector
        // already sees the new entries.
        pushToInjector();
    }

    public String getNick() {
        return this.prefs.getString(KEY_NICK, EMPTY_STRING);
    }

    public String getId() {
        return this.prefs.getString(KEY_ID, EMPTY_STRING);
    }

    public String getPhoneId() {
        return this.prefs.getString(KEY_PHONE_ID, EMPTY_STRING);
    }

    public String getHash() {
        return this.prefs.getString(KEY_HASH, EMPTY_STRING);
    }

    public String getScore() {
        return this.prefs.getString(KEY_SCORE, EMPTY_STRING);
    }

    public void setScore(int score) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // The score is stored as text, so getScore returns a string, and the empty string when no
        // score is set.
        editor.putString(KEY_SCORE, String.valueOf(score));
        editor.apply();
    }

    public int getProLabelRes() {

        int res;

        if (this.prefs.getBoolean(KEY_PRO, false)) {
            res = R.string.get_p_title;
        } else {
            res = R.string.nopro;
        }

        return res;
    }

    public boolean isLoggedIn() {
        // A user counts as signed in once any nick has been saved; the empty default means not
        // signed in.
        return !this.prefs.getString(KEY_NICK, EMPTY_STRING).equalsIgnoreCase(EMPTY_STRING);
    }

    public void incrementFreeUserAlertCount() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(KEY_FREE_ALERT_COUNT, (getFreeUserAlertCount() + 1));
        editor.apply();
    }

    private void resetFreeUserAlertCount() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(KEY_FREE_ALERT_COUNT, 0);
        editor.apply();
    }

    private int getFreeUserAlertCount() {
        return this.prefs.getInt(KEY_FREE_ALERT_COUNT, 0);
    }

    public void setPro(boolean toValue, Date expiryDate) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(KEY_PRO, toValue);
        // expiryDate must not be null, because unlike saveUser this overload has no zero fallback.
        editor.putLong(KEY_PRO_EXPIRE, expiryDate.getTime());
        editor.apply();
    }

    public void setPro(boolean toValue) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(KEY_PRO, toValue);
        editor.apply();
    }

    public int getDistance() {
        return this.prefs.getInt(KEY_DISTANCE, 0);
    }

    public void setDistance(int distance) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(KEY_DISTANCE, distance);
        editor.apply();
    }

    public boolean isPro() {
        return this.prefs.getBoolean(KEY_PRO, false);
    }

    public boolean checkAndResetFreeUserAlert() {
        boolean retValue = false;
        // Fires only for users without the paid flag and only once the count exceeds 4: after five
        // increments the count is 5, this returns true and the count starts again at 0. The count
        // of paid users is never reset here.
        if (!this.isPro() && this.getFreeUserAlertCount() > 4) {

            this.resetFreeUserAlertCount();
            retValue = true;
        }
        return retValue;
    }

    public void pushToInjector() {

        User user = new User();
        SessionState sessionState = ServiceInjector.getInjector().getInstance(SessionState.class);
        user.setNick(this.getNick());
        user.setPaidVersion(this.isPro());
        user.setPhoneId(this.getPhoneId());
        user.setHashKey(this.getHash());
        // The rebuilt User gets no expiry date, since only the paid flag is copied from storage.
        user.setPlatform("Android");

        // These key names must match the ones BaseApiService reads for the device id and the user
        // hash.
        sessionState.put("DEVICE_UUID", user.getPhoneId());
        sessionState.put("USER_HASH_KEY", user.getHashKey());
        sessionState.setUser(user);
    }

}
