/*
 * Checks RaceDetailsActivity in each of its modes. The race reaches the screen through
 * SessionState and the mode through EXTRA_OPTIONS, as the list screens hand them over. Server
 * state is set up and read back with Runs requests, and local state through RaceDatabaseHelper on
 * the same application context. Every click and confirm is followed by a settle, so a join, leave
 * or delete has finished before the test asserts. The cases are browse binding, joining and
 * leaving a free run, the pro rule for paid runs, an owner deleting, a run deleted under an
 * attendee, and a server error.
 */
package com.zensarix.pokerrun.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.api.AttendRaceRequest;
import com.zensarix.pokerrun.api.DeleteRaceRequest;
import com.zensarix.pokerrun.api.GetRaceDetailsRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.util.DateFormatter;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RaceDetailsActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Opened on the application context, so it reads and writes the same database as the screen.
     */
    private final RaceDatabaseHelper db = new RaceDatabaseHelper(RuntimeEnvironment.getApplication());

    /** Opens the details of the race in this mode, as the list screens hand it over. */
    private RaceDetailsActivity open(Race race, int mode) {
        // The race must be set before the screen is built, because the screen reads it when it is
        // created.
        ServiceInjector.getInjector().getInstance(SessionState.class).setRace(race);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaceDetailsActivity.class)
                .putExtra(RaceDetailsActivity.EXTRA_OPTIONS, mode);
        RaceDetailsActivity details = Robolectric.buildActivity(RaceDetailsActivity.class, intent).setup().get();
        // Settling waits for the details fetch, so the fields show the server's version of the
        // race.
        server.settle();
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        server.settle();
    }

    /**
     * Reads the body of the newest dialog, which assumes the app's own alert layout with
     * alert_text_body.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_text_body)).getText().toString();
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_positive).performClick();
        server.settle();
    }

    /**
     * Asks the server directly, so the attendee list is checked on the server and not just in the
     * screen.
     */
    private List<String> attendees(String raceId) throws Exception {
        Race race = (Race) server.call(Runs.request(GetRaceDetailsRequest.class, raceId)).getParsedData().get("Race");
        return race.getAttendeeIds();
    }

    /** The user joined the run: the server lists them and the app stored it. */
    private Race joined(Race race) throws Exception {
        // The user is registered on the server and the race is stored locally, the two records a
        // finished registration leaves.
        Runs.as(Runs.ME, server, Runs.request(AttendRaceRequest.class, race.getId()));
        db.insertRace(race);
        return race;
    }

    @Test
    public void browseBindsTheRaceFromTheServer() throws Exception {
        Runs.logIn(Runs.ME);
        Race race = Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 25));
        // Another rider attends, so the count reads "1" while the current user is still not
        // registered.
        Runs.as("other-rider", server, Runs.request(AttendRaceRequest.class, race.getId()));

        RaceDetailsActivity details = open(race, RaceDetailsActivity.MODE_BROWSE);
        assertEquals("Hill Country Run", text(details, R.id.text_action_title));
        assertEquals("Organiser", text(details, R.id.textView_race_d_user));
        assertEquals("Five towns, one hand", text(details, R.id.textView_race_d_desc));
        assertEquals("Fredericksburg, TX 78624, USA", text(details, R.id.textView_race_d_start_p));
        assertEquals("Kerrville, TX 78028, USA", text(details, R.id.textView_race_d_end_p));
        // A fee of 25 is shown with two decimals and the currency.
        assertEquals("$25.00 (USD)", text(details, R.id.textView_race_d_attend_f));
        // The expected date is formatted with the same DateFormatter, so the test holds whatever
        // the device locale is.
        assertEquals(new DateFormatter(details).format(race.getStartTime()), text(details, R.id.textView_race_d_StartTime_1));
        assertEquals("1", text(details, R.id.textView_race_d_attend_numbers));
        assertEquals(details.getString(R.string.register), text(details, R.id.button_race_d_button_bookmark));
    }

    @Test
    public void freeRunIsJoinedThenLeft() throws Exception {
        Runs.logIn(Runs.ME);
        Race race = Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 0));
        RaceDetailsActivity details = open(race, RaceDetailsActivity.MODE_PREVIEW);

        // A free run is joined with a single click and no confirmation, and the button then offers
        // to cancel.
        click(details, R.id.button_race_d_button_bookmark);
        assertTrue(db.raceExists(race.getId()));
        assertEquals(List.of(Runs.ME), attendees(race.getId()));
        assertEquals(details.getString(R.string.cancel_register), text(details, R.id.button_race_d_button_bookmark));

        // A second click leaves the run, removing both the local row and the server's attendee
        // entry.
        click(details, R.id.button_race_d_button_bookmark);
        assertFalse(db.raceExists(race.getId()));
        assertTrue(attendees(race.getId()).isEmpty());
        assertEquals(details.getString(R.string.register), text(details, R.id.button_race_d_button_bookmark));
    }

    @Test
    public void runWithAFeeIsJoinedOnlyByAProUser() throws Exception {
        SessionPrefs prefs = Runs.logIn(Runs.ME);
        Race race = Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 25));
        RaceDetailsActivity details = open(race, RaceDetailsActivity.MODE_BROWSE);

        click(details, R.id.button_race_d_button_bookmark);
        // A free user gets an explaining dialog for a run with a fee, and nothing is stored.
        assertEquals(details.getString(R.string.onclick_attendfee_free_user), dialogText());
        assertFalse(db.raceExists(race.getId()));

        prefs.setPro(true);
        // Pushing the prefs to the injector lets the open screen see the pro flag without being
        // reopened.
        prefs.pushToInjector();
        click(details, R.id.button_race_d_button_bookmark);
        // A pro user is asked to confirm the fee before joining.
        assertEquals(details.getString(R.string.alert_attend_msg), dialogText());
        confirm();
        assertTrue(db.raceExists(race.getId()));
        assertEquals(List.of(Runs.ME), attendees(race.getId()));
    }

    @Test
    public void ownerSeesTheCountAndDeletesTheRun() throws Exception {
        Runs.logIn(Runs.ORGANISER);
        Race race = Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 0));
        // The owner's race is stored locally with its run status set to 0 before the screen opens.
        db.insertRace(race);
        db.updateRaceStatusRun(race.getId(), 0);
        Runs.as("other-rider", server, Runs.request(AttendRaceRequest.class, race.getId()));

        RaceDetailsActivity details = open(race, RaceDetailsActivity.MODE_OWNER);
        assertEquals("Hill Country Run", text(details, R.id.text_action_title));
        assertEquals("1", text(details, R.id.textView_race_d_attend_numbers));

        click(details, R.id.textView_race_d_button_delete);
        assertEquals(details.getString(R.string.alert_delete_run), dialogText());
        // Confirming deletes the run locally and on the server, then returns to the main page and
        // finishes.
        confirm();
        assertFalse(db.raceExists(race.getId()));
        assertNull(server.call(Runs.request(GetRaceDetailsRequest.class, race.getId())).getParsedData().get("Race"));
        assertEquals(MainPageActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void runDeletedByTheOrganiserIsRemovedInAttendingMode() throws Exception {
        Runs.logIn(Runs.ME);
        Race race = joined(Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 0)));
        // The organiser deletes the run before the rider opens it, so the attending screen finds
        // it gone when it loads.
        Runs.as(Runs.ORGANISER, server, Runs.request(DeleteRaceRequest.class, race.getId()));

        RaceDetailsActivity details = open(race, RaceDetailsActivity.MODE_ATTENDING);
        assertFalse(db.raceExists(race.getId()));
        // The dialog names the deleted run after the fixed message.
        assertEquals(details.getString(R.string.rundeletedbyorganizer) + " Hill Country Run", dialogText());
        confirm();
        assertTrue(details.isFinishing());
    }

    @Test
    public void goneRaceDropsTheRegistrationInAttendingMode() throws Exception {
        Runs.logIn(Runs.ME);
        Race race = joined(Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 0)));
        RaceDetailsActivity details = open(race, RaceDetailsActivity.MODE_ATTENDING);
        assertEquals(details.getString(R.string.cancel_register), text(details, R.id.button_race_d_button_bookmark));
        // This time the run disappears after the screen is open, so the loss only shows when the
        // registration is cancelled.
        Runs.as(Runs.ORGANISER, server, Runs.request(DeleteRaceRequest.class, race.getId()));

        click(details, R.id.button_race_d_button_bookmark);
        // The error toast is shown, the local row is removed and the screen closes.
        assertEquals(details.getString(R.string.error_5), ShadowToast.getTextOfLatestToast());
        assertFalse(db.raceExists(race.getId()));
        assertTrue(details.isFinishing());
    }

    @Test
    public void serverErrorShowsTheAlert() throws Exception {
        Runs.logIn(Runs.ME);
        Race race = Runs.run("Hill Country Run", 0);
        // The race is never saved, and the server is primed through Runs.answerError2 before the
        // screen opens, so the details fetch ends in the server alert.
        Runs.answerError2();
        RaceDetailsActivity details = open(race, RaceDetailsActivity.MODE_BROWSE);
        assertEquals(details.getString(R.string.servererro_alert), dialogText());
    }
}
