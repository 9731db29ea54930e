/*
 * Drives the map picker opened from the add-run form through RunFormDriver, with places geocoded
 * by the local server. A GPS fix, a search with its result list, a map tap and a marker drag each
 * set the shown place, and submitting writes that place back into the form. Opened with a plain
 * request code instead, the picker returns latitude, longitude and title as result extras. A
 * checkpoint at the same place as the end point is refused with an alert, and the picker stays
 * open.
 */
package com.zensarix.pokerrun.activities;

import static com.zensarix.pokerrun.activities.RunFormDriver.alert;
import static com.zensarix.pokerrun.activities.RunFormDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.app.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapLocationSelectActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    /**
     * Shares the server rule, so the driver's searches and settles use the same local server.
     */
    private final RunFormDriver form = new RunFormDriver(server);
    private final Context app = RuntimeEnvironment.getApplication();
    private AddPokerRunActivity add;

    /**
     * Each test starts logged in with the add form opened from the main page, the same way a user
     * reaches it.
     */
    @Before
    public void openForm() {
        RunFormDriver.login();
        add = RunFormDriver.openFromMainPage();
    }

    /**
     * Looks up the map held by the picker's map fragment.
     */
    private static GoogleMap map(MapLocationSelectActivity screen) {
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_map_select)).getMap();
    }

    @After
    public void closeMaps() {
        form.closeMaps();
    }

    @Test
    public void picksAPlaceByGpsSearchListTapAndDrag() {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the provider on and a fix at 30.2752, -98.8720, the picker starts at that point,
        // and the server geocodes it to Fredericksburg.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2752);
        here.setLongitude(-98.8720);
        shadowOf(gps).simulateLocation(here);

        ActivityController<MapLocationSelectActivity> screen = form.openMap(add, R.id.editText_new_run_startPoint);
        MapLocationSelectActivity map = screen.get();
        assertEquals(app.getString(R.string.sel_start_point), text(map, R.id.textView_map_select_header));
        assertEquals("Fredericksburg, TX 78624, USA", text(map, R.id.editText_map_location_val));

        form.search(map, "New Braunfels");
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) list.findViewById(R.id.listView_dialog_list_locations);
        // The search answers with two places, and tapping the second sets the field and closes the
        // list.
        assertEquals(2, rows.getCount());
        shadowOf(rows).performItemClick(1);
        assertEquals("New Braunfels, TX, USA", text(map, R.id.editText_map_location_val));
        assertFalse(list.isShowing());

        // The tap calls the click listener directly, and the new place is only shown after the
        // reverse geocode is answered.
        map(map).getOnMapClickListener().onMapClick(new LatLng(30.18, -98.75));
        server.settle();
        assertEquals("Luckenbach, TX 78624, USA", text(map, R.id.editText_map_location_val));

        // The marker moved to the tapped point, -98.75.
        assertEquals(-98.75, map(map).getMarkers().get(0).getPosition().longitude, 1e-9);
        // A marker built at the new position is passed to the drag-end listener, as if the user
        // had dropped the real marker there.
        Marker dropped = new Marker(new MarkerOptions().position(new LatLng(30.05, -99.14)), new ArrayList<>());
        map(map).getOnMarkerDragListener().onMarkerDragEnd(dropped);
        server.settle();
        assertEquals("Kerrville, TX 78028, USA", text(map, R.id.editText_map_location_val));

        form.submit(add, screen);
        assertEquals("Kerrville, TX 78028, USA", text(add, R.id.editText_new_run_startPoint));
        // Picking the start point also fills the end point field with the same place.
        assertEquals("Kerrville, TX 78028, USA", text(add, R.id.editText_new_run_end_point));
    }

    @Test
    public void givesTheSearchScreenThePointPicked() {
        // With EXTRA_REQUEST set to 10 the picker is opened without the form, so the pick comes
        // back as result extras.
        Intent request = new Intent(app, MapLocationSelectActivity.class).putExtra(MapLocationSelectActivity.EXTRA_REQUEST, 10);
        ActivityController<MapLocationSelectActivity> screen = form.openMap(request);
        form.search(screen.get(), "Blanco");
        screen.get().findViewById(R.id.button_map_sel_submit).performClick();

        Intent result = shadowOf(screen.get()).getResultIntent();
        assertEquals(30.0979, result.getDoubleExtra("com.zensarix.pokerrun.constant.latitude", 0), 1e-9);
        assertEquals(-98.4214, result.getDoubleExtra("com.zensarix.pokerrun.constant.longitude", 0), 1e-9);
        assertEquals("Blanco, TX 78606, USA", result.getStringExtra("com.zensarix.pokerrun.constant.location.title"));
    }

    @Test
    public void aPointAtTheEndPointIsTooNear() {
        // The end point is set to Kerrville first, so a checkpoint searched to the same town lies
        // too near it.
        form.pick(add, R.id.editText_new_run_end_point, "Kerrville");
        ActivityController<MapLocationSelectActivity> screen = form.openMap(add, R.id.editText_new_run_cp1);
        form.search(screen.get(), "Kerrville");
        screen.get().findViewById(R.id.button_map_sel_submit).performClick();

        // The submit is refused: the picker does not finish, and the alert explains why.
        assertFalse(screen.get().isFinishing());
        assertEquals(app.getString(R.string.alert_map_location_near), alert());
    }
}
