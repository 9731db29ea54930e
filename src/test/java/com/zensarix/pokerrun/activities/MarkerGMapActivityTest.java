/*
 * Checks the marker map opened from a run's details. The test saves a run, opens its details in
 * browse mode and replays the intent that the show-markers button starts. The map must place seven
 * markers with their icons loaded and frame them all in the camera bounds. The path button must
 * draw six legs from the first marker to the last and then hide itself. A second map whose route
 * task only runs after the screen is destroyed must draw nothing.
 */
package com.zensarix.pokerrun.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceInjector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MarkerGMapActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void markersShowTheRunAndTheButtonDrawsEveryLeg() throws Exception {
        Runs.logIn(Runs.ME);
        Race race = Runs.saveAsOrganiser(server, Runs.run("Hill Country Run", 0));
        // The details screen reads its race from SessionState, so the race must be stored there
        // before the screen is built.
        ServiceInjector.getInjector().getInstance(SessionState.class).setRace(race);
        RaceDetailsActivity details = Robolectric.buildActivity(RaceDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RaceDetailsActivity.class)
                        .putExtra(RaceDetailsActivity.EXTRA_OPTIONS, RaceDetailsActivity.MODE_BROWSE)).setup().get();
        server.settle();
        details.findViewById(R.id.button_showmarker_detail_race).performClick();
        Intent shown = shadowOf(details).getNextStartedActivity();

        MarkerGMapActivity markers = Robolectric.buildActivity(MarkerGMapActivity.class, shown).setup().get();
        // the icon loads are under way: a collection now must not lose them
        System.gc();
        GoogleMap map = ((SupportMapFragment) markers.getSupportFragmentManager().findFragmentById(R.id.fragment_google_map_markers)).getMap();
        // Each poll moves the main looper on by 300 ms so that the icon loads posted back can run,
        // and it stops once all seven markers carry an icon.
        LocalServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return map.getMarkers().size() == 7 && map.getMarkers().stream().allMatch(m -> m.getIcon() != null);
        });
        List<Marker> placed = map.getMarkers();
        // Index 0 is the start place and index 6 the end place, with the run's points in between.
        assertEquals("Fredericksburg, TX 78624, USA", placed.get(0).getTitle());
        assertEquals(markers.getString(R.string.race_point) + " 3", placed.get(3).getSnippet());
        assertEquals("Kerrville, TX 78028, USA", placed.get(6).getTitle());
        LatLngBounds bounds = map.getCamera().getBounds();
        // The bounds reach the outermost markers on every side, so every marker is on screen.
        assertEquals(29.7947, bounds.southwest.latitude, 1e-9);
        assertEquals(-99.1403, bounds.southwest.longitude, 1e-9);
        assertEquals(30.2769, bounds.northeast.latitude, 1e-9);
        assertEquals(-98.4117, bounds.northeast.longitude, 1e-9);

        markers.findViewById(R.id.btn_showpath).performClick();
        server.settle();
        List<Polyline> legs = map.getPolylines();
        // Seven markers give six legs, one for each pair of neighbours: the first leg starts at
        // marker 0 and the last ends at marker 6.
        assertEquals(6, legs.size());
        assertEquals(placed.get(0).getPosition().latitude, legs.get(0).getPoints().get(0).latitude, 1e-4);
        assertEquals(placed.get(6).getPosition().latitude, legs.get(5).getPoints().get(legs.get(5).getPoints().size() - 1).latitude, 1e-4);
        assertEquals(View.GONE, markers.findViewById(R.id.btn_showpath).getVisibility());

        // the rider asks for the path again and leaves before the route comes back
        ActivityController<MarkerGMapActivity> again = Robolectric.buildActivity(MarkerGMapActivity.class, shown).setup();
        GoogleMap cleared = ((SupportMapFragment) again.get().getSupportFragmentManager().findFragmentById(R.id.fragment_google_map_markers)).getMap();
        LocalServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return cleared.getMarkers().size() == 7;
        });
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is held in a list instead of being run, so the route task can be run only
        // after the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        again.get().findViewById(R.id.btn_showpath).performClick();
        // The screen is destroyed before the held task runs, as when the rider leaves before the
        // route comes back.
        again.pause().stop().destroy();
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The late result must not draw onto the destroyed screen's map.
        assertEquals(0, cleared.getPolylines().size());
    }
}
