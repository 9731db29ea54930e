/*
 * Shows one race point on a Google map, follows the device location and draws a driving route
 * between the two. onCreate reads the target coordinates and point index from the intent, and only
 * when the network, GPS and Play services checks pass does it start location updates and wait for
 * the map to load. onMapLoaded and every onLocationChanged both call updateMapMarkers, which does
 * nothing until the map is loaded. It then places the target marker once, widens the shared
 * min/max bounds with the target and current location, moves the camera and asks requestRoute for
 * a route. routeRequested allows only one route request at a time; onResult clears it, hides the
 * progress bar and replaces the drawn polyline.
 */
package com.zensarix.pokerrun.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.maps.DirectionsRequest;
import com.zensarix.pokerrun.race.Route;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.zensarix.pokerrun.util.TrackerId;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.inject.Inject;

import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DirectionsGMapActivity extends AppCompatActivity implements LocationListener, ServiceCallback, OnMapLoadedCallback {

	/**
	 * Also fetched from the injector in onCreate; onResult compares the callback source to this
	 * same instance by reference to know the response is a route.
	 */
	@Inject
	DirectionsRequest routeFetcher;
	private LatLng currentLocation, targetPosition;
	private LocationManager locationManager;
	private GoogleMap map;
	private Marker pointMarker;
	private Polyline routePolyline;
	/**
	 * Zero means unset: updateMapMarkers places no marker when either target coordinate is 0.
	 */
	private double targetLatitude = 0.0, targetLongitude = 0.0;
	/**
	 * 0 is the start, 1 to 5 are numbered race points and 6 is the end; any other value, including
	 * the default -1, gets the plain marker with no title.
	 */
	private int pointIndex = -1;
	private boolean mapLoaded, markerPlaced, userLocationShown, routeRequested;
	/**
	 * These begin at the int extremes widened to double, so the first Math.max/Math.min replaces
	 * them with a real coordinate; they only ever widen and are never reset.
	 */
	private double minLatitude = Integer.MAX_VALUE, maxLatitude = Integer.MIN_VALUE;
	private double minLongitude = Integer.MAX_VALUE, maxLongitude = Integer.MIN_VALUE;
	private NetworkChecker connectivityChecker;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_directions);

		targetPosition = new LatLng(0.0d, 0.0d);
		markerPlaced = false;
		mapLoaded = false;
		userLocationShown = false;
		routeRequested = false;
		routeFetcher = ServiceInjector.getInjector().getInstance(DirectionsRequest.class);

		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

		// No marker or route line yet
		pointMarker = null;
		routePolyline = null;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The extras must hold latitude and longitude as numeric strings; a missing or
			// non-numeric value makes parseDouble throw here.
			targetLatitude = Double.parseDouble(extras.getString("latitude"));
			targetLongitude = Double.parseDouble(extras.getString("longitude"));
			pointIndex = extras.getInt("point", -1);
		} else {
			// finish() only schedules the close; the rest of onCreate still runs with the target
			// left at 0,0, so no marker would be placed.
			this.finish();
		}

		connectivityChecker = new NetworkChecker(getApplicationContext());

		// Progress bar shown while a route is requested
		progressBar = (ProgressBar) findViewById(R.id.pg_gmapdirection);

		// Target position from the extras
		targetPosition = new LatLng(targetLatitude, targetLongitude);

		// When the device is offline, nothing is set up except the action bar, and map and
		// locationManager stay null.
		if (connectivityChecker.isConnected()) {
			if (connectivityChecker.isGpsEnabled()) {
				if (status != ConnectionResult.SUCCESS) {
					// Google Play Service is not available
					// No dialog comes back for an error the user cannot resolve.
					android.app.Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, this, 10);
					if (errorDialog != null)
						errorDialog.show();
				} else {
					// Getting the map from the fragment
					SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
							R.id.fragment_google_map_directions);
					// Location updates start before the map is assigned; a last known fix
					// delivered at once reaches updateMapMarkers while mapLoaded is still false,
					// so the null map is never touched.
					startLocationUpdates();
					map = fragment.getMap();
					map.setMyLocationEnabled(true);
					map.setOnMapLoadedCallback(this);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.gps_disabled), Toast.LENGTH_LONG)
						.show();
			}
		}
		setupActionBar();
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}

		ColorDrawable actionColorDrawable = new ColorDrawable(getResources().getColor(R.color.action_bg));
		actionBar.setBackgroundDrawable(actionColorDrawable);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.layout_action, null, false);

		actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
		);

		actionBar.setDisplayShowCustomEnabled(true);

		TextView home_title_label = (TextView) mCustomView.findViewById(R.id.text_action_title);
		ImageButton back_btn = (ImageButton) mCustomView.findViewById(R.id.action_home_back);

		back_btn.setVisibility(View.VISIBLE);
		View.OnClickListener back_listener = new DirectionsCloseListener(this);
		back_btn.setOnClickListener(back_listener);
		home_title_label.setText(getString(R.string.map));

		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);
	}

	/**
	 * Picks the best enabled provider for an empty Criteria and feeds its last known fix straight
	 * to onLocationChanged, so a position can be known before the first update arrives. Analytics
	 * start only on this path.
	 */
	private void startLocationUpdates() {
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		String provider = locationManager.getBestProvider(criteria, true);
		Location location = locationManager.getLastKnownLocation(provider);

		if (location != null) {
			onLocationChanged(location);
		}

		// Request updates with a 35 second minimum interval and a 10 meter minimum distance
		locationManager.requestLocationUpdates(provider, 35000, 10, this);
		startAnalytics();
	}

	@Override
	public void onMapLoaded() {
		mapLoaded = true;
		updateMapMarkers();
	}

	@Override
	public void onResult(boolean result, ServiceResponse resultObject, ServiceCaller fromRequest) {
		// The in-flight flag is cleared before any checks, so a failed or unparsable response
		// still lets the next map update request again.
		routeRequested = false;
		progressBar.setVisibility(View.GONE);

		if (result && (resultObject != null)) {

			try {
				if (fromRequest == routeFetcher) {
					Map<String, Object> data = resultObject.getParsedData();
					// ResultCode 0 means a route was found; a missing key or non-numeric value
					// throws and is caught below along with any cast failure on "routes".
					int result_code = Integer.parseInt(data.get("ResultCode").toString());

					if (result_code == 0) {
						Route routeObject = (Route) resultObject.getParsedData().get("routes");

						PolylineOptions lineOptions;
						lineOptions = new PolylineOptions();
						lineOptions.addAll(routeObject.getPoints());

						lineOptions.width(5);
						lineOptions.zIndex(0.5f);
						lineOptions.color(Color.BLUE);

						// Any previous route line is removed first, so only the latest route stays
						// on the map.
						if (routePolyline != null) {
							routePolyline.remove();
							routePolyline = null;
						}
						routePolyline = map.addPolyline(lineOptions);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}

		}
	}

	/**
	 * Skipped while a request is in flight or when offline. The flag is set before execute so a
	 * callback that returns at once clears it correctly, and both flag and progress bar are reset
	 * if execute throws so a later call can retry. Units come from the saved distance preference.
	 */
	private void requestRoute() {
		SessionPrefs prefs = new SessionPrefs(getApplicationContext());

		if (!routeRequested && connectivityChecker.isConnected()) {
			routeFetcher.setAlternatives(true);
			progressBar.setVisibility(View.VISIBLE);
			routeFetcher.setOrigin(currentLocation);
			routeFetcher.setDestination(targetPosition);
			routeFetcher.setUnits(prefs.getDistance());
			try {
				routeRequested = true;
				routeFetcher.execute(this);
			} catch (ServiceException e) {
				routeRequested = false;
				progressBar.setVisibility(View.GONE);
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}

	private void updateMapMarkers() {
		if (mapLoaded) {
			// The target marker is placed only once; a target with either coordinate equal to 0 is
			// treated as absent.
			if (!markerPlaced && targetPosition != null && targetPosition.latitude != 0 && targetPosition.longitude != 0) {
				MarkerOptions options = new MarkerOptions();
				options.position(targetPosition);

				int markerImage = R.drawable.map_marker;

				// For example pointIndex 3 gives the title "<race_point text> 3" and the
				// map_marker_3 icon, while 6 gives the end title and end icon.
				switch (pointIndex) {
					case 0:
						options.title(getString(R.string.start));

						markerImage = R.drawable.map_start_marker;

						break;

					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						options.title(String.format("%s %d", getString(R.string.race_point), pointIndex));

						switch (pointIndex) {
							case 1:
								markerImage = R.drawable.map_marker_1;
								break;
							case 2:
								markerImage = R.drawable.map_marker_2;
								break;
							case 3:
								markerImage = R.drawable.map_marker_3;
								break;
							case 4:
								markerImage = R.drawable.map_marker_4;
								break;
							case 5:
								markerImage = R.drawable.map_marker_5;
								break;
							default:
								break;

						}
						break;

					case 6:
						options.title(getString(R.string.end));
						markerImage = R.drawable.map_end_marker;

						break;
				}

				if (pointMarker != null) {
					pointMarker.remove();
					pointMarker = null;
				}

				// set the marker image
				options.icon(BitmapDescriptorFactory
						.fromResource(markerImage));

				pointMarker = map.addMarker(options);
				pointMarker.showInfoWindow();

				markerPlaced = true;

				maxLatitude = Math.max(targetPosition.latitude, maxLatitude);
				minLatitude = Math.min(targetPosition.latitude, minLatitude);

				maxLongitude = Math.max(targetPosition.longitude, maxLongitude);
				minLongitude = Math.min(targetPosition.longitude, minLongitude);

				// Bounds are built from the max corner and the min corner collected so far, so
				// they cover every position seen.
				final LatLngBounds bounds = new LatLngBounds.Builder()
						.include(new LatLng(maxLatitude, maxLongitude))
						.include(new LatLng(minLatitude, minLongitude)).build();

				// With no user fix yet, the camera frames the target with 50 then 80 pixel padding
				// and then zooms to level 15; once the user is shown, it only reframes with 80
				// pixels.
				if (!userLocationShown) {
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
					map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80));
					map.animateCamera(CameraUpdateFactory.zoomTo(15));
				} else {
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80));
					map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80));
				}
			}

			// Each usable fix widens the same bounds, so the view keeps both the target and every
			// past position, then zooms to 15.
			if (currentLocation != null && currentLocation.latitude != 0 && currentLocation.longitude != 0) {
				userLocationShown = true;

				maxLatitude = Math.max(currentLocation.latitude, maxLatitude);
				minLatitude = Math.min(currentLocation.latitude, minLatitude);

				maxLongitude = Math.max(currentLocation.longitude, maxLongitude);
				minLongitude = Math.min(currentLocation.longitude, minLongitude);

				final LatLngBounds bounds = new LatLngBounds.Builder()
						.include(new LatLng(maxLatitude, maxLongitude))
						.include(new LatLng(minLatitude, minLongitude)).build();

				map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80));
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80));
				map.animateCamera(CameraUpdateFactory.zoomTo(15));
			}

			// Called on every marker update, including each location change, with requestRoute's
			// flag limiting it to one request at a time.
			requestRoute();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

		updateMapMarkers();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Opens an external map app at the target; for example a target at 45.5, -73.6 gives
	 * "geo:45.5,-73.6?z=16". When no app can handle the URI, a long error toast is shown instead.
	 */
	public void getNavigator(View view) {
		if (targetPosition != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			// Convert the dest to Uri
			String uri = "geo:" + targetPosition.latitude + ","
					+ targetPosition.longitude + "?z=16";
			intent.setData(Uri.parse(uri));

			// Make sure that the maps App is available
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplication(), R.string.req_error,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (map != null) {
			map = null;
		}

		// stop location updates
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Same analytics setup as elsewhere, under the screen name "Map Directions". The stop in
	 * onStop is reported even when this start never ran.
	 */
	private void startAnalytics() {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		//Get Tracker
		AnalyticsConfig application = (AnalyticsConfig) getApplication();
		Tracker mGATracker = application.getTracker(TrackerId.APP_TRACKER);

		mGATracker.setScreenName("Map Directions");
		mGATracker.send(new HitBuilders.AppViewBuilder().build());

		Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
				mGATracker, defaultExceptionHandler,
				this));
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
