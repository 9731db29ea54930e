/*
 * Test helpers that seed state and read screens for Robolectric tests. login stores a user in
 * SessionPrefs with the hash key "hash-" plus its id. publish reuses that rule for the owner's
 * session, so a race published under a logged-in id goes out with a matching hash. race builds a
 * free race in memory only; publish sends it through the app's SaveRace service to the
 * LocalServerRule server, then puts the stored user back in the session. texts collects what a
 * screen displays, for assertions or printing.
 */
package com.zensarix.pokerrun;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensarix.pokerrun.api.SaveRace;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.service.ServiceInjector;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Users, races and screen text for the screen tests. */
public final class AppFixture {
    /**
     * Milliseconds in an hour, for startIn values such as 2 * HOUR.
     */
    public static final long HOUR = 3600000L;

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a logged-in user, as the welcome screen does after registering. */
    public static User login(String nick, String id) {
        User user = new User();
        user.setNick(nick);
        user.setPhoneId(id);
        user.setHashKey("hash-" + id);
        new SessionPrefs(app()).saveUser(user, id);
        return user;
    }

    /** A free race of the owner starting startIn ms from now: Austin, five towns, San Antonio. */
    public static Race race(String owner, String title, long startIn) {
        Race race = new Race();
        // A random id on each call, so two calls give distinct races.
        race.setId(UUID.randomUUID().toString());
        race.setTitle(title);
        race.setOwner(owner);
        race.setOwnerUserName("nick-" + owner);
        race.setSaved(new Date());
        // Relative to the clock at call time; a negative startIn gives a race that has already
        // started.
        race.setStartTime(new Date(System.currentTimeMillis() + startIn));
        race.setAttendFee(0);
        race.setAttendFeeCulture("en-US");
        race.setAttendFeeCurrency("0 $ (USD)");
        race.setDescription("Hill country loop");
        race.setStartingPoint(new Checkpoint(30.2672, -97.7431, "Austin, TX, USA"));
        ArrayList<Checkpoint> points = new ArrayList<>();
        points.add(new Checkpoint(30.1902, -98.0867, "Dripping Springs"));
        points.add(new Checkpoint(29.9974, -98.0986, "Wimberley"));
        points.add(new Checkpoint(29.8833, -97.9414, "San Marcos"));
        points.add(new Checkpoint(29.7391, -98.1053, "Gruene"));
        points.add(new Checkpoint(29.7030, -98.1245, "New Braunfels"));
        race.setRacePoints(points);
        race.setEndPoint(new Checkpoint(29.4241, -98.4936, "San Antonio, TX, USA"));
        return race;
    }

    /** Saves the race on the local server as its owner, then restores the stored user's session. */
    public static void publish(LocalServerRule server, Race race) throws Exception {
        // Switches the session to the owner first, so the request goes out with the owner's device
        // id and hash.
        LocalServerRule.session(race.getOwner(), "hash-" + race.getOwner());
        SaveRace save = ServiceInjector.getInjector().getInstance(SaveRace.class);
        save.setRace(race);
        server.call(save);
        // Restores the logged-in user's session, which the line above replaced with the owner's.
        new SessionPrefs(app()).pushToInjector();
    }

    /** The texts that the activity's window shows. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so none of its children are collected.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels are included; empty texts are skipped, and
        // the walk is depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
