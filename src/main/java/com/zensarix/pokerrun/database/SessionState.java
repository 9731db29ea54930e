/*
 * Holds the current user, the current race and a map of named values such as the device id and
 * user hash. Guice's singleton scope makes one instance shared by all lookups through the
 * injector.
 */
package com.zensarix.pokerrun.database;

import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.User;
import com.google.inject.Singleton;

import java.util.HashMap;

/**
 * Singleton that acts as the application session state.
 */
@Singleton
public class SessionState {
    private User user;
    private HashMap<String, Object> values;
    private Race race;

    public SessionState() {
        reset();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Race getRace() {
        return race;
    }

    public void setRace(Race race) {
        this.race = race;
    }

    public String getUserId() {
        // Throws NullPointerException when no user has been set.
        return getUser().getPhoneId();
    }

    public void  reset() {
        // reset clears only the values map; the user and race stay as they are.
        values = new HashMap<String, Object>();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (values == null) reset();
        values.put(key, value);
    }

}
