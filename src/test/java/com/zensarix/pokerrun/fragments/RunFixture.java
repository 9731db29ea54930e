/*
 * Builds one poker run end to end for the Robolectric tests. It registers two users on the local
 * server, has Olga save a race with a start, five points and an end, and has Rita attend it. It
 * then logs in the chosen user, reads the race back from the server, and stores it in the device
 * database and session. Every request goes through request(), which keys it with this run's id,
 * and as() decides whose session those requests carry, so as() must come before each call. open()
 * and rideTo() drive the screen through the emulated location manager and main looper, then call
 * server.settle() so the app's requests finish before a test asserts.
 */
package com.zensarix.pokerrun.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensarix.pokerrun.AppFixture;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.api.AttendRaceRequest;
import com.zensarix.pokerrun.api.BaseApiService;
import com.zensarix.pokerrun.api.GetCardRequest;
import com.zensarix.pokerrun.api.GetRaceDetailsRequest;
import com.zensarix.pokerrun.api.InsertUser;
import com.zensarix.pokerrun.api.SaveRace;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.service.ServiceInjector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A run organised by Olga and attended by Rita, saved on the local server through the app's
 * requests and stored on the device, where one of them is logged in. Start, points 1..5 and end
 * lie 0.01 degrees (1.1 km) apart going north.
 */
public final class RunFixture {
    /**
     * Checkpoint n sits at LAT + n * STEP, with the start at n = 0 and the end at n = 6; for
     * example, Point 3 lies at latitude 30.3052.
     */
    public static final double LAT = 30.2752, LNG = -98.8720, STEP = 0.01;
    public final LocalServerRule server;
    public final Context context = RuntimeEnvironment.getApplication();
    public final RaceDatabaseHelper db = new RaceDatabaseHelper(context);
    /**
     * raceId is random for each fixture and is the key of every request, so each test works on its
     * own run.
     */
    public final String olga, rita, raceId = UUID.randomUUID().toString();

    /** startIn: milliseconds from now to the run's start; loggedIn: Olga or Rita. */
    public RunFixture(LocalServerRule server, long startIn, String loggedIn) throws Exception {
        this.server = server;
        // register() leaves the "new-device" session active, which is why the constructor calls
        // as(olga) before saving.
        olga = register("Olga");
        rita = register("Rita");
        Race race = new Race();
        race.setId(raceId);
        race.setTitle("Hill Country Run");
        race.setSaved(new Date());
        race.setStartTime(new Date(System.currentTimeMillis() + startIn));
        race.setStartingPoint(new Checkpoint(LAT, LNG, "Start"));
        ArrayList<Checkpoint> points = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            points.add(new Checkpoint(LAT + i * STEP, LNG, "Point " + i));
        }
        race.setRacePoints(points);
        race.setEndPoint(new Checkpoint(LAT + 6 * STEP, LNG, "End"));
        // SaveRace goes out under Olga's session and AttendRaceRequest under Rita's, so the order
        // of as() and call matters here.
        as(olga);
        SaveRace save = request(SaveRace.class);
        save.setRace(race);
        server.call(save);
        as(rita);
        server.call(request(AttendRaceRequest.class));
        // Any value other than "Olga" logs in Rita.
        String id = loggedIn.equals("Olga") ? olga : rita;
        AppFixture.login(loggedIn, id);
        // The stored race is the one the server returns after the save and the attend, not the
        // local object built above.
        Race stored = (Race) server.call(request(GetRaceDetailsRequest.class)).getParsedData().get("Race");
        db.insertRace(stored);
        ServiceInjector.getInjector().getInstance(SessionState.class).setRace(stored);
        // Only the GPS provider is switched on; a test that wants location off disables it after
        // construction.
        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Registers a user on the server; their id. */
    public String register(String nick) throws Exception {
        // The new user has no id yet, so the request goes out under the "new-device" session,
        // which stays active afterwards.
        as("new-device");
        User user = new User();
        user.setNick(nick);
        InsertUser insert = request(InsertUser.class);
        insert.setUser(user);
        return (String) server.call(insert).getParsedData().get("PhoneId");
    }

    /** The app's requests from now on go out as this user. */
    public static void as(String id) {
        // The hash is derived from the id, so as(id) always pairs the same id with the same hash.
        LocalServerRule.session(id, "hash-" + id);
    }

    /** A request of the app for this run, as the injector gives it. */
    public <T extends BaseApiService> T request(Class<T> type) {
        T request = ServiceInjector.getInjector().getInstance(type);
        request.setRequestKey(raceId);
        return request;
    }

    public Map call(BaseApiService request) throws Exception {
        return server.call(request).getParsedData();
    }

    /** GetCard for a point: "code card". */
    public String card(int point) throws Exception {
        GetCardRequest card = request(GetCardRequest.class);
        card.setPointNumber(point);
        Map got = call(card);
        // The two entries are joined with one space, and a missing entry shows up as "null".
        return got.get("ResultCode") + " " + got.get("Card");
    }

    public org.robolectric.shadows.ShadowLocationManager gps() {
        return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public List<LocationListener> listeners() {
        return gps().getLocationUpdateListeners();
    }

    /** The run screen opened as the app opens it, its requests done. */
    public RunStatisticsActivity open() {
        // setup() runs create, start and resume; settle() then lets the requests the screen sent
        // on opening complete.
        RunStatisticsActivity screen = Robolectric.buildActivity(RunStatisticsActivity.class).setup().get();
        server.settle();
        return screen;
    }

    /** A GPS fix a second after the last, n steps along (at checkpoint n when whole); requests done. */
    public void rideTo(double n) {
        // Idling the main looper for one second runs pending main-thread work and keeps
        // consecutive fixes a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix lies 0.0001 degrees (about 11 m) north of the target; a fractional n such as 1.5
        // lands halfway between points 1 and 2.
        fix.setLatitude(LAT + n * STEP + 0.0001);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps().simulateLocation(fix);
        server.settle();
    }

    /** The view of page n (0 run, 1 statistics, 2 results) of the run screen. */
    public static View page(AppCompatActivity screen, int n) {
        // This is the tag FragmentPagerAdapter gives a page: "android:switcher:", the container
        // id, then the position. If the page has not been created yet, the lookup returns null and
        // getView() throws.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_container_views + ":" + n).getView();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Row n of a list, made by its adapter. */
    public static View row(ListView list, int n) {
        // Passing a null convertView makes the adapter build a fresh row.
        return list.getAdapter().getView(n, null, list);
    }

    /** The drawable resource the image loader put into the view, once it has. */
    public static int shown(ImageView view) {
        // Polls, idling the main looper 300 ms per try, until the image loader has set a drawable.
        LocalServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return view.getDrawable() != null;
        });
        // Robolectric records which resource a bitmap was decoded from, which is what
        // drawable(card) returns; the cast assumes a BitmapDrawable.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** The drawable of a card, e.g. "h10". */
    public int drawable(String card) {
        // getIdentifier() returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(card, "drawable", context.getPackageName());
    }

    /** The label of a hand score: one band per whole point, from high card up. */
    public String handLabel(String score) {
        int[] labels = {R.string.result1, R.string.result12, R.string.result23, R.string.result34,
                R.string.result45, R.string.result56, R.string.result67, R.string.result78, R.string.result8};
        // The floor of the score, clamped to 0..8, indexes the labels; for example, "3.7" gives 3
        // (result34), "-1" gives 0 and "9.2" gives 8.
        return context.getString(labels[(int) Math.min(8, Math.max(0, Math.floor(Double.parseDouble(score))))]);
    }
}
