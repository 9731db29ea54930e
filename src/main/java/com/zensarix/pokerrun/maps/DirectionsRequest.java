/*
 * Requests driving directions between two coordinates and turns the JSON reply into a Route.
 * Origin, destination, alternatives and units are set on this singleton, and getUrl joins them
 * into the directions URL. parseJson checks the status before parseRoute walks the routes, legs
 * and steps. Each step's encoded polyline is expanded by decodePolyline, and its points are
 * appended to the route in order.
 */
package com.zensarix.pokerrun.maps;

import com.zensarix.pokerrun.api.BaseApiService;
import com.zensarix.pokerrun.race.Measurement;
import com.zensarix.pokerrun.race.Route;
import com.zensarix.pokerrun.race.RouteLeg;
import com.zensarix.pokerrun.race.RouteStep;
import com.google.android.gms.maps.model.LatLng;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DirectionsRequest extends BaseApiService {


    /**
     * Must be set before getUrl, because originParam reads its latitude and longitude directly.
     */
    private LatLng origin;
    /**
     * The position of the location being directed to.
     */
    private LatLng destination;
    /**
     * Written into the query as the text true or false.
     */
    private boolean alternatives;
    /**
     * Empty until setUnits is called, which leaves &units= with no value in the query.
     */
    private String units = "";

    public DirectionsRequest() {
    }

    /**
     * Sets the position of the location being directed to.
     */
    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    /**
     * Sets the position of the origin location.
     */
    public void setOrigin(LatLng origin) {
        this.origin = origin;
    }

    /**
     * Sets the distance measurement units: 0 selects metric, any other value
     * imperial.
     */
    public void setUnits(int units) {
        if (units == 0) {
            this.units = "metric";
        } else {
            this.units = "imperial";
        }
    }

    /**
     * Sets whether alternate routes to the given destination are requested.
     */
    public void setAlternatives(boolean alternatives) {
        this.alternatives = alternatives;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected String getUrl() {
        return getDirectionsUrl() + buildQuery();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    protected HashMap<String, String> getFormParams() {
        return null;
    }

    /**
     * ResultCode is 0, with a "routes" Route, when the status is OK, and -1 for any other status.
     * If the text is not valid JSON or has no status, the map is returned empty with no
     * ResultCode.
     */
    @Override
    protected HashMap parseJson(String response) {
        HashMap resultMap = new HashMap();
        JSONObject json;
        try {
            json = new JSONObject(response);
            String status = json.getString("status");
            if (status != null && status.equalsIgnoreCase("OK")) {
                resultMap.put("ResultCode", 0);
                if (json != null) {
                    resultMap.put("routes", parseRoute(json));
                }
            } else {
                resultMap.put("ResultCode", -1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    private String originParam() {
        StringBuilder origin = new StringBuilder("origin=");
        origin.append(this.origin.latitude);
        origin.append(",");
        origin.append(this.origin.longitude);

        return origin.toString();
    }

    private String destinationParam() {
        StringBuilder destination = new StringBuilder("destination=");

        destination.append(this.destination.latitude);
        destination.append(",");
        destination.append(this.destination.longitude);

        return destination.toString();
    }

    @Override
    protected String getSignatureInput() {
        return null;
    }

    @Override
    public String getMethodName() {
        return "GetDirections";
    }

    /**
     * Example: origin 1.5,2.5 and destination 3.0,4.0 with no alternatives and metric units give
     * origin=1.5,2.5&destination=3.0,4.0&alternatives=false&units=metric.
     */
    public String buildQuery() {
        StringBuilder queryString = new StringBuilder();
        queryString.append(originParam());
        queryString.append("&");
        queryString.append(destinationParam());
        queryString.append("&alternatives=");
        queryString.append(alternatives);
        queryString.append("&units=");
        queryString.append(units);
        return queryString.toString();
    }

    /**
     * Every leg of every route goes into one Route object, so with several routes their legs and
     * points are merged, and the summary is the last route's.
     */
    public Route parseRoute(JSONObject response) {

        Route route = new Route();

        JSONArray routes, legs, steps;

        try {
            routes = response.getJSONArray("routes");

            for (int i = 0; i < routes.length(); i++) {
                legs = ((JSONObject) routes.get(i)).getJSONArray("legs");

                for (int k = 0; k < legs.length(); k++) {
                    RouteLeg leg = new RouteLeg();
                    // Distance and duration keep both the display text and the value field, and
                    // the value is read as a string.
                    leg.setDistance(new Measurement(legs.getJSONObject(
                            k).getJSONObject("distance").getString("text"), legs
                            .getJSONObject(k).getJSONObject("distance")
                            .getString("value")));
                    leg.setDuration(new Measurement(legs.getJSONObject(
                            k).getJSONObject("duration").getString("text"), legs
                            .getJSONObject(k).getJSONObject("duration")
                            .getString("value")));

                    leg.setEndAddress(legs.getJSONObject(k).getString("end_address"));

                    leg.setEndLocation(new LatLng(legs.getJSONObject(k)
                            .getJSONObject("end_location").getDouble("lat"),
                            legs.getJSONObject(k).getJSONObject("end_location")
                                    .getDouble("lng")));

                    leg.setStartAddress(legs.getJSONObject(k).getString("start_address"));

                    leg.setStartLocation(new LatLng(legs.getJSONObject(k)
                            .getJSONObject("start_location").getDouble("lat"),
                            legs.getJSONObject(k)
                                    .getJSONObject("start_location")
                                    .getDouble("lng")));

                    steps = ((JSONObject) legs.get(k)).getJSONArray("steps");

                    for (int j = 0; j < steps.length(); j++) {

                        RouteStep step = new RouteStep();

                        step.setPolyline(steps.getJSONObject(j).getJSONObject("polyline")
                                .getString("points"));

                        // The points of every step are appended to one list on the route, so
                        // consecutive steps and legs join end to end in reading order.
                        List<LatLng> stepVertexes = decodePolyline(step.getPolyline());

                        for (int m = 0; m < stepVertexes.size(); m++) {

                            route.addPoint(new LatLng(stepVertexes.get(m).latitude, stepVertexes.get(m).longitude));
                        }

                        step.setDistance(new Measurement(steps.getJSONObject(j)
                                .getJSONObject("distance").getString("text"),
                                steps.getJSONObject(j)
                                        .getJSONObject("distance")
                                        .getString("value")));
                        step.setDuration(new Measurement(steps.getJSONObject(j)
                                .getJSONObject("duration").getString("text"),
                                steps.getJSONObject(j)
                                        .getJSONObject("duration")
                                        .getString("value")));

                        step.setInstructions(steps.getJSONObject(j).getString(
                                "html_instructions"));

                        // maneuver is optional in each step and is set only when present.
                        if (steps.getJSONObject(j).has("maneuver")) {
                            step.setManeuver(steps.getJSONObject(j).getString(
                                    "maneuver"));
                        }
                        leg.addStep(step);
                    }

                    route.addLeg(leg);
                }

                route.setName(routes.getJSONObject(i).getString("summary"));
            }

        } catch (JSONException e) {
            // A missing key, or a polyline that ends too early, stops parsing here or in the next
            // catch. The route is then returned with whatever legs and points were added so far.
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return route;
    }

    // Decodes an encoded polyline string into its list of points.
    private List<LatLng> decodePolyline(final String encoding) {

        List<LatLng> poly = new ArrayList<LatLng>();
        // lat and lng accumulate across points, because each pair in the string is a delta from
        // the previous point, starting from 0,0.
        int index = 0, len = encoding.length();
        int lat = 0, lng = 0;

        // The loop assumes every value is complete. If the string ends in the middle of a value,
        // charAt throws.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 gives six bits. The low five bits are payload, added
                // least significant chunk first, and the 0x20 bit means another chunk follows.
                b = encoding.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit holds the sign. Example: result 4 gives 2, while result 3 gives ~1,
            // which is -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoding.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Coordinates are held as integers scaled by 100000, so a running lat of 3850000
            // becomes 38.5.
            LatLng position = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            poly.add(position);
        }

        return poly;
    }
}
