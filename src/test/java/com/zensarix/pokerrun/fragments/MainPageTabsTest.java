/*
 * Drives the main page's My Run, Up Coming and Finished tabs. The @Before step logs in as "ann"
 * with id ME. Each test seeds races in the local database through db, on the server through
 * AppFixture.publish, or in both. mainPage then builds the activity, clicks a tab button and
 * settles the server. opened clicks a list row and joins the started activity's class name with
 * its EXTRA_OPTIONS value, or -1 when that value is absent, so one string shows both the screen
 * that opened and its mode.
 */
package com.zensarix.pokerrun.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;

import com.zensarix.pokerrun.AppFixture;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.activities.MainPageActivity;
import com.zensarix.pokerrun.activities.RaceDetailsActivity;
import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.api.DeleteRaceRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceInjector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main page's My Run, Up Coming and Finished tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTabsTest {
    /**
     * ME is the signed-in user's id, and ORGANISER owns the races that ME joins.
     */
    private static final String ME = "id-ann";
    private static final String ORGANISER = "id-org";

    @Rule
    public LocalServerRule server = new LocalServerRule();
    private RaceDatabaseHelper db;

    @Before
    public void login() {
        AppFixture.login("ann", ME);
        db = new RaceDatabaseHelper(AppFixture.app());
    }

    private MainPageActivity mainPage(int tab) {
        MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        activity.findViewById(tab).performClick();
        server.settle();
        return activity;
    }

    private static String opened(MainPageActivity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The row is clicked with no view, and its position is passed as the id as well.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getShortClassName()
                + intent.getIntExtra(RaceDetailsActivity.EXTRA_OPTIONS, -1);
    }

    private Race stored(String owner, String title, long startIn) {
        Race race = AppFixture.race(owner, title, startIn);
        db.insertRace(race);
        return race;
    }

    @Test
    public void myRunListsStoredRunsAndOpensEachByItsState() {
        // Stores ME's race starting in 48 hours, an organiser's race in 72 hours and one that
        // started an hour ago.
        stored(ME, "Mine", 48 * AppFixture.HOUR);
        stored(ORGANISER, "Joined", 72 * AppFixture.HOUR);
        stored(ORGANISER, "Under way", -AppFixture.HOUR);
        MainPageActivity activity = mainPage(R.id.btn_my_run);
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView_myRun_main)).getCount());
        // The race under way is listed first: it opens RunStatisticsActivity with no options and
        // becomes SessionState's current race, while the other two rows open RaceDetailsActivity
        // with options 1 and 2.
        assertEquals("com.zensarix.pokerrun.activities.RunStatisticsActivity-1",
                opened(activity, R.id.listView_myRun_main, 0));
        assertEquals("Under way", ServiceInjector.getInjector().getInstance(SessionState.class).getRace().getTitle());
        assertEquals("com.zensarix.pokerrun.activities.RaceDetailsActivity1",
                opened(activity, R.id.listView_myRun_main, 1));
        assertEquals("com.zensarix.pokerrun.activities.RaceDetailsActivity2",
                opened(activity, R.id.listView_myRun_main, 2));
    }

    @Test
    public void resumeSyncDropsRunsTheOrganiserDeletedAndUpdatesChangedOnes() throws Exception {
        Race gone = AppFixture.race(ORGANISER, "Gone run", 48 * AppFixture.HOUR);
        Race changed = AppFixture.race(ORGANISER, "Old title", 72 * AppFixture.HOUR);
        // Both runs are published and stored locally, then changed gets a new title on the server
        // and is flagged updated locally, and gone is deleted on the server by its organiser.
        for (Race race : new Race[] {gone, changed}) {
            AppFixture.publish(server, race);
            db.insertRace(race);
        }
        changed.setTitle("New title");
        AppFixture.publish(server, changed);
        db.updateRaceIsUpdated(changed.getId(), true);
        LocalServerRule.session(ORGANISER, "hash-org");
        DeleteRaceRequest delete = ServiceInjector.getInjector().getInstance(DeleteRaceRequest.class);
        delete.setRequestKey(gone.getId());
        server.call(delete);
        // Logs back in as ann, because the delete needed the session switched to ORGANISER.
        AppFixture.login("ann", ME);

        // Opening My Run syncs with the server: the deleted run is dropped, the changed one takes
        // its new title, and each change shows an alert naming the run.
        mainPage(R.id.btn_my_run);
        assertFalse(db.raceExists(gone.getId()));
        assertEquals("New title", db.getRaceById(changed.getId()).getTitle());
        String alerts = "";
        // Gathers the body text of every dialog shown, and dialogs without that view add nothing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView body = dialog.findViewById(R.id.alert_text_body);
            alerts += body == null ? "" : body.getText();
        }
        assertTrue(alerts, alerts.contains("Gone run") && alerts.contains("New title"));
    }

    @Test
    public void upComingListsServerRacesNotStoredAndOpensTheirDetails() throws Exception {
        // The first page opens Up Coming while the server has no races, so it shows the no-race
        // message.
        ActivityController<MainPageActivity> first = Robolectric.buildActivity(MainPageActivity.class).setup();
        MainPageActivity empty = first.get();
        empty.findViewById(R.id.btn_up_coming).performClick();
        server.settle();
        TextView message = empty.findViewById(R.id.textView_upcoming_Norun_msg);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(empty.getString(R.string.fcoming_no_race_msg), message.getText().toString());

        Race joined = AppFixture.race(ORGANISER, "Joined", 48 * AppFixture.HOUR);
        Race open = AppFixture.race(ORGANISER, "Open", 72 * AppFixture.HOUR);
        AppFixture.publish(server, joined);
        AppFixture.publish(server, open);
        // joined is stored locally and so is left out of Up Coming; only open is listed, opens
        // details with options 0 and becomes the current race.
        db.insertRace(joined);
        MainPageActivity activity = mainPage(R.id.btn_up_coming);
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_upcoming)).getCount());
        assertEquals("com.zensarix.pokerrun.activities.RaceDetailsActivity0",
                opened(activity, R.id.list_upcoming, 0));
        assertEquals(open.getId(), ServiceInjector.getInjector().getInstance(SessionState.class).getRace().getId());

        first.pause().resume(); // the earlier page comes back and lists the runs in its own list
        server.settle();
        assertEquals(1, ((ListView) empty.findViewById(R.id.list_upcoming)).getCount());
    }

    @Test
    public void upComingRequestThatFailsAfterThePageClosedCrashesNothing() throws Exception {
        // Port 0 lets the system pick a free port, and the system property points the app's
        // requests at that socket.
        ServerSocket silent = new ServerSocket(0); // takes the connection, never answers
        System.setProperty("pokerrun.server", "http://127.0.0.1:" + silent.getLocalPort());
        Robolectric.buildActivity(MainPageActivity.class).setup().pause().stop().destroy();
        silent.close(); // the request fails now, after the page has closed
        // The test passes as long as the failed request's callback, run here, throws nothing after
        // the activity has been destroyed.
        server.settle();
    }

    @Test
    public void finishedListsFinishedRunsAndOpensTheRunScreen() {
        // done started a day ago and is marked finished, while coming has not started, so only
        // done is listed and it opens RunStatisticsActivity with no options.
        Race done = stored(ORGANISER, "Done", -24 * AppFixture.HOUR);
        stored(ORGANISER, "Coming", 24 * AppFixture.HOUR);
        db.markRaceFinished(done.getId(), true);
        MainPageActivity activity = mainPage(R.id.btn_finish);
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_finished_run_main)).getCount());
        assertEquals(RunStatisticsActivity.class.getName() + "-1",
                opened(activity, R.id.list_finished_run_main, 0));
    }
}
