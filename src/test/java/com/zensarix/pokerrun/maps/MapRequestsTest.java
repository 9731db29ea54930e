/*
 * Builds each map request from the injector, sets its inputs, runs it through the local server and
 * checks the parsed data. Geocoding gives a list of places under "ResultCode" and no key at all
 * for an unknown name. Reverse geocoding gives an address string, or an empty one when nothing is
 * near. Directions give a single Route under "routes", in km or miles. Autocomplete leaves the
 * parsed data empty, so only its raw body is checked.
 */
package com.zensarix.pokerrun.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.race.PlaceParser;
import com.zensarix.pokerrun.race.Route;
import com.zensarix.pokerrun.race.RouteLeg;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each map request of the app run through execute against the local server. */
@RunWith(RobolectricTestRunner.class)
public class MapRequestsTest {
    private static final LatLng FREDERICKSBURG = new LatLng(30.2752, -98.8720);
    private static final LatLng KERRVILLE = new LatLng(30.0474, -99.1403);

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Unlike RunFixture.request(), this sets no request key.
     */
    private static <T> T request(Class<T> type) {
        return ServiceInjector.getInjector().getInstance(type);
    }

    @Test
    public void geocodeFindsPlacesByName() throws Exception {
        GeocodeRequest geocode = request(GeocodeRequest.class);
        geocode.setAddress("Johnson City");
        List<PlaceParser> places = (List<PlaceParser>) server.call(geocode).getParsedData().get("ResultCode");
        assertEquals(1, places.size());
        assertEquals("Johnson City, TX 78636, USA", places.get(0).getFormattedAddress());
        // The 1e-9 tolerance makes this an exact match.
        assertEquals(30.2769, places.get(0).getGeometry().getLocation().latitude, 1e-9);

        geocode.setAddress("Atlantis");
        // For an unknown name the key is absent rather than holding an empty list.
        assertFalse(server.call(geocode).getParsedData().containsKey("ResultCode"));
    }

    @Test
    public void reverseGeocodeGivesTheNearestPlaceOrNothing() throws Exception {
        ReverseGeocodeRequest reverse = request(ReverseGeocodeRequest.class);
        reverse.setLocation(new LatLng(30.18, -98.75));
        assertEquals("Luckenbach, TX 78624, USA", server.call(reverse).getParsedData().get("ResultCode"));

        reverse.setLocation(new LatLng(1.0E-4, 0));
        // A point near 0,0 gives an empty address string.
        assertEquals("", server.call(reverse).getParsedData().get("ResultCode"));
    }

    @Test
    public void directionsGiveOneRouteInTheUnitsAsked() throws Exception {
        DirectionsRequest directions = request(DirectionsRequest.class);
        directions.setOrigin(FREDERICKSBURG);
        directions.setDestination(KERRVILLE);
        // Alternatives are asked for, yet only one route comes back.
        directions.setAlternatives(true);
        // Units 0 give distances in km; units 1, set further down, give miles.
        directions.setUnits(0);
        Map result = server.call(directions).getParsedData();
        assertEquals(0, result.get("ResultCode"));
        Route route = (Route) result.get("routes");
        assertEquals(1, route.getLegs().size());
        RouteLeg leg = route.getLegs().get(0);
        float[] metres = new float[1];
        Location.distanceBetween(FREDERICKSBURG.latitude, FREDERICKSBURG.longitude,
                KERRVILLE.latitude, KERRVILLE.longitude, metres);
        // The leg's distance value is a string in metres and must lie within 1% of the
        // straight-line distance that Location.distanceBetween computes.
        assertEquals(metres[0], Double.parseDouble(leg.getDistance().getValue()), metres[0] * 0.01);
        assertTrue(leg.getDistance().getText(), leg.getDistance().getText().endsWith(" km"));
        assertEquals("Kerrville, TX 78028, USA", leg.getEndAddress());
        assertTrue(leg.getSteps().size() > 1);
        LatLng first = route.getPoints().get(0);
        LatLng last = route.getPoints().get(route.getPoints().size() - 1);
        // The route starts at the origin's latitude and ends at the destination's longitude;
        // joining both into one string makes a single check.
        assertEquals(FREDERICKSBURG.latitude + " " + KERRVILLE.longitude, first.latitude + " " + last.longitude);

        directions.setUnits(1);
        leg = ((Route) server.call(directions).getParsedData().get("routes")).getLegs().get(0);
        assertTrue(leg.getDistance().getText(), leg.getDistance().getText().endsWith(" mi"));
    }

    @Test
    public void autocompleteAnswersFromThePlaces() throws Exception {
        AutocompleteRequest autocomplete = request(AutocompleteRequest.class);
        autocomplete.setAddress("fredericksburg");
        ServiceResponse response = server.call(autocomplete);
        assertTrue(response.getParsedData().isEmpty());
        // The place appears only in the raw body, as a "description" entry.
        assertTrue(response.getResponseBody().contains("\"description\":\"Fredericksburg, TX 78624, USA\""));
    }
}
