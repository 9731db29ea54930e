/*
 * Test data and server helpers shared by the activity tests. logIn stores the rider or organiser
 * session; run builds an unsaved Race with fixed Hill Country checkpoints; saveAsOrganiser posts
 * it through SaveRace under the organiser's session. as swaps the injected session for a single
 * call and then pushes the logged-in user's stored session back, so the rider stays logged in
 * afterwards. answerError2 points the app at a tiny HTTP server that fails every race call.
 */
package com.zensarix.pokerrun.activities;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zensarix.pokerrun.AppFixture;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.api.BaseApiService;
import com.zensarix.pokerrun.api.SaveRace;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.BaseService;
import com.zensarix.pokerrun.service.ServiceInjector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

/** The test user and Hill Country runs that another user saved on the local server. */
final class Runs {
    static final String ME = "rider-id";
    static final String ORGANISER = "organiser-id";

    private Runs() {
    }

    /** Logs the user in as the app stores a user (a free user). */
    static SessionPrefs logIn(String id) {
        // Any id other than ME gets the nick Organiser.
        AppFixture.login(id.equals(ME) ? "Rider" : "Organiser", id);
        return new SessionPrefs(RuntimeEnvironment.getApplication());
    }

    /** A run from Fredericksburg through five towns to Kerrville, a day ahead, with this fee (USD). */
    static Race run(String title, int fee) {
        Race race = new Race();
        // A random id on each call, so two runs built in one test never share an id on the server.
        race.setId(UUID.randomUUID().toString());
        race.setTitle(title);
        race.setOwner(ORGANISER);
        race.setOwnerUserName("Organiser");
        race.setDescription("Five towns, one hand");
        race.setSaved(new Date());
        // 24 × 3,600,000 ms = 86,400,000 ms, one day after the current clock.
        race.setStartTime(new Date(System.currentTimeMillis() + 24 * 3600000L));
        race.setAttendFee(fee);
        race.setAttendFeeCulture("en-US");
        // The currency text embeds the fee: a fee of 25 gives "25 $ (USD)".
        race.setAttendFeeCurrency(fee + " $ (USD)");
        race.setStartingPoint(new Checkpoint(30.2752, -98.8720, "Fredericksburg, TX 78624, USA"));
        // Five race points kept in this order, between the Fredericksburg start and the Kerrville
        // end.
        ArrayList<Checkpoint> points = new ArrayList<>();
        points.add(new Checkpoint(30.1791, -98.7528, "Luckenbach, TX 78624, USA"));
        points.add(new Checkpoint(30.2769, -98.4117, "Johnson City, TX 78636, USA"));
        points.add(new Checkpoint(30.0979, -98.4214, "Blanco, TX 78606, USA"));
        points.add(new Checkpoint(29.9677, -98.9050, "Comfort, TX 78013, USA"));
        points.add(new Checkpoint(29.7947, -98.7320, "Boerne, TX 78006, USA"));
        race.setRacePoints(points);
        race.setEndPoint(new Checkpoint(30.0474, -99.1403, "Kerrville, TX 78028, USA"));
        return race;
    }

    /** Runs the request as that user, then puts the logged-in user's session back. */
    static Map as(String id, LocalServerRule server, BaseService request) throws Exception {
        // The session uses the given id and a hash made by prefixing it with "hash-", so ORGANISER
        // gives "hash-organiser-id".
        LocalServerRule.session(id, "hash-" + id);
        Map result = server.call(request).getParsedData();
        // Reloads the logged-in user from preferences into the injector, so later requests run as
        // that user again; if server.call throws, this line never runs and the other session stays
        // in place.
        new SessionPrefs(RuntimeEnvironment.getApplication()).pushToInjector();
        return result;
    }

    /**
     * Takes the request from the injector and keys it with the race id; SaveRace passes null
     * because it carries the race itself.
     */
    static <T extends BaseApiService> T request(Class<T> type, String raceId) {
        T request = ServiceInjector.getInjector().getInstance(type);
        request.setRequestKey(raceId);
        return request;
    }

    /** Saves the run on the server as the organiser. */
    static Race saveAsOrganiser(LocalServerRule server, Race race) throws Exception {
        SaveRace save = request(SaveRace.class, null);
        save.setRace(race);
        // Fails the test unless the server answered ResultCode 0.
        assertEquals(0, as(ORGANISER, server, save).get("ResultCode"));
        return race;
    }

    /** Points the app at a server that answers every race method with code 2 (server error). */
    static void answerError2() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
        // the default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // Takes the method name from path segment 4. The leading slash makes segment 0 empty,
            // so for /a/b/c/SaveRace index 4 is SaveRace.
            String method = exchange.getRequestURI().getPath().split("/")[4];
            // Names the reply after the method, so a call to SaveRace gets
            // {"SaveRaceResult":{"ResultCode":2}}.
            byte[] out = ("{\"" + method + "Result\":{\"ResultCode\":2}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        http.start();
        // Points requests made after this call at the new server's port through the system
        // property.
        System.setProperty("pokerrun.server", "http://127.0.0.1:" + http.getAddress().getPort());
    }
}
