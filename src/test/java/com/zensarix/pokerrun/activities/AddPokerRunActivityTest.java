/*
 * Drives the run form screen end to end against the local server, with RunFormDriver logging in,
 * filling fields, picking places and reading alerts. Each test opens either an empty form from the
 * main page or, through openStoredRun, a run already saved locally and remotely and reached via
 * its details screen in owner mode. After a save or delete, server.settle waits for the app's
 * requests. The test then checks the alert shown, the activity started, the local
 * RaceDatabaseHelper copy and the server copy read back with form.remote. closeMaps runs after
 * every test to release the maps the driver opened.
 */
package com.zensarix.pokerrun.activities;

import static com.zensarix.pokerrun.activities.RunFormDriver.alert;
import static com.zensarix.pokerrun.activities.RunFormDriver.press;
import static com.zensarix.pokerrun.activities.RunFormDriver.text;
import static com.zensarix.pokerrun.activities.RunFormDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.api.SaveRace;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceInjector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddPokerRunActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    /**
     * Shares the rule's server, so the driver's remote reads and the app's requests reach the same
     * data.
     */
    private final RunFormDriver form = new RunFormDriver(server);
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        // Logs the driver's user in before each test, so forms are opened by the user that owns
        // the stored runs.
        RunFormDriver.login();
    }

    /** Stores Ann's run locally and on the server, then opens it for editing from its details. */
    private AddPokerRunActivity openStoredRun() throws Exception {
        Race run = new Race();
        run.setId(UUID.randomUUID().toString());
        run.setTitle("Hill Country Run");
        run.setOwner(RunFormDriver.USER_ID);
        run.setOwnerUserName("Ann");
        run.setSaved(new Date());
        // Twenty-four hours ahead, so the run is still in the future while it is edited.
        run.setStartTime(new Date(System.currentTimeMillis() + 24 * 3600000L));
        run.setAttendFee(0);
        run.setStartingPoint(new Checkpoint(30.2752, -98.8720, "Fredericksburg, TX 78624, USA"));
        ArrayList<Checkpoint> points = new ArrayList<>();
        // Five points stepping 0.05 degrees south on the start's longitude: Point 1 at 30.2252
        // down to Point 5 at 30.0252.
        for (int i = 1; i <= 5; i++) {
            points.add(new Checkpoint(30.2752 - i * 0.05, -98.8720, "Point " + i));
        }
        run.setRacePoints(points);
        run.setEndPoint(new Checkpoint(30.0474, -99.1403, "Kerrville, TX 78028, USA"));
        new RaceDatabaseHelper(app).insertRace(run);
        SaveRace saveRace = ServiceInjector.getInjector().getInstance(SaveRace.class);
        saveRace.setRace(run);
        // call waits for the response, so the server copy exists before the details screen opens.
        server.call(saveRace);

        // Set before building the details screen, whose intent carries only the owner-mode extra
        // and no run id.
        ServiceInjector.getInjector().getInstance(SessionState.class).setRace(run);
        Intent owner = new Intent(app, RaceDetailsActivity.class)
                .putExtra(RaceDetailsActivity.EXTRA_OPTIONS, RaceDetailsActivity.MODE_OWNER);
        RaceDetailsActivity details = Robolectric.buildActivity(RaceDetailsActivity.class, owner).setup().get();
        details.findViewById(R.id.textView_race_d_button_edit).performClick();
        // The intent that the edit button started is used as is, so the form gets exactly what the
        // details screen passed.
        return Robolectric.buildActivity(AddPokerRunActivity.class, shadowOf(details).getNextStartedActivity())
                .setup().get();
    }

    @After
    public void closeMaps() {
        form.closeMaps();
    }

    @Test
    public void createsARunFromTheMainPageAndOffersToShareIt() throws Exception {
        AddPokerRunActivity add = RunFormDriver.openFromMainPage();
        form.fill(add, "Hill Country Run");
        RunFormDriver.save(add);
        // Waits for the save requests to finish and their results to reach the screen before the
        // alert is read.
        server.settle();

        assertEquals(app.getString(R.string.race_pub_share), alert());
        // The share alert's positive button starts a chooser and finishes the form.
        press(R.id.alert_btn_positive);
        Intent chooser = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(add.isFinishing());

        String id = add.run.getId();
        Race stored = new RaceDatabaseHelper(app).getRaceById(id);
        assertEquals("Hill Country Run", stored.getTitle());
        assertEquals(RunFormDriver.USER_ID, stored.getOwner());
        assertEquals("Fredericksburg, TX 78624, USA", stored.getStartingPoint().getTitle());
        // These titles are the places form.fill picked for each field; racePoints index 2 is the
        // third checkpoint.
        assertEquals("Kerrville, TX 78028, USA", stored.getRacePoints().get(2).getTitle());
        assertEquals("Johnson City, TX 78636, USA", stored.getEndPoint().getTitle());
        Race remote = form.remote(id);
        assertEquals("Hill Country Run", remote.getTitle());
        assertEquals(stored.getStartTime(), remote.getStartTime());
        assertEquals("Boerne, TX 78006, USA", remote.getRacePoints().get(4).getTitle());
        // Compared to 1e-9, so the server must keep the picked latitude unchanged.
        assertEquals(29.7947, remote.getRacePoints().get(4).getLatitude(), 1e-9);
    }

    @Test
    public void editsAStoredRunLocallyAndOnTheServer() throws Exception {
        AddPokerRunActivity add = openStoredRun();
        assertEquals("Hill Country Run", text(add, R.id.editText_new_run_title));
        // The form opens prefilled from the stored run, so cp3 shows the third point's title.
        assertEquals("Point 3", text(add, R.id.editText_new_run_cp3));
        assertEquals("Kerrville, TX 78028, USA", text(add, R.id.editText_new_run_end_point));

        type(add, R.id.editText_new_run_title, "Hill Country Night Run");
        // Replaces only the third checkpoint, which is index 2 in racePoints.
        form.pick(add, R.id.editText_new_run_cp3, "Comfort");
        RunFormDriver.save(add);
        server.settle();

        assertEquals(app.getString(R.string.race_pub_share), alert());
        String id = add.run.getId();
        Race stored = new RaceDatabaseHelper(app).getRaceById(id);
        assertEquals("Hill Country Night Run", stored.getTitle());
        assertEquals("Comfort, TX 78013, USA", stored.getRacePoints().get(2).getTitle());
        Race remote = form.remote(id);
        assertEquals("Hill Country Night Run", remote.getTitle());
        assertEquals("Comfort, TX 78013, USA", remote.getRacePoints().get(2).getTitle());
    }

    @Test
    public void deletesARunLocallyAndOnTheServerThenOpensTheMainPage() throws Exception {
        AddPokerRunActivity add = openStoredRun();
        String id = add.run.getId();
        add.findViewById(R.id.button_delete_item).performClick();
        assertEquals(app.getString(R.string.alert_delete_run), alert());
        // Confirming the delete alert starts the local and remote deletion that settle then waits
        // for.
        press(R.id.alert_btn_positive);
        server.settle();

        assertEquals(MainPageActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
        assertFalse(new RaceDatabaseHelper(app).raceExists(id));
        // remote gives null for a run the server no longer holds.
        assertNull(form.remote(id));
    }

    @Test
    public void anOfflineSaveKeepsTheChangeOnlyLocally() throws Exception {
        AddPokerRunActivity add = openStoredRun();
        type(add, R.id.editText_new_run_title, "Hill Country Night Run");
        // With no active network, NetworkChecker.isNetworkAvailable returns false. The save
        // therefore stays local, and the server keeps the old title.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RunFormDriver.save(add);
        server.settle();

        assertEquals(app.getString(R.string.internet_nil), alert());
        String id = add.run.getId();
        assertEquals("Hill Country Night Run", new RaceDatabaseHelper(app).getRaceById(id).getTitle());
        assertEquals("Hill Country Run", form.remote(id).getTitle());
    }

    @Test
    public void theFormAlertsOnAPastDayASoonStartALockedFeeAndMissingFields() {
        AddPokerRunActivity add = RunFormDriver.openFromMainPage();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // Picking yesterday raises the date alert and clears the date field again.
        RunFormDriver.pickStart(add, day, -1, 0);
        assertEquals(app.getString(R.string.date_alert_msg), alert());
        assertEquals("", text(add, R.id.editText_new_run_date));

        Calendar now = Calendar.getInstance();
        // Today at the current hour and minute counts as too soon, so the time field is cleared.
        RunFormDriver.pickStart(add, now, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(app.getString(R.string.time_alert_msg), alert());
        assertEquals("", text(add, R.id.editText_new_run_time));

        add.findViewById(R.id.editText_new_run_attend_fee).requestFocus();
        // Merely focusing the fee field raises the fee alert for a free user.
        assertEquals(app.getString(R.string.onclick_attendfee_free_user), alert());

        type(add, R.id.editText_new_run_title, "Hill Country Run");
        RunFormDriver.save(add);
        // The title is set but the date and time were cleared, so saving asks for them first.
        assertEquals(app.getString(R.string.check_date_time_alert), alert());

        now.add(Calendar.DATE, 1);
        // Tomorrow's date passes the date check, so the next save succeeds.
        RunFormDriver.pickStart(add, now, -1, 0);
        RunFormDriver.save(add);
        // There is no settle here: the local copy is checked right after save, without waiting for
        // any server request.
        assertEquals(app.getString(R.string.alert_add_run_msg), alert());
        assertEquals("Hill Country Run", new RaceDatabaseHelper(app).getRaceById(add.run.getId()).getTitle());
    }
}
