/*
 * Tests the statistics page from the organiser's side. Rita starts the run and takes cards 1 and 2
 * through the server; then Olga opens the screen and rides the start and Point 1. The statistics
 * tab then shows the counts and Olga's first card. Finishing asks for confirmation, then
 * relaunches the activity with FINISH_ACTION, and setting up that new activity marks the run
 * finished on the server.
 */
package com.zensarix.pokerrun.fragments;

import static com.zensarix.pokerrun.fragments.RunFixture.page;
import static com.zensarix.pokerrun.fragments.RunFixture.shown;
import static com.zensarix.pokerrun.fragments.RunFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.api.IsRaceFinished;
import com.zensarix.pokerrun.api.RaceStarted;
import com.zensarix.pokerrun.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void theOrganiserSeesTheCountsAndHerCardsThenFinishesTheRun() throws Exception {
        RunFixture run = new RunFixture(server, -60000, "Olga");
        // as AddPokerRunActivity records the organiser's run once saved
        run.db.updateRaceStatusRun(run.raceId, 0);
        RunFixture.as(run.rita);
        run.call(run.request(RaceStarted.class));
        run.card(1);
        run.card(2);
        RunFixture.as(run.olga);
        RunStatisticsActivity screen = run.open();
        // Olga rides as well, so her start and first point are counted alongside Rita's.
        run.rideTo(0);
        run.rideTo(1);

        screen.findViewById(R.id.btn_run_view_tab_stat).performClick();
        server.settle();
        View stats = page(screen, 1);
        int[] counts = {R.id.textView_stat_page2_attendees_number, R.id.textView_stat_page2_started_numbers,
                R.id.textView_stat_page2_point1_visited, R.id.textView_stat_page2_point2_visited,
                R.id.textView_stat_page2_point3_visited, R.id.textView_stat_page2_end_point_visited};
        String shown = "";
        for (int id : counts) {
            shown += text(stats, id) + " ";
        }
        // The counts read: 1 attendee, 2 started (Rita and Olga), 2 at Point 1, 1 at Point 2
        // (Rita's card), and 0 at Point 3 and at the end.
        assertEquals("1 2 2 1 0 0 ", shown);
        String card = run.db.getCheckpointDetails(run.raceId).get(0).getCardName();
        assertEquals(run.drawable(card), shown(stats.findViewById(R.id.imgv_card1)));

        stats.findViewById(R.id.button_finish_run).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.finish_alert_run), text(confirm.getWindow().getDecorView(), R.id.alert_text_body));
        confirm.findViewById(R.id.alert_btn_positive).performClick();
        Intent restart = shadowOf(screen).getNextStartedActivity();
        // The old screen finishes itself and hands the finish to a new activity through this
        // intent.
        assertEquals(1001, restart.getIntExtra(RunStatisticsActivity.FINISH_ACTION, -1));
        assertTrue(screen.isFinishing());
        // Setting up an activity from that intent performs the finish; settle() lets its request
        // complete before IsRaceFinished is asked.
        Robolectric.buildActivity(RunStatisticsActivity.class, restart).setup();
        server.settle();
        assertEquals(1, run.call(run.request(IsRaceFinished.class)).get("ResultCode"));
    }
}
