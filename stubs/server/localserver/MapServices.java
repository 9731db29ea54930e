// Part of the local server: the stand-in for the map web services the app calls (geocode, reverse
// geocode, place autocomplete, directions), answered from the places in places.txt and
// great-circle distances.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MapServices {
    /** A point farther than this from every place has no address. */
    static final double NEAR_M = 50000;
    /** The assumed travel speed of directions, 50 km/h in metres a second. */
    static final double SPEED = 50000 / 3600.0;
    static final int STEPS = 3;

    private static final class Place {
        String name, address;
        double lat, lng;
    }

    private final List<Place> places = load();

    JsonObject answer(String service, String query) {
        switch (service) {
            case "geocode/json":
                String latlng = LocalServer.param(query, "latlng");
                // latlng wins over address, and region, language and bounds are ignored, though
                // Google's geocoder uses them to bias or localise results.
                return latlng != null ? reverse(point(latlng)) : geocode(LocalServer.param(query, "address"));
            case "place/autocomplete/json":
                return autocomplete(LocalServer.param(query, "input"));
            case "directions/json":
                return directions(point(LocalServer.param(query, "origin")),
                        point(LocalServer.param(query, "destination")),
                        "imperial".equals(LocalServer.param(query, "units")));
            default:
                return status("NOT_FOUND", "results");
        }
    }

    /** Places whose name and address hold every word of the text ('+' counts as a space). */
    private List<Place> find(String text) {
        List<Place> found = new ArrayList<>();
        // A plain all-words substring match over places.txt, so a misspelt word or an unlisted
        // place finds nothing, where Google's geocoder searches everywhere.
        String[] words = text == null ? new String[0] : text.replace('+', ' ').toLowerCase().trim().split("[\\s,]+");
        for (Place place : places) {
            String all = (place.name + " " + place.address).toLowerCase();
            boolean hit = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                hit &= all.contains(word);
            }
            if (hit) {
                found.add(place);
            }
        }
        return found;
    }

    private JsonObject geocode(String address) {
        if (address == null) {
            return status("INVALID_REQUEST", "results");
        }
        return results(find(address));
    }

    private JsonObject reverse(double[] point) {
        if (point == null) {
            return status("INVALID_REQUEST", "results");
        }
        // At most one result, the nearest place within NEAR_M, none beyond it; Google's reverse
        // geocoder usually answers with several, from street address up to country.
        Place place = nearest(point);
        return results(place == null ? List.of() : List.of(place));
    }

    private JsonObject results(List<Place> found) {
        JsonObject answer = status(found.isEmpty() ? "ZERO_RESULTS" : "OK", "results");
        for (Place place : found) {
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", place.address);
            result.addProperty("name", place.name);
            JsonObject geometry = new JsonObject();
            geometry.add("location", latLng(place.lat, place.lng));
            // Every result is an APPROXIMATE locality without address_components, whatever was
            // matched; Google's results carry components and types that fit the match.
            geometry.addProperty("location_type", "APPROXIMATE");
            result.add("geometry", geometry);
            // Ids are "place-" and the place's index in places.txt, known only to this server, not
            // Google place ids.
            result.addProperty("place_id", "place-" + places.indexOf(place));
            result.add("types", types("locality", "political"));
            answer.getAsJsonArray("results").add(result);
        }
        return answer;
    }

    private JsonObject autocomplete(String input) {
        List<Place> found = input == null ? List.of() : find(input);
        JsonObject answer = status(found.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions");
        for (Place place : found) {
            JsonObject prediction = new JsonObject();
            // Predictions hold only description, place_id and types, with none of the
            // matched_substrings, terms or structured_formatting that Google's carry.
            prediction.addProperty("description", place.address);
            prediction.addProperty("place_id", "place-" + places.indexOf(place));
            prediction.add("types", types("locality", "political", "geocode"));
            answer.getAsJsonArray("predictions").add(prediction);
        }
        return answer;
    }

    /** One route of one leg along the great circle, in STEPS steps. */
    private JsonObject directions(double[] origin, double[] destination, boolean imperial) {
        // An origin or destination given as an address or place id parses to null and gets
        // INVALID_REQUEST; Google geocodes those.
        if (origin == null || destination == null) {
            return status("INVALID_REQUEST", "routes");
        }
        JsonObject leg = new JsonObject();
        JsonArray steps = new JsonArray();
        StringBuilder overview = new StringBuilder();
        double[] last = {0, 0};
        double total = 0;
        // Routes follow the great circle in STEPS equal steps at the fixed SPEED, not roads or
        // traffic as Google's do.
        for (int i = 0; i < STEPS; i++) {
            double[] from = along(origin, destination, (double) i / STEPS);
            double[] middle = along(origin, destination, (i + 0.5) / STEPS);
            double[] to = along(origin, destination, (i + 1.0) / STEPS);
            double metres = distance(from[0], from[1], to[0], to[1]);
            total += metres;
            JsonObject step = new JsonObject();
            measure(step, metres, imperial);
            step.add("start_location", latLng(from[0], from[1]));
            step.add("end_location", latLng(to[0], to[1]));
            double[] start = {0, 0};
            StringBuilder points = new StringBuilder();
            for (double[] p : new double[][] {from, middle, to}) {
                encode(points, start, p);
                encode(overview, last, p);
            }
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", points.toString());
            step.add("polyline", polyline);
            step.addProperty("html_instructions", (i == 0 ? "Head <b>" : "Continue <b>")
                    + compass(from, to) + "</b>" + (i == STEPS - 1 ? " to <b>" + address(destination) + "</b>" : ""));
            // Always DRIVING; the mode parameter is ignored, while Google answers in the mode
            // asked for.
            step.addProperty("travel_mode", "DRIVING");
            steps.add(step);
        }
        measure(leg, total, imperial);
        leg.addProperty("start_address", address(origin));
        leg.add("start_location", latLng(origin[0], origin[1]));
        leg.addProperty("end_address", address(destination));
        leg.add("end_location", latLng(destination[0], destination[1]));
        leg.add("steps", steps);
        JsonObject route = new JsonObject();
        route.add("legs", new JsonArray());
        route.getAsJsonArray("legs").add(leg);
        JsonObject line = new JsonObject();
        line.addProperty("points", overview.toString());
        route.add("overview_polyline", line);
        route.addProperty("summary", address(origin) + " to " + address(destination));
        JsonObject answer = status("OK", "routes");
        answer.getAsJsonArray("routes").add(route);
        return answer;
    }

    /** Adds distance (metres) and duration (seconds at SPEED), each with value and text. */
    private static void measure(JsonObject to, double metres, boolean imperial) {
        long m = Math.round(metres);
        JsonObject distance = new JsonObject();
        distance.addProperty("text", imperial
                ? (m < 161 ? Math.round(m * 3.28084) + " ft" : String.format(Locale.US, "%.1f mi", m / 1609.344))
                : (m < 1000 ? m + " m" : String.format(Locale.US, "%.1f km", m / 1000.0)));
        distance.addProperty("value", m);
        to.add("distance", distance);
        long seconds = Math.round(metres / SPEED);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        JsonObject duration = new JsonObject();
        duration.addProperty("text", minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins")
                : minutes / 60 + (minutes < 120 ? " hour " : " hours ") + minutes % 60 + " mins");
        duration.addProperty("value", seconds);
        to.add("duration", duration);
    }

    /** Appends point p to an encoded polyline (1e5 precision) whose last point is held in last. */
    private static void encode(StringBuilder line, double[] last, double[] p) {
        for (int i = 0; i < 2; i++) {
            long value = Math.round(p[i] * 1e5);
            long delta = value - Math.round(last[i] * 1e5);
            last[i] = p[i];
            delta = delta < 0 ? ~(delta << 1) : delta << 1;
            while (delta >= 0x20) {
                line.append((char) ((0x20 | (delta & 0x1f)) + 63));
                delta >>= 5;
            }
            line.append((char) (delta + 63));
        }
    }

    /** The point at fraction f of the great circle from a to b. */
    private static double[] along(double[] a, double[] b, double f) {
        double p1 = Math.toRadians(a[0]), l1 = Math.toRadians(a[1]);
        double p2 = Math.toRadians(b[0]), l2 = Math.toRadians(b[1]);
        double d = distance(a[0], a[1], b[0], b[1]) / 6371000;
        if (d < 1e-12) {
            return a.clone();
        }
        double x1 = Math.sin((1 - f) * d) / Math.sin(d), x2 = Math.sin(f * d) / Math.sin(d);
        double x = x1 * Math.cos(p1) * Math.cos(l1) + x2 * Math.cos(p2) * Math.cos(l2);
        double y = x1 * Math.cos(p1) * Math.sin(l1) + x2 * Math.cos(p2) * Math.sin(l2);
        double z = x1 * Math.sin(p1) + x2 * Math.sin(p2);
        return new double[] {Math.toDegrees(Math.atan2(z, Math.hypot(x, y))), Math.toDegrees(Math.atan2(y, x))};
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The direction from one point to the other, of eight, on a local flat map. */
    private static String compass(double[] from, double[] to) {
        double east = (to[1] - from[1]) * Math.cos(Math.toRadians(from[0])), north = to[0] - from[0];
        int sector = (int) Math.round((Math.toDegrees(Math.atan2(east, north)) + 360) % 360 / 45) % 8;
        return new String[] {"north", "northeast", "east", "southeast", "south", "southwest", "west",
                "northwest"}[sector];
    }

    private Place nearest(double[] point) {
        Place best = null;
        double bestDistance = NEAR_M;
        for (Place place : places) {
            double d = distance(point[0], point[1], place.lat, place.lng);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    private String address(double[] point) {
        Place place = nearest(point);
        return place != null ? place.address : String.format(Locale.US, "%.5f,%.5f", point[0], point[1]);
    }

    /** "lat,lng" (Java's number forms, such as 1.0E-4, included), or null. */
    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject json = new JsonObject();
        json.addProperty("lat", lat);
        json.addProperty("lng", lng);
        return json;
    }

    private static JsonArray types(String... names) {
        JsonArray array = new JsonArray();
        for (String name : names) {
            array.add(name);
        }
        return array;
    }

    private static JsonObject status(String status, String list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.add(list, new JsonArray());
        return answer;
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        try (InputStream in = MapServices.class.getResourceAsStream("places.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split("\\|");
                if (!line.startsWith("#") && fields.length == 4) {
                    Place place = new Place();
                    place.name = fields[0].trim();
                    place.address = fields[1].trim();
                    place.lat = Double.parseDouble(fields[2].trim());
                    place.lng = Double.parseDouble(fields[3].trim());
                    list.add(place);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return list;
    }
}
