/*
 * Drives the run-creation form through Robolectric the way a user would. Static helpers type into
 * fields, read text, answer the latest dialog and pick a start date and time; instance methods
 * that need the local server open map screens, search for places and hand the results back to the
 * form. Every map screen opened through openMap goes into a list, so closeMaps can destroy any
 * still open, and submit removes the one it destroys. fill chains these steps into a complete
 * form: title, description, tomorrow at noon, then one pick per place field, each doing open,
 * search and submit in that order. remote reads a saved run back from the server so tests can
 * compare it.
 */
package com.zensarix.pokerrun.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zensarix.pokerrun.AppFixture;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.api.GetRaceDetailsRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceInjector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Drives the run form and the map screen it opens, as a user does. */
class RunFormDriver {
    /**
     * Id passed to AppFixture.login for the user Ann, so tests can compare stored owners against
     * it.
     */
    static final String USER_ID = "ann-id";
    final LocalServerRule server;
    /**
     * Map screens opened and not yet destroyed, in opening order; openMap adds to it, and submit
     * and closeMaps remove from it.
     */
    private final List<ActivityController<MapLocationSelectActivity>> maps = new ArrayList<>();

    RunFormDriver(LocalServerRule server) {
        this.server = server;
    }

    static void login() {
        AppFixture.login("Ann", USER_ID);
    }

    /** Opens the run form with the main page's add button. */
    static AddPokerRunActivity openFromMainPage() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.btn_footer_menu_add).performClick();
        return Robolectric.buildActivity(AddPokerRunActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the alert shown last. */
    static String alert() {
        // Works only while the alert is the most recent dialog Robolectric recorded; any dialog
        // shown after it would be read instead.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_text_body)).getText().toString();
    }

    static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Picks the day in the date picker; the time in the time picker when hour >= 0. */
    static void pickStart(AddPokerRunActivity add, Calendar day, int hour, int minute) {
        // The picker opens from its image and is then fetched as the latest dialog, so the cast
        // fails if that click shows some other kind of dialog.
        add.findViewById(R.id.img_date_new_run).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based like the picker's month, so the value passes through
        // unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        confirm(date);
        // A negative hour skips the time picker, so callers can set only the day.
        if (hour >= 0) {
            add.findViewById(R.id.img_time_new_run).performClick();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(hour, minute);
            confirm(time);
        }
    }

    private static void confirm(android.app.AlertDialog picker) {
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the picker's callback has run and the form shows the chosen
        // value before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the map screen for the request and waits until its map is loaded. */
    ActivityController<MapLocationSelectActivity> openMap(Intent request) {
        ActivityController<MapLocationSelectActivity> map =
                Robolectric.buildActivity(MapLocationSelectActivity.class, request).setup();
        // Tracked so closeMaps can still destroy it when a test never submits.
        maps.add(map);
        // Waits for the requests the map screen started during setup, so the map is loaded before
        // a search.
        server.settle();
        return map;
    }

    /** Focuses a place field of the form and returns the map screen it opened. */
    ActivityController<MapLocationSelectActivity> openMap(AddPokerRunActivity add, int field) {
        // Focusing the place field, not clicking it, starts the map screen; that
        // started-for-result intent is then opened for real.
        add.findViewById(field).requestFocus();
        return openMap(shadowOf(add).getNextStartedActivityForResult().intent);
    }

    /** Destroys the map screens left open: the screen keeps its map in a static field until then. */
    void closeMaps() {
        for (ActivityController<MapLocationSelectActivity> map : maps) {
            // Pause, stop and destroy are called in lifecycle order, so the screen goes through
            // its normal teardown.
            map.pause().stop().destroy();
        }
        // Emptied so a second call destroys nothing twice.
        maps.clear();
    }

    /** Types the place in the map screen and searches for it. */
    void search(MapLocationSelectActivity map, String place) {
        type(map, R.id.editText_map_location_val, place);
        map.findViewById(R.id.button_map_sel_search).performClick();
        // Waits for the search reply so the map screen holds a found place before submit.
        server.settle();
    }

    /** Taps OK on the map screen, hands its result to the form and closes the map screen. */
    void submit(AddPokerRunActivity add, ActivityController<MapLocationSelectActivity> map) {
        map.get().findViewById(R.id.button_map_sel_submit).performClick();
        ShadowActivity shadow = shadowOf(map.get());
        // Fails here if the map screen did not accept the place, before any result reaches the
        // form.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Delivers the map's result intent to the form as the answer to the intent that started
        // this map screen, so the form's result handling fills the focused field.
        shadowOf(add).receiveResult(map.getIntent(), Activity.RESULT_OK, shadow.getResultIntent());
        // Untracked before it is destroyed, so closeMaps won't destroy it a second time.
        maps.remove(map);
        map.pause().stop().destroy();
    }

    /** Picks the place found by the name for the place field. */
    void pick(AddPokerRunActivity add, int field, String place) {
        ActivityController<MapLocationSelectActivity> map = openMap(add, field);
        search(map.get(), place);
        submit(add, map);
    }

    /** Fills the whole form with a run tomorrow at noon through the Hill Country. */
    void fill(AddPokerRunActivity add, String title) {
        type(add, R.id.editText_new_run_title, title);
        type(add, R.id.editText_new_run_description, "Five towns");
        // Uses the device clock, so the date moves with the day the test runs; run on 31 January,
        // adding one day gives 1 February.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickStart(add, tomorrow, 12, 0);
        // The start point is picked first, then checkpoints 1 to 5, then the end point, with one
        // map screen opened and closed for each.
        pick(add, R.id.editText_new_run_startPoint, "Fredericksburg");
        pick(add, R.id.editText_new_run_cp1, "Luckenbach");
        pick(add, R.id.editText_new_run_cp2, "Comfort");
        pick(add, R.id.editText_new_run_cp3, "Kerrville");
        pick(add, R.id.editText_new_run_cp4, "Bandera");
        pick(add, R.id.editText_new_run_cp5, "Boerne");
        pick(add, R.id.editText_new_run_end_point, "Johnson City");
    }

    /** Taps the form's save button. */
    static void save(AddPokerRunActivity add) {
        ((android.view.ViewGroup) add.findViewById(R.id.relativelayout_newRunSave)).getChildAt(1).performClick();
    }

    /** The run as the server gives it. */
    Race remote(String id) throws Exception {
        GetRaceDetailsRequest details = ServiceInjector.getInjector().getInstance(GetRaceDetailsRequest.class);
        details.setRequestKey(id);
        // The parsed reply holds the run under the key "Race"; the cast assumes the parser built a
        // Race for it.
        return (Race) server.call(details).getParsedData().get("Race");
    }
}
