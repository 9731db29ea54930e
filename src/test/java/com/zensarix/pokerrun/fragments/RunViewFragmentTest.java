/*
 * Tests the run page of RunStatisticsActivity through a RunFixture. Each test builds the run with
 * a start offset and a logged-in rider, opens the screen, feeds GPS fixes with rideTo(), and
 * checks the screen, the device database and the server's counts. An offset an hour ahead keeps
 * the run counting down, while a minute behind makes it started, so fixes at checkpoints count as
 * visits and deal cards.
 */
package com.zensarix.pokerrun.fragments;

import static com.zensarix.pokerrun.fragments.RunFixture.row;
import static com.zensarix.pokerrun.fragments.RunFixture.shown;
import static com.zensarix.pokerrun.fragments.RunFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.location.LocationManager;
import android.widget.ListView;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.api.FinishRaceRequest;
import com.zensarix.pokerrun.api.GetRaceResultsRequest;
import com.zensarix.pokerrun.api.GetRaceStatisticsRequest;
import com.zensarix.pokerrun.api.RaceCompleted;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.RaceResult;
import com.zensarix.pokerrun.util.DateFormatter;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunViewFragmentTest {
    private static final long MINUTE = 60000;

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Reads the distance text of row n of the locations list, as built by its adapter.
     */
    private static String distance(ListView list, int n) {
        return text(row(list, n), R.id.textView_list_item_run_location_status);
    }

    @Test
    public void beforeItsStartTheRunCountsDownWithDistancesInTheSetUnit() throws Exception {
        RunFixture run = new RunFixture(server, 60 * MINUTE, "Rita");
        // Distance unit 1 selects miles, as the "mi" texts below show.
        new SessionPrefs(run.context).setDistance(1);
        RunStatisticsActivity screen = run.open();
        run.rideTo(0);

        String start = new DateFormatter(run.context).format(run.db.getRaceById(run.raceId).getStartTime());
        assertEquals(screen.getString(R.string.starting) + " " + start,
                text(screen, R.id.textView_run_view_stat_page_status));
        ListView list = screen.findViewById(R.id.listV_frag_run_view_locations);
        // The rider is 0.0001 degrees north of the start (about 11 m), shown as 0.01 mi. Point 1
        // is 0.0099 degrees away, about 1.10 km, shown as 0.68 mi.
        assertEquals("0.01 mi", distance(list, 0));
        assertEquals("0.68 mi", distance(list, 1));
        // Before the start time, a fix at the start is not recorded as a visit.
        assertFalse(run.db.getStartCheckpoint(run.raceId).isVisited());
    }

    @Test
    public void ridingTheRunStartsItDealsACardAtEachPointAndCompletesItWithARank() throws Exception {
        RunFixture run = new RunFixture(server, -MINUTE, "Rita");
        RunStatisticsActivity screen = run.open();
        assertEquals(screen.getString(R.string.started), text(screen, R.id.textView_run_view_stat_page_status));

        run.rideTo(0);
        assertTrue(run.db.getStartCheckpoint(run.raceId).isVisited());
        // The server returns its counts as strings.
        assertEquals("1", run.call(run.request(GetRaceStatisticsRequest.class)).get("StartCount"));
        run.rideTo(1);
        // Row 2 is Point 2, 0.0099 degrees past the rider's fix at Point 1, which gives 1.10 km in
        // the default unit.
        assertEquals("1.10 km", distance(screen.findViewById(R.id.listV_frag_run_view_locations), 2));
        // Rides Points 2..5 and then the end at n = 6.
        for (int n = 2; n <= 6; n++) {
            run.rideTo(n);
        }

        String score = (String) run.call(run.request(RaceCompleted.class)).get("HandScore");
        assertEquals(score, run.db.getRaceScore(run.raceId));
        // Rita is the only rider who completed, so her rank is 1.
        assertEquals("1", run.db.getRaceRank(run.raceId));
        assertEquals(run.handLabel(score), text(screen, R.id.textV_runView_result));
        assertEquals("1", text(screen, R.id.textView_run_view_stat_page_rank));
        List<Checkpoint> points = run.db.getCheckpointDetails(run.raceId);
        List<RaceResult> results = (List<RaceResult>) run.call(run.request(GetRaceResultsRequest.class)).get("result");
        int[] cards = {R.id.imgv_card1, R.id.imgv_card2, R.id.imgv_card3, R.id.imgv_card4, R.id.imgv_card5};
        for (int i = 0; i < 5; i++) {
            // The first result's hand lists the points' card names in order, and each card image
            // shows the drawable of that name.
            assertEquals(results.get(0).getHand().get(i), points.get(i).getCardName());
            assertEquals(run.drawable(points.get(i).getCardName()), shown(screen.findViewById(cards[i])));
        }
        // After completion, no location listener is left registered.
        assertTrue(run.listeners().isEmpty());
    }

    @Test
    public void withLocationServicesOffTheRunScreenStillOpens() throws Exception {
        RunFixture run = new RunFixture(server, 60 * MINUTE, "Rita");
        run.gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run.gps().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        run.gps().setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        RunStatisticsActivity screen = run.open();
        // Seven rows (start, five points, end) are listed even with every provider off.
        assertEquals(7, ((ListView) screen.findViewById(R.id.listV_frag_run_view_locations)).getCount());
        assertTrue(run.listeners().isEmpty());
    }

    @Test
    public void atTheEndWithPointsPendingCompletionWaitsForTheRidersOk() throws Exception {
        RunFixture run = new RunFixture(server, -MINUTE, "Rita");
        // The controller is kept so this first screen can be torn down before the screen is
        // reopened.
        ActivityController<RunStatisticsActivity> first = Robolectric.buildActivity(RunStatisticsActivity.class).setup();
        server.settle();
        run.rideTo(0);
        run.rideTo(1);
        // Jumping from Point 1 to the end leaves Points 2..5 unvisited, which brings up the
        // completion alert.
        run.rideTo(6);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(first.get().getString(R.string.racecomplete_alert), text(alert.getWindow().getDecorView(), R.id.alert_text_body));
        // Declining the alert leaves no score on the device and an EndCount of "0" on the server.
        alert.findViewById(R.id.alert_btn_negative).performClick();
        server.settle();
        assertNull(run.db.getRaceScore(run.raceId));
        assertEquals("0", run.call(run.request(GetRaceStatisticsRequest.class)).get("EndCount"));

        // The first screen is destroyed so that only the reopened screen is left on the run.
        first.pause().stop().destroy();
        RunStatisticsActivity screen = run.open();
        run.rideTo(6);
        // Accepting the alert completes the run with points still pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_positive).performClick();
        server.settle();
        String score = (String) run.call(run.request(RaceCompleted.class)).get("HandScore");
        assertEquals(score, run.db.getRaceScore(run.raceId));
        assertTrue(run.db.isRaceCompleted(run.raceId));
        // points 2..5 are still open: the rider has completed, so the finish state shows
        assertEquals(run.handLabel(score), text(screen, R.id.textV_runView_result));
        assertEquals("1", text(screen, R.id.textView_run_view_stat_page_rank));
        assertTrue(screen.findViewById(R.id.textV_runView_result).isShown());
        assertTrue(screen.findViewById(R.id.textView_run_view_stat_page_rank).isShown());
        assertFalse(screen.findViewById(R.id.listV_frag_run_view_locations).isShown());
        assertTrue(run.listeners().isEmpty());
    }

    @Test
    public void aCardAlreadyDealtIsMarkedAndAFinishedRunDealsNoMore() throws Exception {
        RunFixture run = new RunFixture(server, -MINUTE, "Rita");
        // Card 1 is dealt through the server before the screen opens, so the device never gets its
        // name.
        run.card(1);
        RunStatisticsActivity screen = run.open();
        run.rideTo(0);
        run.rideTo(1);
        Checkpoint first = run.db.getCheckpointDetails(run.raceId).get(0);
        assertTrue(first.isVisited());
        // The point is marked visited, but its card name stays empty because the card was dealt
        // outside the screen.
        assertEquals("", first.getCardName());
        assertEquals(screen.getString(R.string.nextpoint) + "  [2 3 4 5 ]", text(screen, R.id.textView_run_view_stat_page_status));

        // Olga finishes the run on the server; switching back to Rita makes rideTo's requests go
        // out as her.
        RunFixture.as(run.olga);
        run.call(run.request(FinishRaceRequest.class));
        RunFixture.as(run.rita);
        run.rideTo(2);
        // Getting the card for Point 2 fails on the finished run: an error toast is shown and the
        // point stays unvisited.
        assertEquals(screen.getString(R.string.error_99_getCard), ShadowToast.getTextOfLatestToast());
        assertFalse(run.db.getCheckpointDetails(run.raceId).get(1).isVisited());
        // the organiser finished it and nobody completed: the run is over for the rider too
        assertTrue(run.db.getRaceById(run.raceId).isFinished());
        assertEquals(screen.getString(R.string.noonefinished), text(screen, R.id.textV_runView_result));
        assertFalse(screen.findViewById(R.id.listV_frag_run_view_locations).isShown());
        assertTrue(run.listeners().isEmpty());
    }
}
