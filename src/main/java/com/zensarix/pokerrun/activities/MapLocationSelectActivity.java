/*
 * Lets the user pick one point on a Google map, either for a race being built or as a plain
 * location for a search screen, and returns it through the activity result. Setup runs as a chain:
 * onCreate and onResume create the static map when the network is up, the map's loaded callback
 * gets a location provider and reads the intent's request code, and configureForRequest picks the
 * marker, prompt and first selection from the race held in SessionState. Taps, marker drags, typed
 * searches and device fixes all become geocoder requests, and onResult turns each answer into a
 * new selectedPoint and redraws the one marker. The searching flag lets only one geocoder request
 * run at a time. setMapLocation either returns coordinates directly or writes the point into the
 * race after a spacing check.
 */
package com.zensarix.pokerrun.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensarix.pokerrun.adapter.LocationListAdapter;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.dialog.TipsAlertDialog;
import com.zensarix.pokerrun.maps.GeocodeRequest;
import com.zensarix.pokerrun.maps.ReverseGeocodeRequest;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.PlaceParser;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.GeoUtils;
import com.zensarix.pokerrun.util.NetworkChecker;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.lang.Thread.UncaughtExceptionHandler;
import java.text.MessageFormat;
import java.util.ArrayList;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity for picking a location on the map
 *
 */
public class MapLocationSelectActivity extends AppCompatActivity implements LocationListener,
		ServiceCallback,
		GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback,
		GoogleMap.OnMarkerDragListener, View.OnKeyListener {

	/**
	 * Intent extra holding the request code; readIntentRequest reads it, and configureForRequest
	 * and setMapLocation branch on it.
	 */
	public static final String EXTRA_REQUEST = "com.zensarix.pokerrun.activities.MapLocationSelectActivity.extra.request";

	/**
	 * Device position last passed through onLocationChanged's default path; setMapLocation returns
	 * it as the second coordinate pair.
	 */
	private Checkpoint currentPoint;

	/**
	 * The point being edited; onResult replaces it with a new Checkpoint on every geocoder answer,
	 * and updateMarker draws it.
	 */
	Checkpoint selectedPoint = new Checkpoint(0, 0, "");
	private Location currentLocation;
	private static GoogleMap map;

	/**
	 * Static like map, and cleared with it in onDestroy. updateMarker always removes the previous
	 * marker before adding a new one, so at most one selection marker is shown.
	 */
	private static Marker selectedMarker;
	/**
	 * Chosen by configureForRequest; a null or blank title makes updateMarker draw a plain marker
	 * with no custom icon or info window.
	 */
	private String markerTitle;
	private int markerIcon;
	private Race route;
	private SessionState sessionState;
	private LocationManager locationManager;
	private String prompt;

	/**
	 * Set after a marker drag so updateMarker stops recentering the camera on later redraws.
	 */
	private boolean cameraMoved;
	/**
	 * Stays -1 when the intent has no readable extra, which matches none of configureForRequest's
	 * cases.
	 */
	private int requestCode = -1;

	/**
	 * These three flags gate onLocationChanged: a device fix is geocoded only while the user has
	 * not tapped, dragged or typed, no stored point was loaded, and configureForRequest has marked
	 * the location as ready.
	 */
	private boolean userControlled = false;
	private boolean usingDefault = true;
	/**
	 * Shared by searchAddress and reverseGeocode so only one geocoder request is in flight; calls
	 * made while it is set are dropped, and onResult clears it.
	 */
	private boolean searching = false;
	private boolean locationReady = false;

	EditText locationInput;

	private ProgressBar progressBar;
	private String provider;

	@Inject
	ReverseGeocodeRequest reverseGeocoder;
	@Inject
	GeocodeRequest searchGeocoder;

	private static final String TIPS_KEY = "MapLocationSelectActivity.tips.01";

	private NetworkChecker connectivityChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_select);

		locationInput = (EditText) findViewById(R.id.editText_map_location_val);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_map_select);
		// The injected fields are filled here again from the injector, so these calls decide which
		// instances onResult compares callers against.
		reverseGeocoder = ServiceInjector.getInjector().getInstance(
				ReverseGeocodeRequest.class);
		searchGeocoder = ServiceInjector.getInjector().getInstance(GeocodeRequest.class);
		sessionState = ServiceInjector.getInjector().getInstance(SessionState.class);

		locationInput.setOnKeyListener(this);

		connectivityChecker = new NetworkChecker(getApplicationContext());
		userControlled = false;
		cameraMoved = false;
		markerIcon = R.drawable.map_marker;

		// Runs before the map loads, so the tip dialog can appear over the empty map area.
		showTipsOnce(getString(R.string.tips_map_select), TIPS_KEY);

		int playServices = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());

		if (connectivityChecker.isConnected()) {
			// Without a network connection nothing here creates the map, so onMapLoaded never
			// fires and no request code is read until onResume finds a connection.
			if (playServices != ConnectionResult.SUCCESS) {
				// Google Play Services is missing or needs to be updated
				// show the dialog that prompts the user to update Play Services
				// from the Play Store.
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						playServices, this, 10);
				// No dialog comes back for an error the user cannot resolve.
				if (dialog != null)
					dialog.show();
			} else {
				// Google Play Services are available and up to date
				// Load the map, etc
				initMap();
			}
		}

		setupAnalytics();

		setupActionBar();

	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			int colorId = R.color.action_bg;
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(colorId)));
			View customNav = LayoutInflater.from(this).inflate(
					R.layout.layout_action, null);
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(customNav, lp);
			actionBar.setDisplayShowCustomEnabled(true);
			TextView title = (TextView) customNav
					.findViewById(R.id.text_action_title);
			ImageButton close = (ImageButton) customNav
					.findViewById(R.id.action_home_back);
			close.setVisibility(View.VISIBLE);
			// The close button gets its listener from a class built with this activity.
			close.setOnClickListener(new MapLocationSelectCloseListener(this));
			title.setText(getString(R.string.map));

			// The inflated custom view sits inside the support Toolbar; zeroing its insets lets
			// the custom view span the full width.
			final Toolbar parent = (Toolbar) customNav.getParent();
			parent.setContentInsetsAbsolute(0, 0);
		}
	}

	@Override
	protected void onResume() {

		// Refreshed on every resume so configureForRequest and saveLocationSelection work on the
		// race currently in the session.
		route = sessionState.getRace();

		if (connectivityChecker.isConnected()) {
			// initMap only builds the map when the static field is null, so after the first
			// successful call this repeats nothing.
			initMap();
		}

		super.onResume();
	}

	private void readIntentRequest() {

		final Intent intent = getIntent();
		if (intent != null) {
			try {
				// getExtras() can return null; the resulting exception is caught and requestCode
				// keeps its previous value, -1 on a fresh activity.
				requestCode = intent.getExtras().getInt(
						MapLocationSelectActivity.EXTRA_REQUEST, -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Called from onMapLoaded, after locationManager and provider exist, because
		// configureForRequest may register for location updates.
		configureForRequest();
	}

	private void initMap() {

		try {

			if (map == null) {
				// The map setup runs once per static map; registering onMapLoaded is what
				// continues setup, and the progress bar shown below stays until that callback
				// hides it.
				map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
						R.id.fragment_map_select)).getMap();

				map.setOnMapClickListener(this);
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				map.setMyLocationEnabled(true);
				map.setOnMapLoadedCallback(this);
				map.setOnMarkerDragListener(this);
				map.setBuildingsEnabled(true);
				map.getUiSettings().setCompassEnabled(true);
				map.getUiSettings().setAllGesturesEnabled(true);
				map.getUiSettings().setZoomGesturesEnabled(true);
				progressBar.setVisibility(ProgressBar.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	// Returns the chosen location to the caller
	public void setMapLocation(View view) {

		// Search callers get raw coordinates back and the race is not touched; every other request
		// code is treated as editing a race point.
		if (requestCode == SearchActivity.REQUEST_LOCATION_CODE) {

			Intent returnIntent = new Intent();

			// Coordinates come from the marker, not selectedPoint, so a result without a placed
			// marker carries only the title text.
			if (selectedMarker != null) {
				returnIntent.putExtra("com.zensarix.pokerrun.constant.latitude",
						selectedMarker.getPosition().latitude);
				returnIntent.putExtra("com.zensarix.pokerrun.constant.longitude",
						selectedMarker.getPosition().longitude);
			}

			returnIntent.putExtra("com.zensarix.pokerrun.constant.location.title", locationInput
					.getText().toString());

			// The device position travels in the second pair, so a caller can have both the chosen
			// place and where the user is.
			if (currentPoint != null) {
				returnIntent.putExtra("com.zensarix.pokerrun.constant.latitude2",
						currentPoint.getLatitude());
				returnIntent.putExtra("com.zensarix.pokerrun.constant.longitude2",
						currentPoint.getLongitude());
			}

			setResult(RESULT_OK, returnIntent);

			finish();

		} else {

			// Store the point on the race and return when the spacing is valid
			if (saveLocationSelection()) {

				Intent returnIntent = new Intent();

				// The race is changed inside saveLocationSelection before the check; only on
				// success is it handed back to the session.
				sessionState.setRace(route);
				setResult(RESULT_OK, returnIntent);
				finish();

			} else {

				PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(
						getString(R.string.alert_map_location_near),
						getString(R.string.alert_confirm));
				dialog.setPositiveButton(
						getString(R.string.ok), null);
				dialog.show(getSupportFragmentManager(), "alertMap");

			}

		}

	}

	/**
	 * Sets the created point onto the Race Object
	 * 
	 * @return true when the point was stored and all points are far enough
	 *         apart
	 */
	private boolean saveLocationSelection() {

		// Stays false when selectedPoint is empty or requestCode matches no case.
		boolean proceed = false;

		// The checkpoint list must already have an entry at each index set below, otherwise set
		// throws IndexOutOfBoundsException.
		ArrayList<Checkpoint> checkpoints = route.getRacePoints();

		if (!selectedPoint.isEmpty()) {

			switch (requestCode) {
			// Each checkpoint case replaces one slot, index 0 to 4, and all of them check against
			// the start point with the end point only as fallback.
			case AddPokerRunActivity.requestStartPoint:
				route.setStartingPoint(selectedPoint);
				proceed = isSpacingValid(route.getStartingPoint(), checkpoints, route.getEndPoint());
				break;
			case AddPokerRunActivity.requestCheckpoint1:
				checkpoints.set(0, selectedPoint);
				route.setRacePoints(checkpoints);
				proceed = isSpacingValid(route.getStartingPoint(), checkpoints, route.getEndPoint());
				break;
			case AddPokerRunActivity.requestCheckpoint2:
				checkpoints.set(1, selectedPoint);
				route.setRacePoints(checkpoints);
				proceed = isSpacingValid(route.getStartingPoint(), checkpoints, route.getEndPoint());
				break;
			case AddPokerRunActivity.requestCheckpoint3:
				checkpoints.set(2, selectedPoint);
				route.setRacePoints(checkpoints);
				proceed = isSpacingValid(route.getStartingPoint(), checkpoints, route.getEndPoint());
				break;
			case AddPokerRunActivity.requestCheckpoint4:
				checkpoints.set(3, selectedPoint);
				route.setRacePoints(checkpoints);
				proceed = isSpacingValid(route.getStartingPoint(), checkpoints, route.getEndPoint());
				break;
			case AddPokerRunActivity.requestCheckpoint5:
				checkpoints.set(4, selectedPoint);
				route.setRacePoints(checkpoints);
				proceed = isSpacingValid(route.getStartingPoint(), checkpoints, route.getEndPoint());
				break;
			case AddPokerRunActivity.requestEndPoint:
				route.setEndPoint(selectedPoint);
				// The new end point is the reference, so each checkpoint is measured against it.
				proceed = isSpacingValid(route.getEndPoint(), checkpoints, route.getStartingPoint());
				break;
			}
		}

		return proceed;
	}

	/**
	 * Returns false if any non-empty checkpoint lies under 50, as measured by GeoUtils.distance,
	 * from the reference point or from another checkpoint. The flag is only ever lowered, so one
	 * close pair decides the result. Example: a checkpoint 30 from startPoint makes it false, even
	 * when every other pair is 200 apart.
	 */
	private boolean isSpacingValid(Checkpoint startPoint,
			ArrayList<Checkpoint> checkpoints, Checkpoint endPoint) {

		boolean isSpacingValid = true;
		double distance = 0.0;

		for (int i = 0; i < checkpoints.size(); i++) {

			if (checkpoints.get(i) != null && !checkpoints.get(i).isEmpty()) {

				// The second point is consulted only when the first is null or empty, so at most
				// one of the two is checked per checkpoint.
				if (startPoint != null && !startPoint.isEmpty()) {
					distance = GeoUtils.distance(checkpoints.get(i)
							.getLatitude(), checkpoints.get(i).getLongitude(),
							startPoint.getLatitude(), startPoint.getLongitude());
					if (distance < 50)
						isSpacingValid = false;
				} else if (endPoint != null && !endPoint.isEmpty()) {
					distance = GeoUtils.distance(checkpoints.get(i)
							.getLatitude(), checkpoints.get(i).getLongitude(),
							endPoint.getLatitude(), endPoint.getLongitude());
					if (distance < 50)
						isSpacingValid = false;
				}

				// Compares against every other non-null entry; i != j keeps a checkpoint from
				// being measured against itself, which would always give zero.
				for (int j = 0; j < checkpoints.size(); j++) {
					if (checkpoints.get(j) != null && i != j) {
						distance = GeoUtils.distance(
								checkpoints.get(i).getLatitude(),
								checkpoints.get(i).getLongitude(),
								checkpoints.get(j).getLatitude(),
								checkpoints.get(j).getLongitude());

						if (distance < 50)
							isSpacingValid = false;
					}
				}
			}
		}

		return isSpacingValid;
	}

	// Implements LocationListener interface

	@Override
	public void onLocationChanged(Location location) {

		// Kept even when ignored, so configureForRequest can use the last fix later.
		currentLocation = location;
		// With locationReady still false, as during the first call from onMapLoaded, a fix is only
		// stored.
		if (!userControlled && usingDefault && locationReady) {
			reverseGeocode(new LatLng(location.getLatitude(), location
					.getLongitude()));
			// Recorded without a title; onResult's reverse geocode answer sets selectedPoint
			// separately.
			currentPoint = new Checkpoint(location.getLatitude(),
					location.getLongitude());
			Log.d("MapLocationSelect",
					"onLocationChanged getGeoAddress isUserControlled  :"
							+ userControlled + " isDefault :" + usingDefault);
		} else if (userControlled) {
			// After the user has taken over, the first later fix unregisters this listener so
			// device updates stop moving the selection.
			locationManager.removeUpdates(this);
			Log.d("MapLocationSelect", "onLocationChanged Location Updates Removed");
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Uses route, set in onResume, and locationManager and provider, set in onMapLoaded, so it
	 * must run after both.
	 */
	private void configureForRequest() {

		switch (requestCode) {

		case AddPokerRunActivity.requestStartPoint:
			markerIcon = R.drawable.map_start_marker;
			prompt = getString(R.string.sel_start_point);
			markerTitle = getString(R.string.start);
			// An existing point for this slot becomes the first selection, and clearing
			// usingDefault stops device fixes from overwriting it.
			if (route.getStartingPoint() != null
					&& !route.getStartingPoint().isEmpty()) {
				selectedPoint = route.getStartingPoint();
				usingDefault = false;
				prompt = getString(R.string.mod_start_point);
			}
			break;

		case AddPokerRunActivity.requestCheckpoint1:
			markerIcon = R.drawable.map_marker_1;
			prompt = getString(R.string.sel_1_point);
			markerTitle = MessageFormat.format("{0} 1",
					getString(R.string.racep));
			// Reads index 0 of the race point list, so the list must hold at least that many
			// entries for this request.
			if (!(route.getRacePoints().get(0) == null)
					&& !route.getRacePoints().get(0).isEmpty()) {
				selectedPoint = route.getRacePoints().get(0);
				prompt = getString(R.string.mod_1_point);
				usingDefault = false;
			}
			break;

		case AddPokerRunActivity.requestCheckpoint2:
			markerIcon = R.drawable.map_marker_2;
			prompt = getString(R.string.sel_2_point);
			markerTitle = MessageFormat.format("{0} 2",
					getString(R.string.racep));
			if (!(route.getRacePoints().get(1) == null)
					&& !route.getRacePoints().get(1).isEmpty()) {
				selectedPoint = route.getRacePoints().get(1);
				prompt = getString(R.string.mod_2_point);
				usingDefault = false;
			}
			break;

		case AddPokerRunActivity.requestCheckpoint3:
			markerIcon = R.drawable.map_marker_3;
			prompt = getString(R.string.sel_3_point);
			markerTitle = MessageFormat.format("{0} 3",
					getString(R.string.racep));
			if (!(route.getRacePoints().get(2) == null)
					&& !route.getRacePoints().get(2).isEmpty()) {
				selectedPoint = route.getRacePoints().get(2);
				prompt = getString(R.string.mod_3_point);
				usingDefault = false;
			}
			break;

		case AddPokerRunActivity.requestCheckpoint4:
			markerIcon = R.drawable.map_marker_4;
			prompt = getString(R.string.sel_4_point);
			markerTitle = MessageFormat.format("{0} 4",
					getString(R.string.racep));
			if (!(route.getRacePoints().get(3) == null)
					&& !route.getRacePoints().get(3).isEmpty()) {
				selectedPoint = route.getRacePoints().get(3);
				prompt = getString(R.string.mod_4_point);
				usingDefault = false;
			}
			break;

		case AddPokerRunActivity.requestCheckpoint5:
			prompt = getString(R.string.sel_5_point);
			markerIcon = R.drawable.map_marker_5;
			markerTitle = MessageFormat.format("{0} 5",
					getString(R.string.racep));
			if (!(route.getRacePoints().get(4) == null)
					&& !route.getRacePoints().get(4).isEmpty()) {
				selectedPoint = route.getRacePoints().get(4);
				prompt = getString(R.string.mod_5_point);
				usingDefault = false;
			}
			break;

		case AddPokerRunActivity.requestEndPoint:
			prompt = getString(R.string.sel_end_point);
			markerIcon = R.drawable.map_end_marker;
			markerTitle = getString(R.string.end);
			if (route.getEndPoint() != null && !route.getEndPoint().isEmpty()) {
				selectedPoint = route.getEndPoint();
				prompt = getString(R.string.mod_end_point);
				usingDefault = false;
				locationReady = true;
			}
			break;

		case SearchActivity.REQUEST_LOCATION_CODE:
			// Empty prompt and null title make updateMarker draw the plain default marker.
			prompt = "";
			markerIcon = R.drawable.map_marker;
			markerTitle = null;
			// Set before the call below so the last known fix passes onLocationChanged's gate and
			// is geocoded at once.
			locationReady = true;
			if (currentLocation != null) {
				onLocationChanged(currentLocation);
			}
			break;
		}
		((TextView) findViewById(R.id.textView_map_select_header)).setText(prompt);

		// For race requests with no stored point for this slot, the race's start point is the
		// fallback selection; without one, device updates are requested and the last fix is used,
		// or an empty point is left until a fix arrives.
		if (requestCode != SearchActivity.REQUEST_LOCATION_CODE) {

			if (selectedPoint == null) {
				if (route.getStartingPoint() == null) {
					// Minimum time 10 ms and minimum distance 0, so every fix the provider
					// delivers reaches onLocationChanged.
					locationManager.requestLocationUpdates(provider, 10, 0,
							this);
					if (currentLocation != null) {
						locationReady = true;
						onLocationChanged(currentLocation);

					} else {
						selectedPoint = new Checkpoint(0, 0, "");
						locationReady = true;
					}
				} else {
					if (route.getStartingPoint().isEmpty()) {
						locationManager.requestLocationUpdates(provider, 10, 0,
								this);
						if (currentLocation != null) {
							onLocationChanged(currentLocation);
							locationReady = true;
						} else {
							selectedPoint = new Checkpoint(0, 0, "");
							locationReady = true;
						}
					} else {
						// Borrows the start point as the initial position for this slot; it is the
						// race's own object, but onResult replaces selectedPoint rather than
						// editing it.
						usingDefault = false;
						selectedPoint = route.getStartingPoint();
					}
				}
			} else if (selectedPoint.isEmpty()) {
				if (route.getStartingPoint() == null) {
					locationManager.requestLocationUpdates(provider, 10, 0,
							this);
					if (currentLocation != null) {
						locationReady = true;
						onLocationChanged(currentLocation);
					} else {
						locationReady = true;
						selectedPoint = new Checkpoint(0, 0, "");
					}
				} else {
					if (route.getStartingPoint().isEmpty()) {
						locationManager.requestLocationUpdates(provider, 10, 0,
								this);
						if (currentLocation != null) {
							locationReady = true;
							onLocationChanged(currentLocation);
						} else {
							locationReady = true;
							selectedPoint = new Checkpoint(0, 0, "");
						}
					} else {
						usingDefault = false;
						selectedPoint = route.getStartingPoint();
					}
				}
			} else {
				locationReady = true;
			}
		}

		// A loaded point needs no device fixes; it is reverse geocoded so the input shows its
		// address and onResult draws the marker.
		if (!usingDefault) {
			locationReady = true;

			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}

			reverseGeocode(new LatLng(selectedPoint.getLatitude(),
					selectedPoint.getLongitude()));
		}
	}

	@Override
	public void onMapLoaded() {
		// Continues the setup started in initMap; everything below depends on the map being ready.
		progressBar.setVisibility(ProgressBar.GONE);
		// Set up location manager
		locationManager = (LocationManager) getSystemService(
				Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();

		// enabledOnly is true, so only a provider that is currently enabled is returned.
		provider = locationManager.getBestProvider(criteria, true);
		currentLocation = locationManager.getLastKnownLocation(provider);

		if (currentLocation != null) {
			// locationReady is normally still false here, so this only stores the fix for
			// configureForRequest to use.
			onLocationChanged(currentLocation);
		}

		readIntentRequest();
		// Draws whatever configureForRequest chose; points still waiting on a geocoder answer are
		// drawn again from onResult.
		updateMarker();

	}

	@Override
	public void onResult(boolean successFlag, ServiceResponse response,
			ServiceCaller caller) {

		if (successFlag && response != null) {
			// Callers are told apart by identity, so these must be the same instances that execute
			// was called on.
			if (caller == reverseGeocoder) {
				// The reverse geocoder's "ResultCode" entry is the address text, which becomes the
				// point's title and the input's text.
				selectedPoint = new Checkpoint(reverseGeocoder
						.getLocation().latitude,
						reverseGeocoder.getLocation().longitude,
						response.getParsedData().get(
								"ResultCode").toString());
				locationInput.setText(selectedPoint.getTitle());
				updateMarker();

			} else if (caller == searchGeocoder) {

				if (response.getParsedData().get("ResultCode") != null) {
					@SuppressWarnings("unchecked")
					ArrayList<PlaceParser> placeList = (ArrayList<PlaceParser>) response
							.getParsedData().get(
									"ResultCode");

					if (placeList != null && placeList.size() > 0) {

						// Case for a single match
						if (placeList.size() == 1) {
							selectedPoint = new Checkpoint(
									placeList.get(0).getGeometry().getLocation().latitude,
									placeList.get(0).getGeometry().getLocation().longitude,
									placeList.get(0).getFormattedAddress());
							locationInput.setText(selectedPoint.getTitle());
							updateMarker();
						} else {
							final Dialog dialog = new Dialog(this);
							dialog.setContentView(R.layout.dialog_list_location);
							dialog.setCanceledOnTouchOutside(true);
							dialog.setCancelable(true);
							dialog.closeOptionsMenu();
							dialog.setTitle(getString(R.string.select_location));

							ListView listview = (ListView) dialog
									.findViewById(R.id.listView_dialog_list_locations);
							LocationListAdapter locationListAdapter = new LocationListAdapter(
									this, placeList);
							listview.setAdapter(locationListAdapter);
							// The item listener is built from this activity, the adapter and the
							// dialog.
							listview.setOnItemClickListener(new MapLocationSelectItemClickListener(
									this, locationListAdapter, dialog));

							dialog.show();

							Button cancel = (Button) dialog
									.findViewById(R.id.button_dialog_list_location_cancel);
							cancel.setOnClickListener(new MapLocationSelectDismissListener(
									this, dialog));

						}
					}
				}
			}
		}
		// Cleared on failures too, so a failed request does not block the next one.
		searching = false;
		progressBar.setVisibility(ProgressBar.GONE);
	}

	// Searches for the typed address

	public void searchLocationInMap(View view) {
		String input = locationInput.getText().toString();
		searchAddress(input);

		// hide keyboard
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The search is started first; hiding the keyboard does not wait for the answer.
		inputManager.hideSoftInputFromWindow(locationInput.getWindowToken(), 0);
	}

	private void searchAddress(String inputAddress) {

		// A search typed while a reverse geocode is pending is dropped, not queued.
		if (!searching) {
			searchGeocoder.setAddress(inputAddress);

			progressBar.setVisibility(ProgressBar.VISIBLE);

			try {
				searching = true;
				searchGeocoder
						.execute(MapLocationSelectActivity.this);

			} catch (ServiceException e) {
				e.printStackTrace();

				Crashlytics.logException(e);
			}
		}
	}

	private void reverseGeocode(LatLng latLng) {

		if (!searching) {
			// Always sends the sensor flag as true, whether the position came from a tap or the
			// device.
			reverseGeocoder.setSensor(true);
			reverseGeocoder.setLocation(latLng);
			progressBar.setVisibility(ProgressBar.VISIBLE);

			try {
				searching = true;
				reverseGeocoder.execute(MapLocationSelectActivity.this);

			} catch (ServiceException e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}

	}

	// Executes when the map is clicked

	@Override
	public void onMapClick(LatLng position) {

		// The marker moves only when onResult gets the address; if a request is already running
		// the tap is dropped, yet userControlled is still set below.
		reverseGeocode(position);
		userControlled = true;

	}

	/**
	 * Removes the previous marker before placing the new one, so at most one selection marker is
	 * on the map.
	 */
	final void updateMarker() {

		if (selectedMarker != null) {
			selectedMarker.remove();
		}

		if (map != null) {
			if (selectedPoint != null && !selectedPoint.isEmpty()) {

				if (markerTitle == null
						|| markerTitle.equalsIgnoreCase("")) {

					// Draggable in both branches; onMarkerDragEnd geocodes the position where a
					// drag stops.
					selectedMarker = map.addMarker(new MarkerOptions()
							.position(selectedPoint.toLatLng())
							.draggable(true));

				} else {

					selectedMarker = map
							.addMarker(
									new MarkerOptions()
											.position(
													selectedPoint.toLatLng())
											.icon(BitmapDescriptorFactory
													.fromResource(markerIcon))
											.draggable(true)
											.title(markerTitle));
					// Only titled markers open their info window, showing the race point label.
					selectedMarker.showInfoWindow();

				}

				if (cameraMoved) {
				} else {
					// Zoom level 16; skipped once the user has dragged the marker, so the user's
					// own view is kept.
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(
							selectedPoint.toLatLng(), 16));
					cameraMoved = false;
				}
			}
		}
	}

	public void showTipsOnce(String tips, String key) {

		RaceDatabaseHelper db = new RaceDatabaseHelper(getApplicationContext());

		// register key if not already stored
		if (!db.tipsAlertExists(key)) {
			db.insertTipsAlert(key);
		}

		// The tip shows whenever the stored flag reads inactive; the key goes to the dialog with
		// the text.
		if (!db.isTipsAlertActive(key)) {

			TipsAlertDialog dialog = TipsAlertDialog.newInstance(tips, key);
			dialog.show(getSupportFragmentManager(), "tips_map_location");

		}
	}

	@Override
	protected void onDestroy() {

		// Pairs with reportActivityStart in setupAnalytics.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// Cleared because map is static. Otherwise the next instance would skip initMap's setup
		// and keep listeners bound to this destroyed activity. The static marker goes with it, so
		// the next instance returns no coordinates before a marker of its own is placed.
		map = null;
		selectedMarker = null;
		if (locationManager != null) {
			// locationManager is set only once onMapLoaded has run, hence the null check.
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean proceed = false;
		// Any key, not only Enter, marks the selection as user controlled and stops device fixes
		// from moving it.
		userControlled = true;

		// Returning true for Enter down consumes the key; other events fall through to the default
		// handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
			if (locationInput.getText() != null) {
				proceed = true;
				searchAddress(locationInput.getText().toString());
			}
		}

		return proceed;

	}

	private void setupAnalytics() {
		// Enable Analytics Reports
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		AnalyticsConfig analyticsConfig = (AnalyticsConfig) getApplication();
		Tracker tracker = analyticsConfig
				.getTracker(TrackerId.APP_TRACKER);
		tracker.setScreenName("Select Location");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// The reporter wraps the handler that was the default before, and is passed it so it can
		// chain to that handler.
		UncaughtExceptionHandler myHandler = new ExceptionReporter(tracker,
				Thread.getDefaultUncaughtExceptionHandler(), this);

		// Make myHandler the new default uncaught exception handler.
		Thread.setDefaultUncaughtExceptionHandler(myHandler);

	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

		// Both flags are set before geocoding, so the redraw in onResult neither recenters the
		// camera nor gets replaced by a device fix.
		cameraMoved = true;
		userControlled = true;
		reverseGeocode(marker.getPosition());

	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the Calligraphy library apply its font settings to views
		// this activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

}
