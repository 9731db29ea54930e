/*
 * Exercises the search screen against runs the organiser saved on the local server while the rider
 * is logged in. A title search is typed and sent with Enter, and the list adapter is checked for
 * hits; a hit opens race details in preview mode and puts the chosen run into the shared session
 * state. A location search feeds a hand-built map result straight to the search screen. Other
 * tests check the map button's visibility and request code, and the alert shown when the server
 * answers with an error.
 */
package com.zensarix.pokerrun.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.adapter.CommingRunsAdapter;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceInjector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Opened fresh before each test; the visibility test replaces it with a screen started from
     * the main page.
     */
    private SearchActivity search;

    @Before
    public void openSearch() {
        // Logs in before the screen is built, so the screen starts with the rider's session.
        Runs.logIn(Runs.ME);
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void searchTitle(String text) {
        EditText input = search.findViewById(R.id.editText_search_by_title);
        input.setText(text);
        // Only the Enter key-down is sent, and the search starts on it; settle then waits for the
        // server's reply.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        server.settle();
    }

    @Test
    public void titleSearchListsHitsAndAHitOpensDetailsInPreview() throws Exception {
        String id = Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 0)).getId();
        Runs.saveAsOrganiser(server, Runs.run("Coast Ride", 0));
        searchTitle("hill");
        ListView list = search.findViewById(R.id.listView_search_result);
        // "hill" finds "Hill Country Run" and not "Coast Ride", so matching takes part of the
        // title and ignores case.
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is rendered through the adapter, both to read its title and to pass it to
        // performItemClick.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hill Country Run", ((TextView) row.findViewById(R.id.textV_listItem_comming_title)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(RaceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RaceDetailsActivity.MODE_PREVIEW, next.getIntExtra(RaceDetailsActivity.EXTRA_OPTIONS, -1));
        // The tapped run is also stored in the injected SessionState under its server id.
        assertEquals(id, ServiceInjector.getInjector().getInstance(SessionState.class).getRace().getId());

        searchTitle("desert");
        // With no hits the message is shown and the list is hidden.
        assertEquals(View.VISIBLE, search.findViewById(R.id.textV_searchResult_msg).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void locationPickedOnTheMapSearchesAroundIt() throws Exception {
        Race near = Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 0));
        Race far = Runs.run("Lake Run", 0);
        // Moves only the start, to Marble Falls; every other point stays as Runs.run sets it.
        far.setStartingPoint(new Checkpoint(30.5782, -98.2728, "Marble Falls, TX 78654, USA"));
        Runs.saveAsOrganiser(server, far);

        search.findViewById(R.id.button_search_location_from_map).performClick();
        Intent picker = shadowOf(search).getNextStartedActivity();
        assertEquals(MapLocationSelectActivity.class.getName(), picker.getComponent().getClassName());
        // Builds the map screen's reply by hand with the extras the search screen reads: a title
        // and two latitude/longitude pairs, the first Kerrville's and the second Comfort's from
        // Runs.run.
        Intent picked = new Intent()
                .putExtra("com.zensarix.pokerrun.constant.location.title", "Kerrville, TX 78028, USA")
                .putExtra("com.zensarix.pokerrun.constant.latitude", 30.0474)
                .putExtra("com.zensarix.pokerrun.constant.longitude", -99.1403)
                .putExtra("com.zensarix.pokerrun.constant.latitude2", 29.9677)
                .putExtra("com.zensarix.pokerrun.constant.longitude2", -98.9050);
        // Delivered as the result for the picker intent, as if the map screen had returned it.
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, picked);
        server.settle();
        CommingRunsAdapter hits = (CommingRunsAdapter) ((ListView) search.findViewById(R.id.listView_search_result)).getAdapter();
        assertEquals(1, hits.getCount());
        // Only the run that starts at Fredericksburg is found; the one moved to Marble Falls is
        // not.
        assertEquals(near.getId(), hits.getRun(0).getId());
    }

    @Test
    public void theMapSearchButtonShowsAtOpeningWhileTypingAndAfterATitleSearch() throws Exception {
        Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 0));
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        server.settle();
        // Opened from the footer's search button, so the screen is built from the intent the main
        // page started.
        main.findViewById(R.id.btn_footer_menu_search).performClick();
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View mapSearch = search.findViewById(R.id.button_search_location_from_map);
        View title = search.findViewById(R.id.editText_search_by_title);
        assertTrue(mapSearch.isShown());

        long now = SystemClock.uptimeMillis();
        // A touch down and up at (1, 1) focuses the field as a tap would; the map button must stay
        // shown while the field has focus.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(title.isFocused());
        assertTrue(mapSearch.isShown());
        searchTitle("hill");
        assertEquals(1, ((ListView) search.findViewById(R.id.listView_search_result)).getCount());
        assertTrue(mapSearch.isShown());
        mapSearch.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(MapLocationSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The map screen is started for a result with request code 10.
        assertEquals(10, picker.requestCode);
    }

    @Test
    public void serverErrorShowsTheAlert() throws Exception {
        // Must come before the search, so the search request already goes to the failing server.
        Runs.answerError2();
        searchTitle("hill");
        // The server-error alert is the latest dialog once the reply has settled.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.alert_text_body);
        assertEquals(search.getString(R.string.servererro_alert), message.getText().toString());
    }
}
