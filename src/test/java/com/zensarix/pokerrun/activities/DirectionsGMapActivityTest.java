/*
 * Drives a run's point list into the directions map and checks what that map shows and hands on.
 * RunFixture opens the run screen and rides to point 0. Tapping that row starts nothing, and
 * tapping row 2 starts an intent, which the test replays to build DirectionsGMapActivity. The test
 * then checks the target marker, and the route once the local server has answered. The navigate
 * button toasts an error until something resolves the geo intent, and after that it starts that
 * intent. A fresh screen built from the same intent with GPS switched off toasts that GPS is
 * disabled.
 */
package com.zensarix.pokerrun.activities;

import static com.zensarix.pokerrun.fragments.RunFixture.LAT;
import static com.zensarix.pokerrun.fragments.RunFixture.LNG;
import static com.zensarix.pokerrun.fragments.RunFixture.STEP;
import static com.zensarix.pokerrun.fragments.RunFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.fragments.RunFixture;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectionsGMapActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Compares with a tolerance of 1e-4 degrees on each axis, so a route end only has to lie near
     * the expected point.
     */
    private static void near(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-4);
        assertEquals(lng, point.longitude, 1e-4);
    }

    @Test
    public void aPendingPointIsShownWithTheRouteToItAndHandedToANavigator() throws Exception {
        RunFixture run = new RunFixture(server, -60000, "Rita");
        RunStatisticsActivity screen = run.open();
        run.rideTo(0);
        ListView points = screen.findViewById(R.id.listV_frag_run_view_locations);
        points.performItemClick(row(points, 0), 0, 0);
        // Row 0 is the point just ridden to, so tapping it must not open the map.
        assertNull(shadowOf(screen).getNextStartedActivity());
        points.performItemClick(row(points, 2), 2, 2);
        Intent directions = shadowOf(screen).getNextStartedActivity();

        // Replays the captured intent, so the map gets exactly the extras the list screen put in
        // it.
        DirectionsGMapActivity map = Robolectric.buildActivity(DirectionsGMapActivity.class, directions).setup().get();
        View progress = map.findViewById(R.id.pg_gmapdirection);
        GoogleMap shown = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.fragment_google_map_directions)).getMap();
        Marker target = shown.getMarkers().get(0);
        assertEquals(map.getString(R.string.race_point) + " 2", target.getTitle());
        // Point 2 lies two STEPs north of LAT on the same longitude, so the marker sits at LAT + 2
        // * STEP, LNG.
        near(LAT + 2 * STEP, LNG, target.getPosition());
        // The route comes from the local server, so the polyline and the hidden progress bar can
        // only be checked after settling.
        server.settle();
        assertEquals(View.GONE, progress.getVisibility());
        List<LatLng> route = shown.getPolylines().get(0).getPoints();
        near(LAT + 0.0001, LNG, route.get(0));
        near(LAT + 2 * STEP, LNG, route.get(route.size() - 1));

        View navigate = map.findViewById(R.id.imageButton_direction_nav);
        navigate.performClick();
        // No activity resolves the geo intent yet, so the first click shows req_error instead of
        // starting anything.
        assertEquals(map.getString(R.string.req_error), ShadowToast.getTextOfLatestToast());
        // The resolver is registered for this exact intent, so the URI must match what the screen
        // builds: the target's latitude and longitude, and zoom 16.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + (LAT + 2 * STEP) + "," + LNG + "?z=16"));
        ResolveInfo navigator = new ResolveInfo();
        navigator.activityInfo = new ActivityInfo();
        navigator.activityInfo.packageName = "navigator";
        navigator.activityInfo.name = "navigator.Navigate";
        shadowOf(map.getPackageManager()).addResolveInfoForIntent(geo, navigator);
        navigate.performClick();
        // Once a navigator resolves the intent, the same click starts it with the point's URI.
        assertEquals(geo.getData(), shadowOf(map).getNextStartedActivity().getData());

        run.gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A new screen is built, because the GPS state is checked when the screen is set up and
        // not when the button is clicked.
        Robolectric.buildActivity(DirectionsGMapActivity.class, directions).setup();
        assertEquals(map.getString(R.string.gps_disabled), ShadowToast.getTextOfLatestToast());
    }
}
