/*
 * Shows the current race on a Google map, provided Google Play Services is available. Once the map
 * has loaded, it adds a marker for the start, each usable checkpoint and the end, records their
 * positions in order in pathPoints, and fits the camera around them. drawPolyLines then asks the
 * shared DirectionsRequest for directions one leg at a time. Each onResult draws the returned
 * route as a polyline and requests the next leg, with routeInFlight and pathIndex carrying the
 * chain's state between calls. The activity also reports the screen to analytics and builds a
 * custom action bar.
 */
package com.zensarix.pokerrun.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.maps.DirectionsRequest;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Route;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.TrackerId;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.text.MessageFormat;
import java.util.ArrayList;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * just a basic map with markers.
 * 
 * No location listener, just markers and a callback to move the camera into
 * bounds to encompass all the markers once loaded
 * 
 */
public class MarkerGMapActivity extends AppCompatActivity implements
        ServiceCallback, GoogleMap.OnMapLoadedCallback {

    /**
     * Race start, read from the session in onCreate. It stays null when Play Services is
     * unavailable, and onMapLoaded skips it when it is null or empty.
     */
    private Checkpoint startPoint;
    private GoogleMap map;
    private Checkpoint endPoint;
    /**
     * Intermediate checkpoints in race order. When the list holds exactly five, onMapLoaded gives
     * each one a numbered icon.
     */
    private ArrayList<Checkpoint> racePoints;

    /**
     * Directions service used for every leg. onResult compares the caller to it by reference, so
     * it only accepts this service's replies.
     */
    @Inject
    DirectionsRequest routeService;

    /**
     * Counts the route results handled since drawPolyLines last reset it to 0. It selects the
     * case, and so the next leg, in onResult.
     */
    private int pathIndex = 0;
    /**
     * Marker positions in drawing order: start, then usable checkpoints, then end. Leg n of the
     * route runs from index n to index n+1.
     */
    private ArrayList<LatLng> pathPoints = new ArrayList<>();
    // true while a route request is pending
    private boolean routeInFlight = false;
    // Picasso holds its targets weakly, so the icon loads are kept here until they land
    private final ArrayList<MarkerImageCallback> iconLoads = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markers);

        // Fetched directly from the injector rather than relying on field injection into the
        // activity.
        routeService = ServiceInjector.getInjector().getInstance(DirectionsRequest.class);

        int googleServicesAvail = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getBaseContext());
        // Only when Play Services is available are the map obtained and the race read. Otherwise
        // map, startPoint, endPoint and racePoints all stay null.
        if (googleServicesAvail == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_google_map_markers);
            map = mapFrag.getMap();
            map.setMyLocationEnabled(false);

            // get start and end points, and receive loaded notification
            // so we can focus bounds on start and end point
            SessionState session = ServiceInjector.getInjector().getInstance(SessionState.class);
            startPoint = session.getRace().getStartingPoint();
            endPoint = session.getRace().getEndPoint();
            // get all checkpoints for this race
            racePoints = session.getRace().getRacePoints();
            // Marker placement and the bounds-based camera move wait for this callback, because
            // fitting bounds needs the map laid out.
            map.setOnMapLoadedCallback(this);
        } else {
            // No dialog comes back for an error the user cannot resolve.
            android.app.Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(googleServicesAvail, this, 10);
            if (errorDialog != null)
                errorDialog.show();
        }

        // Both calls run whether or not the map was set up.
        setupAnalytics();
        setupActionBar();
    }


    private void setupActionBar() {

        ActionBar ab = getSupportActionBar();

        // getSupportActionBar returns null when the theme supplies no action bar, and then the
        // custom bar is skipped.
        if (ab != null) {

            //set the action bar colour
            ColorDrawable colorDrawable
                    = new ColorDrawable(getResources().getColor(R.color.action_bg));

            ab.setBackgroundDrawable(colorDrawable);

            //setup the custom view
            View v = LayoutInflater.from(this).
                    inflate(R.layout.layout_action, null, false);

            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            ab.setCustomView(v, layout);

            ab.setDisplayShowCustomEnabled(true);
            // custom title and back button
            TextView tv  = (TextView) v.findViewById(R.id.text_action_title);
            ImageButton backButton = (ImageButton) v.findViewById(R.id.action_home_back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new BackClickListener(this));

            tv.setText(getString(R.string.map));

            // The custom view's parent is treated as the Toolbar hosting the action bar. Zeroing
            // its content insets lets the custom view span the full width instead of starting
            // after the default left inset.
            Toolbar tool = (Toolbar) v.getParent();
            tool.setContentInsetsAbsolute(0,0);
        }
    }


    /**
     * helper to add a marker to map
     * 
     * @param cp checkpoint to mark
     * @param text marker snippet
     * @param markerRes drawable used as the marker icon
     */
    private void addMarker(Checkpoint cp, String text, int markerRes) {
        MarkerOptions mo = new MarkerOptions();
        mo.position(new LatLng(cp.getLatitude(), cp.getLongitude()));
        mo.draggable(false);
        mo.title(cp.getTitle());
        mo.snippet(text);
        // The marker is created at once. The icon for markerRes loads asynchronously and is handed
        // to a MarkerImageCallback that holds this marker.
        Marker marker = map.addMarker(mo);
        MarkerImageCallback iconLoad = new MarkerImageCallback(this, marker);
        iconLoads.add(iconLoad);
        Picasso.with(this).load(markerRes).into(iconLoad);

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 11 dp at density
     * 1.5 gives 16.5 + 0.5 = 17 px, and at density 2.0 gives 22.5, truncated to 22 px.
     */
    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

    /**
     * Draws a white, bold, centred label on top of a copy of a marker drawable and returns the
     * copy as a new bitmap.
     */
    private Bitmap createLabeledMarkerIcon(int baseMarker, String label) {
        // The decoded resource may be immutable, so a mutable ARGB_8888 copy is made, because a
        // Canvas can only draw into a mutable bitmap.
        Bitmap canvasBitmap = BitmapFactory.decodeResource(
                getResources(),
                baseMarker).copy(Bitmap.Config.ARGB_8888, true);

        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dpToPx(11));

        Rect textRect = new Rect();
        paint.getTextBounds(label, 0, label.length(), textRect);

        Canvas canvas = new Canvas(canvasBitmap);

        //If the text is too wide for the canvas, reduce the font size
        if (textRect.width() >= (canvas.getWidth() - 4)) {
            paint.setTextSize(dpToPx(7));
        }

        //Work out the middle of the canvas
        int yPos = (int) ((canvas.getHeight() / 2)
                - ((paint.descent() + paint.ascent()) / 2)) ;

        // With centre alignment, x is the middle of the text, and the extra 2 px shifts it
        // slightly left.
        canvas.drawText(label, canvas.getWidth()/2 - 2 , yPos, paint);

        return canvasBitmap;
    }

    /**
     * event on map load complete
     */
    @Override
    public void onMapLoaded() {

        // for LatLngbounds to target
        double maxLat = Integer.MIN_VALUE, minLat = Integer.MAX_VALUE;
        // Integer limits serve as starting extremes for doubles. Every real latitude and longitude
        // lies inside them, so the first point included replaces all four values.
        double maxLon = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE;


        // A point that is null or empty gets no marker, no pathPoints entry and no effect on the
        // bounds.
        if (startPoint != null &&  !startPoint.isEmpty()) {
            addMarker(startPoint,  MessageFormat.format("{0} ", getString(R.string.statng_point)), R.drawable.map_start_marker);
            maxLat = Math.max(startPoint.getLatitude(), maxLat);
            minLat = Math.min(startPoint.getLatitude(), minLat);
            maxLon = Math.max(startPoint.getLongitude(), maxLon);
            minLon = Math.min(startPoint.getLongitude(), minLon);
            pathPoints.add(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        }

        if (racePoints != null) {
            for (int i = 0; i < racePoints.size(); i++) {
                if (racePoints.get(i) != null && !racePoints.get(i).isEmpty()) {
                    // The numbered drawables map_marker_1 to map_marker_5 are looked up by name
                    // only when the list has exactly five entries. The number is the list position
                    // i+1, so a skipped null or empty entry leaves a gap in the numbering.
                    if (racePoints.size() == 5) {
                        int id = getResources().getIdentifier("map_marker_"+String.valueOf(i+1), "drawable", getPackageName());
                        addMarker(racePoints.get(i), MessageFormat.format("{0} {1}", getString(R.string.race_point), String.valueOf(i + 1)), id);
                    } else {
                        addMarker(racePoints.get(i), MessageFormat.format("{0} ", getString(R.string.race_point)), R.drawable.map_marker);
                    }
                    pathPoints.add(new LatLng(racePoints.get(i).getLatitude(), racePoints.get(i).getLongitude()));
                    maxLat = Math.max(racePoints.get(i).getLatitude(), maxLat);
                    minLat = Math.min(racePoints.get(i).getLatitude(), minLat);
                    maxLon = Math.max(racePoints.get(i).getLongitude(), maxLon);
                    minLon = Math.min(racePoints.get(i).getLongitude(), minLon);
                }
            }
        }

        if (endPoint != null && !endPoint.isEmpty()) {
            addMarker(endPoint, MessageFormat.format("{0} ", getString(R.string.end_p)), R.drawable.map_end_marker);
            pathPoints.add(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
            maxLat = Math.max(endPoint.getLatitude(), maxLat);
            minLat = Math.min(endPoint.getLatitude(), minLat);
            maxLon = Math.max(endPoint.getLongitude(), maxLon);
            minLon = Math.min(endPoint.getLongitude(), minLon);
        }


        //If we have some points, focus the camera on them
        if (pathPoints.size() > 0) {
            // Including the two opposite corners is enough for the builder to cover every point.
            // For example, points (10, 20) and (12, 18) give corners (12, 20) and (10, 18). The
            // 100 px padding keeps edge markers off the map border.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(maxLat, maxLon))
                    .include(new LatLng(minLat, minLon))
                    .build();

            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    /**
     * Handles the reply for the leg in flight. The flag is cleared first so that the requestRoute
     * call inside the switch is not dropped by the in-flight check.
     */
    @Override
    public void onResult(boolean result, ServiceResponse response, ServiceCaller caller) {
        //Let another request in...
        routeInFlight = false;

        // A failed call, a null response or a reply from any other caller ends the chain here
        // without drawing anything.
        if (result && response != null && caller == routeService) {
            // The chain continues only when ResultCode parses to 0. Any other code stops it with
            // no polyline.
            if (Integer.parseInt(response.getParsedData().get("ResultCode").toString()) == 0) {

            Route routeResult = (Route) response.getParsedData().get("routes");

            // A result that arrives after onDestroy cleared the map is dropped, and the chain ends.
            if (routeResult != null && map != null) {

                int alphaBlue = getResources().getColor(R.color.blue_light_m);

                PolylineOptions po = new PolylineOptions();
                po.addAll(routeResult.getPoints());
                po.width(5);

                // pathIndex counts the chain's route results, and each case asks for the next leg.
                // The chain therefore draws legs 0→1 up to 6→7, one at a time. Every leg after the
                // first is requested only from inside the previous leg's result.
                switch (pathIndex++) {
                    case 0:
                        po.color(alphaBlue);
                        // Each case checks that pathPoints is long enough for the next leg. With
                        // four points, for example, drawPolyLines requests 0→1, case 0 requests
                        // 1→2, and case 1 requests 2→3. Case 2 then finds size 4, not above 4, and
                        // stops, so three polylines are drawn.
                        if (pathPoints.size() > 2) {
                            requestRoute(pathPoints.get(1), pathPoints.get(2));
                        }
                        break;
                    case 1:
                        po.color(alphaBlue);
                        if (pathPoints.size() > 3) {
                            requestRoute(pathPoints.get(2), pathPoints.get(3));
                        }
                        break;
                    case 2:
                        po.color(alphaBlue);
                        if (pathPoints.size() > 4) {
                            requestRoute(pathPoints.get(3), pathPoints.get(4));
                        }
                        break;
                    case 3:
                        po.color(alphaBlue);
                        if (pathPoints.size() > 5) {
                            requestRoute(pathPoints.get(4), pathPoints.get(5));
                        }
                        break;
                    case 4:
                        po.color(alphaBlue);
                        if (pathPoints.size() > 6) {
                            requestRoute(pathPoints.get(5), pathPoints.get(6));
                        }
                        break;
                    case 5:
                        po.color(alphaBlue);
                        if (pathPoints.size() > 7) {
                            requestRoute(pathPoints.get(6), pathPoints.get(7));
                        }
                        // The show-path button is hidden once the sixth result of a chain arrives.
                        View btn = findViewById(R.id.btn_showpath);
                        btn.setVisibility(View.GONE);

                        break;
                  }
                  // Each accepted result is drawn here once the switch has decided whether to
                  // request another leg.
                  map.addPolyline(po);
                }
            }
        }
    }

    /**
     * Issues at most one directions request at a time. A call made while another is pending is
     * dropped silently, not queued.
     */
    private void requestRoute(LatLng origin, LatLng destination)
    {
        //Rate limit request...
        if (!routeInFlight) {
            // The distance-unit preference is read fresh for each leg.
            SessionPrefs prefs = new SessionPrefs(getApplicationContext());
            //Currently we are in the midst of a request...

            this.routeInFlight = true;
            // The same service object is reconfigured for every leg, which is why only one request
            // may be pending at once.
            this.routeService.setAlternatives(true);
            this.routeService.setOrigin(origin);
            this.routeService.setDestination(destination);
            this.routeService.setUnits(prefs.getDistance());
            try {
                this.routeService.execute(this);
            } catch (ServiceException e) {
                // Clearing the flag after a failed start lets a later press request again. The
                // chain itself stops, because no result will arrive to continue it.
                this.routeInFlight = false;
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public void drawPolyLines(View v) {
        // At least two points are needed before the first leg, 0→1, can be requested. A press
        // while a leg is pending is ignored; otherwise the chain starts again from the first leg.
        if (pathPoints.size() > 1 && !routeInFlight) {
            pathIndex = 0;
            requestRoute(pathPoints.get(0), pathPoints.get(1));
        }
    }

    /**
     * cleanup
     */
    @Override
    protected void onDestroy() {
        // Pairs with reportActivityStart in setupAnalytics.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        if (map != null) {
            map = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle home button click
        if (item.getItemId() == android.R.id.home) {
            // The home item simply closes the activity.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * setup analytics
     */
    private void setupAnalytics() {

        // Pairs with reportActivityStop in onDestroy.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        // Get tracker and send request
        Tracker t = ((AnalyticsConfig) getApplication()).getTracker(TrackerId.APP_TRACKER);
        // Names the screen before the view hit is sent, so the hit is recorded under "Show Map
        // Markers".
        t.setScreenName("Show Map Markers");
        t.send(new HitBuilders.AppViewBuilder().build());

        // pass uncaught exceptions to Analytics
        Thread.UncaughtExceptionHandler handler
                = new ExceptionReporter(t, Thread.getDefaultUncaughtExceptionHandler(), this);

        // ExceptionReporter wraps the handler that is current at this point. It reports an
        // uncaught exception to the tracker and then passes it on to that handler.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets views inflated by this activity pick up
        // the library's custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
