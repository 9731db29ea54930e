/*
 * Tests the settings screen against the local server. The first test opens it from the main page
 * footer and checks the user labels. It also checks that the distance-unit spinner stores its
 * choice and makes distances elsewhere show in miles, that the location toggle opens location
 * settings and follows the GPS provider across a resume, and that Get Pro opens its screen. The
 * second test stores a pro flag the server does not confirm and checks that the screen and the
 * purchase store end up free. One test changes the default time zone, and it is restored after
 * each test.
 */
package com.zensarix.pokerrun.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.model.LatLng;
import com.zensarix.pokerrun.AppFixture;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.adapter.RunLocationAdapter;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.race.Checkpoint;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    /**
     * Captured when the test instance is built, so restoreZone puts back whatever zone was the
     * default before the test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Stores a logged-in user as the app does and returns the store. */
    static SessionPrefs logIn(String nick, String id) {
        AppFixture.login(nick, id);
        return new SessionPrefs(RuntimeEnvironment.getApplication());
    }

    /** The intent that the main page's footer button starts, its requests done. */
    static Intent fromFooter(LocalServerRule server, int button) {
        // Built without an intent, then settled so its startup requests are done before the footer
        // tap.
        Activity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        server.settle();
        main.findViewById(button).performClick();
        // Null when the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserStoresTheDistanceUnitAndOpensLocationSettingsAndGetPro() {
        SessionPrefs prefs = logIn("Ann", "ann-id");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before the screen opens, so the screen starts with location shown as
        // off.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Intent intent = fromFooter(server, R.id.btn_footer_menu_setting);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        SettingActivity a = c.get();

        assertEquals("Ann", text(a, R.id.textView_setting_username));
        assertEquals("ann-id", text(a, R.id.textView_setting_userid));
        assertEquals(a.getString(R.string.nopro), text(a, R.id.textView_setting_licence_status));
        assertEquals(a.getString(R.string.off), text(a, R.id.textView_setting_location_status));

        ((Spinner) a.findViewById(R.id.spinner_distance_unit_settings)).setSelection(1);
        // Idles the main looper so the spinner's selection callback runs and writes the unit to
        // prefs.
        shadowOf(a.getMainLooper()).idle();
        // Spinner index 1 is stored as distance value 1.
        assertEquals(1, prefs.getDistance());
        RaceDatabaseHelper db = new RaceDatabaseHelper(a);
        // The checkpoint at 30.30, -98.90 is measured from 30.40, -98.90, 0.1 degree of latitude
        // away (about 11.1 km, or 6.9 mi), so a nonzero distance is shown with the unit just
        // chosen.
        db.insertCheckpoint(new Checkpoint(30.30, -98.90, "Start"), "run-1", 0);
        View row = new RunLocationAdapter(a, "run-1", new LatLng(30.40, -98.90))
                .getView(0, null, new FrameLayout(a));
        String distance = ((TextView) row.findViewById(R.id.textView_list_item_run_location_status)).getText().toString();
        assertTrue(distance, distance.endsWith(" mi"));

        ToggleButton toggle = (ToggleButton) a.findViewById(R.id.switch_settings_location);
        assertFalse(toggle.isChecked());
        // The tap does not change GPS itself; it only starts the system location settings.
        toggle.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The pause and resume make the screen read the provider state again, now enabled.
        c.pause().resume();
        assertTrue(toggle.isChecked());
        assertEquals(a.getString(R.string.on), text(a, R.id.textView_setting_location_status));

        View getPro = a.findViewById(R.id.button_get_pro);
        assertEquals(View.VISIBLE, getPro.getVisibility());
        getPro.performClick();
        assertEquals(GetProActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProFlagIsCheckedWithTheServerWhichRefusesIt() {
        // The server's 1 Jan 2000 12:00 UTC is 1 January in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        SessionPrefs prefs = logIn("Bea", "bea-id");
        // Sets the local pro flag to true before the screen opens, so the screen has a claim to
        // check.
        prefs.setPro(true);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits for the screen's check with the server, which does not confirm the licence.
        server.settle();
        assertEquals(a.getString(R.string.nopro), text(a, R.id.textView_setting_licence_status));
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_get_pro).getVisibility());
        // The local purchase store also holds no purchase after the refusal.
        assertFalse(new RaceDatabaseHelper(a).hasPurchase());
    }
}
