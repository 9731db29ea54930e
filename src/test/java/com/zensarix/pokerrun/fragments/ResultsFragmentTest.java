/*
 * Tests the results tab of RunStatisticsActivity. A RunFixture built on the local server supplies
 * the race, its users and helpers for dealing cards and sending requests. resultsPage opens the
 * run screen, clicks the result tab and settles the server, and page(screen, 2) gives the results
 * view. One test compares each row of the ranked list with what GetRaceResultsRequest returns. The
 * other checks the message shown when nobody has finished, before and after the run is closed.
 */
package com.zensarix.pokerrun.fragments;

import static com.zensarix.pokerrun.fragments.RunFixture.page;
import static com.zensarix.pokerrun.fragments.RunFixture.shown;
import static com.zensarix.pokerrun.fragments.RunFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.api.FinishRaceRequest;
import com.zensarix.pokerrun.api.GetRaceResultsRequest;
import com.zensarix.pokerrun.api.RaceCompleted;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.race.RaceResult;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsFragmentTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    private static RunStatisticsActivity resultsPage(RunFixture run) {
        RunStatisticsActivity screen = run.open();
        screen.findViewById(R.id.btn_run_view_tab_result).performClick();
        run.server.settle();
        return screen;
    }

    /** id rides to points 1..cards and completes the run. */
    private static void finish(RunFixture run, String id, int cards) throws Exception {
        RunFixture.as(id);
        for (int point = 1; point <= cards; point++) {
            run.card(point);
        }
        // Completing the run after collecting the cards is what enters the rider in the results.
        run.call(run.request(RaceCompleted.class));
    }

    @Test
    public void theRankedListShowsEachFinishersNameRankHandAndCards() throws Exception {
        RunFixture run = new RunFixture(server, -60000, "Rita");
        String sam = run.register("Sam");
        finish(run, run.rita, 5);
        finish(run, sam, 3);
        RunFixture.as(run.rita);
        // The expected results are fetched straight from the server as Rita, so each row can be
        // compared field by field.
        List<RaceResult> expected = (List<RaceResult>) run.call(run.request(GetRaceResultsRequest.class)).get("result");
        RunStatisticsActivity screen = resultsPage(run);
        ListView list = page(screen, 2).findViewById(R.id.listView_rank_list_run_view_stat_page);

        assertEquals(2, list.getAdapter().getCount());
        // Rita's row is built first whatever her rank, so Sam's three-card row is made from a view
        // that held five cards.
        int rita = expected.get(0).getNick().equals("Rita") ? 0 : 1;
        int[] cards = {R.id.result_card1, R.id.result_card2, R.id.result_card3, R.id.result_card4, R.id.result_card5};
        View row = null;
        for (int n : new int[] {rita, 1 - rita}) {
            RaceResult result = expected.get(n);
            // Passes the previous row back as the view to reuse, which is how the adapter's
            // recycling gets tested.
            row = list.getAdapter().getView(n, row, list);
            assertEquals(result.getNick(), text(row, R.id.txtvtitle));
            assertEquals(result.getRank(), text(row, R.id.textv_rank));
            // The hand value is shown as the label that handLabel gives for the score.
            assertEquals(run.handLabel(result.getScore()), text(row, R.id.txtvhandvalue));
            // every card has landed before the row is made again, so no load is still on its way
            for (int c = 0; c < result.getHand().size(); c++) {
                assertEquals(run.drawable(result.getHand().get(c)), shown(row.findViewById(cards[c])));
            }
        }
        // Sam's row, made from Rita's, keeps none of her last two cards
        assertNull(((ImageView) row.findViewById(R.id.result_card4)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.result_card5)).getDrawable());
        // Showing the results also stores Rita's rank in the local database.
        assertEquals(expected.get(rita).getRank(), run.db.getRaceRank(run.raceId));
    }

    /**
     * The message must be visible with the given text, and the ranked list must be hidden.
     */
    private static void assertNoResult(View results, int message) {
        assertTrue(results.findViewById(R.id.no_result_text).isShown());
        assertEquals(results.getContext().getString(message), text(results, R.id.no_result_text));
        assertFalse(results.findViewById(R.id.listView_rank_list_run_view_stat_page).isShown());
    }

    @Test
    public void withNoFinisherTheResultsSayTheRunIsOpenOrOverWithNoResult() throws Exception {
        RunFixture run = new RunFixture(server, -60000, "Rita");
        View results = page(resultsPage(run), 2);
        assertNoResult(results, R.string.noonefinished_result);

        RunFixture.as(run.olga);
        // Once the run is finished through olga's session, the message for a run with no finisher
        // changes to result-not-available.
        run.call(run.request(FinishRaceRequest.class));
        RunFixture.as(run.rita);
        results = page(resultsPage(run), 2);
        assertNoResult(results, R.string.result_notavailable);
    }
}
