/*
 * Runs each race request class against the local server: the request is built by ServiceInjector,
 * given its request key, sent through server.call, and its parsed result map is checked. as
 * switches the session's device id and user hash, so the one server sees different users in turn.
 * save builds a race with seven checkpoints and stores it under the current owner. Every test
 * compares the result codes the server returns: 0 when the request succeeds and other numbers for
 * the refusals each test provokes. Some results come back as numbers and some as strings.
 */
package com.zensarix.pokerrun.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.RaceResult;
import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.service.BaseService;
import com.zensarix.pokerrun.service.ServiceInjector;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each race-service request of the app run through execute against the local server. */
@RunWith(RobolectricTestRunner.class)
public class RaceRequestsTest {
    /**
     * One hour in milliseconds, used to place start times an hour before or after now.
     */
    private static final long HOUR = 3600000L;

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * The key names what the request works on, usually a race id, and is null for requests that
     * need no key.
     */
    private static <T extends BaseApiService> T request(Class<T> type, String key) {
        T request = ServiceInjector.getInjector().getInstance(type);
        request.setRequestKey(key);
        return request;
    }

    private Map run(BaseService request) throws Exception {
        return server.call(request).getParsedData();
    }

    /**
     * Going through toString accepts ResultCode whether it arrives as a number or as text, so for
     * example both 0 and "0" give 0.
     */
    private int code(BaseService request) throws Exception {
        return Integer.parseInt(run(request).get("ResultCode").toString());
    }

    /**
     * The device id and the user hash both derive from one name, for example "owner" gives the
     * hash "hash-owner", so each name acts as a separate signed-in user.
     */
    private static void as(String device) {
        LocalServerRule.session(device, "hash-" + device);
    }

    /** Saves, as owner, a race starting at startMs at (lat, lng) and returns its ID. */
    private String save(String owner, String title, long startMs, double lat, double lng) throws Exception {
        Race race = new Race();
        race.setId(UUID.randomUUID().toString());
        race.setTitle(title);
        race.setSaved(new Date());
        race.setStartTime(new Date(startMs));
        race.setStartingPoint(new Checkpoint(lat, lng, "Start"));
        // Five race points step north of the start in 0.01-degree steps, and the end lies 0.06
        // north, which gives seven checkpoints in all.
        ArrayList<Checkpoint> points = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            points.add(new Checkpoint(lat + i * 0.01, lng, "Point " + i));
        }
        race.setRacePoints(points);
        race.setEndPoint(new Checkpoint(lat + 0.06, lng, "End"));
        // Switches the session to owner before saving, and the switch stays in effect after save
        // returns.
        as(owner);
        SaveRace saveRace = request(SaveRace.class, null);
        saveRace.setRace(race);
        assertEquals(0, code(saveRace));
        return race.getId();
    }

    private String save(String owner, long startMs) throws Exception {
        return save(owner, "Hill Country Run", startMs, 30.2752, -98.8720);
    }

    private Race details(String raceId) throws Exception {
        // Asserts code 0 even for a deleted race, and in that case the Race entry is null.
        Map result = run(request(GetRaceDetailsRequest.class, raceId));
        assertEquals(0, result.get("ResultCode"));
        return (Race) result.get("Race");
    }

    /**
     * Joins ResultCode and Card into one string, so a refusal that carries no card reads for
     * example as "1 null".
     */
    private String dealCard(String raceId, int point) throws Exception {
        GetCardRequest getCard = request(GetCardRequest.class, raceId);
        getCard.setPointNumber(point);
        Map result = run(getCard);
        return result.get("ResultCode") + " " + result.get("Card");
    }

    private static User user(String nick, String key) {
        User user = new User();
        user.setNick(nick);
        user.setKey(key);
        return user;
    }

    @Test
    public void insertUserGivesANewIdAndRefusesATakenNick() throws Exception {
        as("new-device");
        InsertUser insertUser = request(InsertUser.class, null);
        insertUser.setUser(user("Ann", null));
        Map result = run(insertUser);
        assertEquals(0, result.get("ResultCode"));
        String id = (String) result.get("PhoneId");
        // InsertUser stores the new id in SessionState as DEVICE_UUID, the value the request
        // signature is built from.
        assertEquals(id, ServiceInjector.getInjector().getInstance(SessionState.class).get("DEVICE_UUID"));

        // Sending the same request again with "ANN" returns 1, so a nick that differs only in case
        // is already taken.
        insertUser.setUser(user("ANN", null));
        assertEquals(1, code(insertUser));
    }

    @Test
    public void reRegisterNickGivesTheUsersIdAndRunsBack() throws Exception {
        as("new-device");
        InsertUser insertUser = request(InsertUser.class, null);
        insertUser.setUser(user("Bob", null));
        String id = (String) run(insertUser).get("PhoneId");
        // The race is saved with the new id as its owner, so re-registering later returns it among
        // Runs.
        save(id, HOUR + System.currentTimeMillis());

        // The key is used from a different device, which shows that the key alone restores the
        // user, including the device id in SessionState.
        as("another-device");
        ReRegisterNick reRegister = request(ReRegisterNick.class, null);
        reRegister.setUser(user(null, id));
        Map result = run(reRegister);
        assertEquals(0, result.get("ResultCode"));
        User back = (User) result.get("ReRegisterNick");
        assertEquals("Bob", back.getNick());
        assertEquals(id, back.getKey());
        assertFalse(back.isPaidVersion());
        // Compared with the same fixed instant that the licence test gets back from
        // GetProExpireDateRequest.
        assertEquals(946728000000L, back.getProExpireDate().getTime());
        assertEquals("Hill Country Run", ((List<Race>) result.get("Runs")).get(0).getTitle());
        assertEquals(id, ServiceInjector.getInjector().getInstance(SessionState.class).get("DEVICE_UUID"));

        reRegister.setUser(user(null, "no-such-key"));
        // An unknown key gives 3.
        assertEquals(3, code(reRegister));
    }

    @Test
    public void savedRaceIsListedForOthersAndOnlyItsOwnerMayChangeIt() throws Exception {
        String raceId = save("owner", HOUR + System.currentTimeMillis());

        as("rider");
        List<Race> races = (List<Race>) run(request(GetRacesRequest.class, null)).get("Races");
        assertEquals(raceId, races.get(0).getId());
        assertEquals("owner", races.get(0).getOwner());
        assertEquals("Hill Country Run", details(raceId).getTitle());
        SaveRace saveRace = request(SaveRace.class, null);
        saveRace.setRace(details(raceId));
        // A rider who sends the owner's race back through SaveRace gets 401, so only the owner can
        // change a race.
        assertEquals(401, code(saveRace));

        as("owner");
        // The owner's race list leaves out the owner's own race, while the rider's list above
        // includes it.
        assertTrue(((List<Race>) run(request(GetRacesRequest.class, null)).get("Races")).isEmpty());
    }

    @Test
    public void searchFindsRacesByTitleOrNearAPoint() throws Exception {
        long start = HOUR + System.currentTimeMillis();
        String hills = save("owner", "Hill Country Run", start, 30.2752, -98.8720);
        String coast = save("owner", "Coast Ride", start, 27.8006, -97.3964);
        as("rider");
        SearchRaces search = request(SearchRaces.class, null);

        // "coast" finds "Coast Ride", so the title search ignores case.
        search.setSearchText("coast");
        List<Race> found = (List<Race>) run(search).get("Races");
        assertEquals(1, found.size());
        assertEquals(coast, found.get(0).getId());

        search.setSearchText(null);
        // With no search text, races are chosen by distance from the current location: Kerrville
        // is near the hill-country start and far from the coast start.
        search.setCurrentLocation(new Checkpoint(30.0474, -99.1403, "Kerrville"));
        search.setStartingPoint(new Checkpoint(0, 0, ""));
        found = (List<Race>) run(search).get("Races");
        assertEquals(1, found.size());
        assertEquals(hills, found.get(0).getId());

        search.setSearchText("coast"); // the title and the point together: the coast is too far
        found = (List<Race>) run(search).get("Races");
        assertEquals(0, found.size());
    }

    @Test
    public void attendAndCancelAttendChangeTheAttendees() throws Exception {
        // Attending adds the rider's device id to attendeeIds, and the statistics report the count
        // as the string "1".
        String raceId = save("owner", HOUR + System.currentTimeMillis());
        as("rider");
        assertEquals(0, code(request(AttendRaceRequest.class, raceId)));
        assertEquals(List.of("rider"), details(raceId).getAttendeeIds());
        assertEquals("1", run(request(GetRaceStatisticsRequest.class, raceId)).get("AttendeeCount"));

        assertEquals(0, code(request(CancelAttendRequest.class, raceId)));
        assertTrue(details(raceId).getAttendeeIds().isEmpty());
    }

    @Test
    public void deletedRaceIsReportedRemovedAndGone() throws Exception {
        String first = save("owner", HOUR + System.currentTimeMillis());
        String second = save("owner", HOUR + System.currentTimeMillis());
        String kept = save("owner", HOUR + System.currentTimeMillis());
        as("rider");
        // Deleting is reserved to the owner, so the rider gets 401.
        assertEquals(401, code(request(DeleteRaceRequest.class, first)));

        as("owner");
        assertEquals(0, code(request(DeleteRaceRequest.class, first)));
        assertEquals(0, code(request(DeleteRaceRequest.class, second)));
        // The ids go in joined with "|", and ResultCode returns the removed ones in the order
        // given, joined the same way, for example first|kept|second gives first|second, or "" when
        // none was removed.
        CheckRunsRemovedRequest check = request(CheckRunsRemovedRequest.class, null);
        check.setRunIds(first + "|" + kept + "|" + second);
        assertEquals(first + "|" + second, run(check).get("ResultCode"));
        check.setRunIds(kept);
        assertEquals("", run(check).get("ResultCode"));

        // A deleted race has null details, and attending it gives 5.
        assertNull(details(first));
        assertEquals(5, code(request(AttendRaceRequest.class, first)));
    }

    @Test
    public void raceStartsAtItsStartTimeOrACheckInAndFinishesByItsOwner() throws Exception {
        String later = save("owner", HOUR + System.currentTimeMillis());
        String begun = save("owner", System.currentTimeMillis() - HOUR);
        as("rider");
        // IsRaceStarted gives 1 once the start time has passed, or after RaceStarted is sent even
        // though the start time is an hour away.
        assertEquals(0, code(request(IsRaceStarted.class, later)));
        assertEquals(1, code(request(IsRaceStarted.class, begun)));
        assertEquals(0, code(request(RaceStarted.class, later)));
        assertEquals(1, code(request(IsRaceStarted.class, later)));

        assertEquals(0, code(request(IsRaceFinished.class, later)));
        // Finishing is reserved to the owner: 401 for the rider, 0 for the owner, after which
        // IsRaceFinished and the details both report the race finished.
        assertEquals(401, code(request(FinishRaceRequest.class, later)));
        as("owner");
        assertEquals(0, code(request(FinishRaceRequest.class, later)));
        assertEquals(1, code(request(IsRaceFinished.class, later)));
        assertTrue(details(later).isFinished());
    }

    @Test
    public void cardIsDealtOncePerCheckpointUntilTheRaceIsFinished() throws Exception {
        // The race starts now, so cards can be dealt at once.
        String raceId = save("owner", System.currentTimeMillis());
        as("rider");
        String first = dealCard(raceId, 1);
        // A card is a suit letter from c, d, h or s followed by a number from 2 to 14, and the
        // assertion message shows the actual value when the pattern fails.
        assertTrue(first, first.matches("0 [cdhs]([2-9]|1[0-4])"));
        // Asking again at point 1 gives 1 and no card, so each checkpoint deals only once.
        assertEquals("1 null", dealCard(raceId, 1));
        String second = dealCard(raceId, 2);
        assertTrue(second.startsWith("0 "));
        assertNotEquals(first, second);

        as("owner");
        assertEquals(0, code(request(FinishRaceRequest.class, raceId)));
        as("rider");
        // Once the owner has finished the race, a card request gives 99 and no card.
        assertEquals("99 null", dealCard(raceId, 3));
    }

    @Test
    public void finishersAreScoredRankedAndCounted() throws Exception {
        String raceId = save("owner", System.currentTimeMillis());
        GetRaceResultsRequest results = request(GetRaceResultsRequest.class, raceId);
        // Asking for results before anyone has completed the race gives 98.
        assertEquals(98, code(results));

        for (String rider : new String[] {"rider-1", "rider-2"}) {
            as(rider);
            assertEquals(0, code(request(AttendRaceRequest.class, raceId)));
            assertEquals(0, code(request(RaceStarted.class, raceId)));
            // rider-1 collects cards at all five points and rider-2 at the first three.
            for (int point = 1; point <= (rider.equals("rider-1") ? 5 : 3); point++) {
                dealCard(raceId, point);
            }
            Map completed = run(request(RaceCompleted.class, raceId));
            assertEquals(0, completed.get("ResultCode"));
            // HandScore arrives as a string, and its value lies between 0 inclusive and 9
            // exclusive.
            double score = Double.parseDouble((String) completed.get("HandScore"));
            assertTrue(score >= 0 && score < 9);
        }

        List<RaceResult> ranked = (List<RaceResult>) run(results).get("result");
        assertEquals(2, ranked.size());
        assertEquals("1", ranked.get(0).getRank());
        // Rank 1 holds the strictly higher score, and the two hands together hold the 5 + 3 cards
        // that were dealt.
        assertTrue(Double.parseDouble(ranked.get(0).getScore()) > Double.parseDouble(ranked.get(1).getScore()));
        assertEquals("2", ranked.get(1).getRank());
        assertEquals(5 + 3, ranked.get(0).getHand().size() + ranked.get(1).getHand().size());

        Map statistics = run(request(GetRaceStatisticsRequest.class, raceId));
        // Counts by stage: both riders attended, started and reached points 1 to 3, only rider-1
        // reached points 4 and 5, and both reached the end by completing the race.
        assertEquals("2 2 2 2 2 1 1 2", statistics.get("AttendeeCount") + " " + statistics.get("StartCount") + " "
                + statistics.get("P1Count") + " " + statistics.get("P2Count") + " " + statistics.get("P3Count") + " "
                + statistics.get("P4Count") + " " + statistics.get("P5Count") + " " + statistics.get("EndCount"));
    }

    @Test
    public void licenceMethodsAlwaysRefuse() throws Exception {
        as("device");
        GetProExpireDateRequest expiry = request(GetProExpireDateRequest.class, null);
        RegisterPROLicenceWithStartDate register = request(RegisterPROLicenceWithStartDate.class, null);
        register.setStartDate(System.currentTimeMillis());
        register.setLicenceType(12);
        // Registering a licence with a start date is refused with 401, and the expiry request
        // returns a Date in its ResultCode entry.
        assertEquals(401, code(register));
        assertEquals(new Date(946728000000L), run(expiry).get("ResultCode"));
        // These two are checked on the raw body because each names its result field after its own
        // method.
        assertEquals("{\"RegisterPROResult\":401}", server.call(request(RegisterPRO.class, null)).getResponseBody().trim());
        assertEquals("{\"RegisterPROLicenceResult\":401}",
                server.call(request(RegisterPROLicence.class, null)).getResponseBody().trim());
    }
}
