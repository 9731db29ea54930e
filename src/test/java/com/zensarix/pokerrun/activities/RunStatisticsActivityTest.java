/*
 * Checks the run statistics screen end to end against the local server. A rider opens her run from
 * the main page's my-runs list. The ads banner then reacts to connectivity across resumes, the
 * title and tips dialog appear, and each tab selects itself and shows its page. The organiser then
 * finishes the run through the API; when the rider opens it again she sees the nobody-finished
 * message, and the finished list also opens this screen.
 */
package com.zensarix.pokerrun.activities;

import static com.zensarix.pokerrun.fragments.RunFixture.page;
import static com.zensarix.pokerrun.fragments.RunFixture.row;
import static com.zensarix.pokerrun.fragments.RunFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.api.FinishRaceRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.fragments.RunFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RunStatisticsActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Taps the first row of the given main-page list and returns the intent the main page started,
     * or null when the tap started nothing.
     */
    private Intent tap(MainPageActivity main, int list) {
        ListView runs = main.findViewById(list);
        runs.performItemClick(row(runs, 0), 0, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void myRunAndFinishedTapsOpenTheRunScreenWhoseTabsTurnItsPages() throws Exception {
        RunFixture run = new RunFixture(server, -60000, "Rita");
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Lets the main page's list requests finish so row 0 exists before it is tapped.
        server.settle();
        ActivityController<RunStatisticsActivity> opened = Robolectric.buildActivity(RunStatisticsActivity.class,
                tap(main, R.id.listView_myRun_main)).setup();
        server.settle();
        RunStatisticsActivity screen = opened.get();

        // a resume offline hides the banner; the next resume online shows one banner again
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info the device looks offline at the next resume.
        shadowOf(network).setActiveNetworkInfo(null);
        opened.pause().resume();
        // Puts back the network info saved before, so the following resume sees the device online.
        shadowOf(network).setActiveNetworkInfo(online);
        opened.pause().resume();
        ViewGroup ads = screen.findViewById(R.id.mainpage_ads);
        assertTrue(ads.isShown());
        // Exactly one child shows that coming back online did not stack a second banner.
        assertEquals(1, ads.getChildCount());

        assertEquals("Hill Country Run", text(screen, R.id.text_action_title));
        assertEquals(screen.getString(R.string.tips_run_view),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView_dialog_tips));
        int[] tabs = {R.id.btn_run_view_tab_stat, R.id.btn_run_view_tab_result, R.id.btn_run_view_tab1};
        for (int t = 0; t < 3; t++) {
            screen.findViewById(tabs[t]).performClick();
            server.settle();
            // Tab t shows page (t + 1) % 3: stat shows page 1, result shows page 2 and tab1 shows
            // page 0, so page order differs from the order of this array.
            assertTrue(page(screen, (t + 1) % 3).isShown());
            for (int other = 0; other < 3; other++) {
                // Only the tapped tab is selected; the other two must be cleared.
                assertEquals(other == t, screen.findViewById(tabs[other]).isSelected());
            }
        }

        // the organiser finishes the run with nobody completed; the rider opens it again
        RunFixture.as(run.olga);
        // The finish call goes out under Olga's session, the organiser's.
        run.call(run.request(FinishRaceRequest.class));
        // Switches back to Rita so the reopened screen loads as the rider.
        RunFixture.as(run.rita);
        // A new screen from a new tap, so its requests run after the finish and see the finished
        // run.
        screen = Robolectric.buildActivity(RunStatisticsActivity.class, tap(main, R.id.listView_myRun_main)).setup().get();
        server.settle();
        assertEquals(screen.getString(R.string.noonefinished), text(screen, R.id.textV_runView_result));
        // Switches the main page to its finished list before the first row of that list is tapped.
        main.findViewById(R.id.btn_finish).performClick();
        assertEquals(RunStatisticsActivity.class.getName(),
                tap(main, R.id.list_finished_run_main).getComponent().getClassName());
    }
}
