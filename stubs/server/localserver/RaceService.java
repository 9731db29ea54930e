// Part of the local server: the stand-in for the app's race service. It keeps users, races,
// attendance, starts, the cards dealt to each player from that player's deck, finishes, hand
// scores and ranks in memory, and answers each method in the JSON the app parses. The licence
// methods always refuse: no device becomes pro through them.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class RaceService {
    /** 1 Jan 2000 12:00 UTC, the expiry date that means "not pro". */
    static final String NOT_PRO = "/Date(946728000000)/";
    static final int OK = 0, NICK_TAKEN = 1, ALREADY_DEALT = 1, UNKNOWN_KEY = 3, ERROR = 4,
            RACE_GONE = 5, NOBODY_FINISHED = 98, RACE_FINISHED = 99, UNAUTHORISED = 401;
    /** Races whose start lies within this distance of a searched point are found. */
    static final double SEARCH_RADIUS_M = 50000;

    private static final class User {
        final String id = UUID.randomUUID().toString();
        String nick;
    }

    private static final class Player {
        final List<String> deck = new ArrayList<>();
        final String[] cards = new String[6];
        String score;
    }

    private static final class Race {
        JsonObject json;
        String owner;
        boolean deleted, started, finished;
        final Set<String> attendees = new LinkedHashSet<>();
        final Set<String> starters = new LinkedHashSet<>();
        final Map<String, Player> players = new LinkedHashMap<>();
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    /** By lower-case race ID. */
    private final Map<String, Race> races = new LinkedHashMap<>();
    private final Random random = new SecureRandom();

    /** path: the method name, then the device id and the race ID or licence type when given. */
    JsonObject answer(String[] path, JsonObject body) {
        String method = path[0];
        String userId = path.length > 1 ? path[1] : null;
        String key = path.length > 2 ? path[2] : null;
        Race found = key == null ? null : races.get(key.toLowerCase());
        // only the details tell a deleted race from an unknown one
        final Race race = found != null && found.deleted && !method.equals("GetRaceDetails") ? null : found;
        Object result;
        switch (method) {
            case "InsertUser": result = insertUser(body); break;
            case "ReRegisterNick": result = reRegisterNick(userId); break;
            case "SaveRace": result = saveRace(userId, object(body, "race")); break;
            case "DeleteRace": result = ownerDoes(userId, race, () -> race.deleted = true); break;
            case "FinishRace": result = ownerDoes(userId, race, () -> race.finished = true); break;
            case "GetRaces": result = races(search(userId, new JsonObject())); break;
            case "SearchRaces": result = races(search(userId, body)); break;
            case "GetRaceDetails": result = raceDetails(race); break;
            case "CheckAreRunsRemoved": result = removed(text(body, "runIds")); break;
            case "Attend": result = race == null ? RACE_GONE : race.finished ? ERROR : add(race.attendees, userId);
                break;
            case "CancelAttend": result = race == null ? RACE_GONE : remove(race.attendees, userId); break;
            case "RaceStarted": result = race == null ? RACE_GONE : start(race, userId); break;
            case "IsRaceStarted": result = race == null ? RACE_GONE : isStarted(race) ? 1 : 0; break;
            case "IsRaceFinished": result = race == null ? RACE_GONE : race.finished ? 1 : 0; break;
            case "GetCard": result = card(race, userId, body); break;
            case "RaceCompleted": result = complete(race, userId); break;
            case "GetRaceResults": result = results(race); break;
            case "GetRaceStatistics": result = statistics(race); break;
            case "GetPROExpireDate": result = NOT_PRO; break;
            case "RegisterPRO":
            case "RegisterPROLicence":
            case "RegisterPROLicenceWithStartDate": result = UNAUTHORISED; break;
            default: result = code(2);
        }
        JsonObject out = new JsonObject();
        out.add(method + "Result", LocalServer.GSON.toJsonTree(result));
        return out;
    }

    private JsonObject insertUser(JsonObject body) {
        String nick = text(object(body, "user"), "Nick");
        if (nick == null || nick.trim().isEmpty()) {
            return code(ERROR);
        }
        for (User user : users.values()) {
            if (user.nick.equalsIgnoreCase(nick.trim())) {
                return code(NICK_TAKEN);
            }
        }
        User user = new User();
        user.nick = nick.trim();
        users.put(user.id, user);
        JsonObject result = code(OK);
        result.addProperty("PhoneId", user.id);
        return result;
    }

    /** The key the user gives is their id; the answer carries it encrypted as the app decrypts it. */
    private JsonObject reRegisterNick(String key) {
        User user = key == null ? null : users.get(key.trim());
        if (user == null) {
            return code(UNKNOWN_KEY);
        }
        JsonArray runs = new JsonArray();
        for (Race race : races.values()) {
            if (!race.deleted && (user.id.equals(race.owner) || race.attendees.contains(user.id))) {
                runs.add(raceJson(race));
            }
        }
        JsonObject result = code(OK);
        result.add("Runs", runs);
        result.addProperty("Key", encrypt(user.id));
        result.addProperty("NickId", user.id);
        result.addProperty("PRO", false);
        result.addProperty("Nick", user.nick);
        result.addProperty("PROExpirationDateUTC", NOT_PRO);
        return result;
    }

    private int saveRace(String userId, JsonObject json) {
        String id = text(json, "ID");
        if (id == null || id.trim().isEmpty()) {
            return ERROR;
        }
        Race race = races.get(id.toLowerCase());
        if (race != null && race.deleted) {
            return RACE_GONE;
        }
        if (race != null && !Objects.equals(race.owner, userId)) {
            return UNAUTHORISED;
        }
        if (race == null) {
            race = new Race();
            races.put(id.toLowerCase(), race);
        }
        race.owner = userId;
        json.addProperty("Owner", userId);
        if (text(json, "OwnerUserName") == null && users.containsKey(userId)) {
            json.addProperty("OwnerUserName", users.get(userId).nick);
        }
        race.json = json;
        return OK;
    }

    private static int ownerDoes(String userId, Race race, Runnable change) {
        if (race == null) {
            return RACE_GONE;
        }
        if (!Objects.equals(race.owner, userId)) {
            return UNAUTHORISED;
        }
        change.run();
        return OK;
    }

    /**
     * Open races (not deleted, not finished) that userId does not own: with "text", those whose
     * title holds it; with "currentLocation" or "startingPoint", those starting near either point,
     * nearest first.
     */
    private List<Race> search(String userId, JsonObject body) {
        String text = text(body, "text");
        List<double[]> points = new ArrayList<>();
        for (String name : new String[] {"startingPoint", "currentLocation"}) {
            double[] point = point(object(body, name));
            if (point != null && (point[0] != 0 || point[1] != 0)) {
                points.add(point);
            }
        }
        Map<Race, Double> found = new LinkedHashMap<>();
        for (Race race : races.values()) {
            String title = text(race.json, "Title");
            if (race.deleted || race.finished || Objects.equals(race.owner, userId)
                    || text != null && (title == null || !title.toLowerCase().contains(text.toLowerCase()))) {
                continue;
            }
            double nearest = points.isEmpty() ? 0 : Double.MAX_VALUE;
            double[] start = point(object(race.json, "StartingPoint"));
            for (double[] p : points) {
                if (start != null) {
                    nearest = Math.min(nearest, MapServices.distance(p[0], p[1], start[0], start[1]));
                }
            }
            if (nearest <= SEARCH_RADIUS_M) {
                found.put(race, nearest);
            }
        }
        List<Race> list = new ArrayList<>(found.keySet());
        list.sort(Comparator.comparing(found::get));
        return list;
    }

    private JsonObject races(List<Race> list) {
        JsonArray array = new JsonArray();
        for (Race race : list) {
            array.add(raceJson(race));
        }
        JsonObject result = code(OK);
        result.add("Races", array);
        return result;
    }

    /** A deleted race answers OK with "Race": null, an unknown one RACE_GONE. */
    private JsonObject raceDetails(Race race) {
        if (race == null) {
            return code(RACE_GONE);
        }
        JsonObject result = code(OK);
        result.add("Race", race.deleted ? null : raceJson(race));
        return result;
    }

    /** The given IDs ("a|b") of deleted races, joined the same way; "" when none. */
    private String removed(String runIds) {
        List<String> gone = new ArrayList<>();
        for (String id : runIds == null ? new String[0] : runIds.split("\\|")) {
            Race race = races.get(id.trim().toLowerCase());
            if (race != null && race.deleted) {
                gone.add(id.trim());
            }
        }
        return String.join("|", gone);
    }

    private static int add(Set<String> set, String userId) {
        set.add(userId);
        return OK;
    }

    private static int remove(Set<String> set, String userId) {
        set.remove(userId);
        return OK;
    }

    private static int start(Race race, String userId) {
        race.started = true;
        race.starters.add(userId);
        return OK;
    }

    /** Started once a player has checked in at the start or the start time has passed. */
    private static boolean isStarted(Race race) {
        Long start = date(text(race.json, "StartTime"));
        return race.started || start != null && start <= System.currentTimeMillis();
    }

    private Player player(Race race, String userId) {
        Player player = race.players.get(userId);
        if (player == null) {
            player = new Player();
            for (char suit : "cdhs".toCharArray()) {
                for (int rank = 2; rank <= 14; rank++) {
                    player.deck.add(suit + String.valueOf(rank));
                }
            }
            Collections.shuffle(player.deck, random);
            race.players.put(userId, player);
        }
        return player;
    }

    /** Deals the next card of the deck of userId for checkpoint pointNumber (1..5), once per checkpoint. */
    private JsonObject card(Race race, String userId, JsonObject body) {
        if (race == null || race.finished) {
            return code(race == null ? RACE_GONE : RACE_FINISHED);
        }
        int point;
        try {
            point = body.get("pointNumber").getAsInt();
        } catch (RuntimeException e) {
            point = 0;
        }
        if (point < 1 || point > 5) {
            return code(ERROR);
        }
        Player player = player(race, userId);
        JsonObject result = code(player.cards[point] != null ? ALREADY_DEALT : OK);
        if (player.cards[point] == null) {
            player.cards[point] = player.deck.remove(0);
        }
        result.addProperty("Card", player.cards[point]);
        return result;
    }

    private static List<String> hand(Player player) {
        List<String> hand = new ArrayList<>();
        for (String card : player.cards) {
            if (card != null) {
                hand.add(card);
            }
        }
        return hand;
    }

    /** userId reached the end: the cards dealt so far are scored, once. */
    private JsonObject complete(Race race, String userId) {
        if (race == null || race.finished) {
            return code(race == null ? RACE_GONE : RACE_FINISHED);
        }
        Player player = player(race, userId);
        if (player.score == null) {
            player.score = PokerHand.score(hand(player));
        }
        JsonObject result = code(OK);
        result.addProperty("HandScore", player.score);
        return result;
    }

    /** Finishers by score, highest first; equal scores share a rank. */
    private JsonObject results(Race race) {
        if (race == null) {
            return code(RACE_GONE);
        }
        List<Map.Entry<String, Player>> done = new ArrayList<>();
        for (Map.Entry<String, Player> entry : race.players.entrySet()) {
            if (entry.getValue().score != null) {
                done.add(entry);
            }
        }
        if (done.isEmpty() && !race.finished) {
            return code(NOBODY_FINISHED);
        }
        done.sort(Comparator.comparing((Map.Entry<String, Player> e) -> -Double.parseDouble(e.getValue().score)));
        JsonArray list = new JsonArray();
        int rank = 0;
        String last = null;
        for (int i = 0; i < done.size(); i++) {
            Player player = done.get(i).getValue();
            if (!player.score.equals(last)) {
                rank = i + 1;
                last = player.score;
            }
            JsonObject entry = new JsonObject();
            entry.add("Hand", LocalServer.GSON.toJsonTree(hand(player)));
            entry.addProperty("PhoneId", done.get(i).getKey());
            entry.addProperty("Rank", String.valueOf(rank));
            entry.addProperty("Score", player.score);
            User user = users.get(done.get(i).getKey());
            entry.addProperty("Nick", user == null ? "" : user.nick);
            list.add(entry);
        }
        JsonObject result = code(OK);
        result.add("Results", list);
        return result;
    }

    private static JsonObject statistics(Race race) {
        if (race == null) {
            return code(RACE_GONE);
        }
        JsonObject result = code(OK);
        result.addProperty("AttendeeCount", race.attendees.size());
        result.addProperty("StartCount", race.starters.size());
        int[] count = new int[7];
        for (Player player : race.players.values()) {
            for (int point = 1; point <= 5; point++) {
                count[point] += player.cards[point] != null ? 1 : 0;
            }
            count[6] += player.score != null ? 1 : 0;
        }
        for (int point = 1; point <= 5; point++) {
            result.addProperty("P" + point + "Count", count[point]);
        }
        result.addProperty("EndCount", count[6]);
        return result;
    }

    private static JsonObject raceJson(Race race) {
        JsonObject json = race.json.deepCopy();
        json.addProperty("Started", isStarted(race));
        json.addProperty("Finished", race.finished);
        json.add("AttendeeIds", LocalServer.GSON.toJsonTree(race.attendees));
        return json;
    }

    private static JsonObject code(int code) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultCode", code);
        return result;
    }

    private static JsonObject object(JsonObject json, String name) {
        JsonElement e = json == null ? null : json.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String text(JsonObject json, String name) {
        JsonElement e = json == null ? null : json.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A checkpoint's {Latitude, Longitude}, or null. */
    private static double[] point(JsonObject cp) {
        try {
            return new double[] {cp.get("Latitude").getAsDouble(), cp.get("Longitude").getAsDouble()};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The milliseconds of "/Date(ms)/" or "/Date(ms+hhmm)/", or null. */
    private static Long date(String value) {
        Matcher m = Pattern.compile("-?\\d+").matcher(value == null ? "" : value);
        return m.find() ? Long.valueOf(m.group()) : null;
    }

    /** As the app's HashUtil.encrypt: AES/CBC with a PBKDF2 key, the random IV first, in Base64. */
    private String encrypt(String value) {
        try {
            PBEKeySpec spec = new PBEKeySpec("API_SECRET_PLACEHOLDER".toCharArray(),
                    "CIPHER_SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 1000, 128);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
