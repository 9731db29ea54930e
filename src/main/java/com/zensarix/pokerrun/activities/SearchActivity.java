/*
 * Searches races either by a typed title or by an origin and destination chosen in
 * MapLocationSelectActivity. Both paths end in performSearch, which fills SearchRaces with the
 * text and the two Checkpoints and runs it asynchronously with this activity as the callback.
 * onResult reads "ResultCode" and "Races" from the parsed response; only code 0 fills the list,
 * and other codes may show an alert or log. Tapping a result stores that Race in the shared
 * SessionState and opens RaceDetailsActivity in preview mode. A banner ad is created once in
 * onCreate when the user is not premium and the network is up, and analytics tracking starts in
 * onCreate and stops in onDestroy.
 */
package com.zensarix.pokerrun.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensarix.pokerrun.adapter.CommingRunsAdapter;
import com.zensarix.pokerrun.api.SearchRaces;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.dialog.TipsAlertDialog;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.zensarix.pokerrun.util.TrackerId;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity for race search
 *
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
		ServiceCallback {

	/**
	 * Sent both as the request code and as the EXTRA_REQUEST extra to the map picker.
	 */
	public static final int REQUEST_LOCATION_CODE = 10;

	private static final String TIPS_ID = "activities.SearchActivity.tips.01";
	private static final String TAG = "SearchActivity";

	/**
	 * Set from the map picker's second location, or to null by an Enter-key search.
	 */
	private Checkpoint destinationLocation;
	/**
	 * Set from the map picker's first location, or to null by an Enter-key search.
	 */
	private Checkpoint originLocation;

	private ProgressBar progressBar;
	private EditText searchInput;
	private ListView resultsList;
	private TextView emptyMessage;
	private CommingRunsAdapter resultsAdapter;
	/**
	 * The annotation is not relied on here: onCreate assigns this field explicitly from the
	 * injector.
	 */
	@Inject SearchRaces searchService;
	private NetworkChecker networkChecker;

	/**
	 * Blocks overlapping searches: it is cleared just before execute and set again in onResult.
	 */
	private boolean searchIdle = true;
	private AdView adView;
	private SessionPrefs premiumChecker;
	private final static String AD_UNIT_ID = "YOUR_SEARCH_AD_UNIT_ID";

	/**
	 * Both locations start as empty Checkpoints, so a search made before any map pick sends these
	 * rather than null.
	 */
	public SearchActivity() {
		originLocation = new Checkpoint();
		destinationLocation = new Checkpoint();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		searchService = ServiceInjector.getInjector().getInstance(SearchRaces.class);

		final RelativeLayout adRelativeLayout = (RelativeLayout) findViewById(R.id.searchpage_ads);

		searchInput = (EditText) findViewById(R.id.editText_search_by_title);

		final Button mapSearchBtn = (Button) findViewById(R.id.button_search_location_from_map);
		resultsList = (ListView) findViewById(R.id.listView_search_result);
		emptyMessage = (TextView) findViewById(R.id.textV_searchResult_msg);

		progressBar = (ProgressBar) findViewById(R.id.progressBar_activity_search);


		premiumChecker = new SessionPrefs(getApplicationContext());


		resultsList.setOnItemClickListener(this);
		mapSearchBtn.setOnClickListener(this);
		searchInput.setOnKeyListener(this);

		resultsAdapter = new CommingRunsAdapter(this);
		resultsList.setAdapter(resultsAdapter);
		
		// Runs on every creation, but the dialog appears only while the stored tips record is not
		// active.
		showTips(getString(R.string.search_tips), TIPS_ID);

		networkChecker = new NetworkChecker(getApplicationContext());

		// hide keyboard
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The ad is decided once at creation: without network or for a premium user the container
		// is hidden and adView stays null for the activity's lifetime.
		if(!premiumChecker.isPro()&&(networkChecker.isNetworkAvailable())){ // not premium and Internet connected
			adView = new AdView(this);
			adView.setAdUnitId(AD_UNIT_ID);
			adView.setAdSize(AdSize.BANNER);

			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			adRelativeLayout.addView(adView, layoutParams);

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}else{
			adRelativeLayout.setVisibility(View.GONE);
		}
		trackScreen();
		setupActionBar();
	}

	private void performSearch() {
		// A second search started while a request is pending is silently ignored, and so is any
		// search without network.
		if (!searchIdle)
			return;

		if(networkChecker.isNetworkAvailable()){ // network connected
			resultsList.requestFocus();
			// Old results are cleared before the request, so the list is empty until onResult
			// fills it.
			resultsAdapter.clear();
			searchService.setSearchText(searchInput.getText().toString());
			searchService.setCurrentLocation(destinationLocation);
			searchService.setStartingPoint(originLocation);
			progressBar.setVisibility(View.VISIBLE);

			try {
				searchIdle = false;
				searchService.execute(this);
			} catch (ServiceException e) {
				// A failed execute never reaches onResult, so the flag and the progress bar are
				// restored here to keep later searches possible.
				searchIdle = true;
				progressBar.setVisibility(View.GONE);
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}

	private void setupActionBar() {
		// set up action bar
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
					R.color.action_bg)));

			final LayoutInflater inflater = LayoutInflater.from(this);
			final View actionView = inflater.inflate(R.layout.layout_action, null, false);

			actionBar.setCustomView(actionView, new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			actionBar.setDisplayShowCustomEnabled(true);

			final TextView titleTextView = (TextView) actionView
					.findViewById(R.id.text_action_title);

			final ImageButton backButton = (ImageButton) actionView
					.findViewById(R.id.action_home_back);
			backButton.setVisibility(View.VISIBLE);

			backButton.setOnClickListener(new SearchFinishClickListener(this));

			// title
			titleTextView.setText(getString(R.string.search_header));
			// remove left margin
			((Toolbar) actionView.getParent()).setContentInsetsAbsolute(0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MapLocationSelectActivity.class);
		intent.putExtra(MapLocationSelectActivity.EXTRA_REQUEST,
				REQUEST_LOCATION_CODE);
		startActivityForResult(intent, REQUEST_LOCATION_CODE);
	}

	/**
	 * ServiceCall back
	 */
	@Override
	public void onResult(boolean success, ServiceResponse response,
			ServiceCaller caller) {
		// Reset before any checks, so a failed or empty response still frees the next search and
		// hides the progress bar.
		searchIdle = true;
		progressBar.setVisibility(View.GONE);
		if (success && response != null) {
			if (caller == searchService) {
				// ResultCode is read through toString, so the parsed value can be a number or a
				// string, e.g. "0" gives 0.
				final int resultCode = Integer.parseInt(response
						.getParsedData().get("ResultCode")
						.toString());
				if (isSuccessCode(resultCode)) {

					// The parsed "Races" value is cast to a list of Race; showResults handles it
					// being null.
					ArrayList<Race> results = (ArrayList<Race>) response
							.getParsedData().get("Races");
					showResults(results);
				}
			}
		}
	}

	private void showResults(final ArrayList<Race> runs) {
		// A null or empty list shows the empty message instead, and the adapter gets a new empty
		// list so no old runs stay visible.
		if (runs != null && runs.size() > 0) { // results found
			resultsList.setVisibility(View.VISIBLE);
			emptyMessage.setVisibility(View.GONE);
			resultsAdapter.setRuns(runs);
		} else { // no results
			emptyMessage.setVisibility(View.VISIBLE);
			resultsList.setVisibility(View.GONE);
			resultsAdapter.setRuns(new ArrayList<Race>());
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hidden on every return from the picker, including a cancel.
		progressBar.setVisibility(View.GONE);

		if (resultCode == RESULT_CANCELED) {

		} else if (resultCode == RESULT_OK) {
			// The first title and coordinates become the origin and the second the destination; a
			// missing coordinate defaults to 0.
			String origin = data
					.getStringExtra("com.zensarix.pokerrun.constant.location.title");
			Double latitude = data.getDoubleExtra(
					"com.zensarix.pokerrun.constant.latitude", 0);
			Double longitude = data.getDoubleExtra(
					"com.zensarix.pokerrun.constant.longitude", 0);
			String destination = data
					.getStringExtra("com.zensarix.pokerrun.constant.location.title2");
			Double latitude2 = data.getDoubleExtra(
					"com.zensarix.pokerrun.constant.latitude2", 0);
			Double longitude2 = data.getDoubleExtra(
					"com.zensarix.pokerrun.constant.longitude2", 0);

			originLocation = new Checkpoint(latitude, longitude, origin);
			destinationLocation =  new Checkpoint(latitude2, longitude2, destination);
			if (searchInput != null) {
				// Clearing the text means the search that follows sends an empty title together
				// with the picked locations.
				searchInput.setText("");
			}

			performSearch();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// provide selected race to details activity
		final SessionState sessionState = ServiceInjector.getInjector().getInstance(SessionState.class);
		// SessionState is shared through the injector, so RaceDetailsActivity can read the chosen
		// race from it.
		sessionState.setRace(resultsAdapter.getRun(position));

		final Intent intent = new Intent(this, RaceDetailsActivity.class);
		intent.putExtra(RaceDetailsActivity.EXTRA_OPTIONS, RaceDetailsActivity.MODE_PREVIEW);
		startActivity(intent);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.editText_search_by_title) {
			// The bottom item is hidden while the title field has focus and shown again when focus
			// leaves it.
			findViewById(R.id.ll_search_bottom_item).setVisibility(
					hasFocus ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Show tips dialog if tipsId is not active. Add it to database if tips does
	 * not exist.
	 */
	public void showTips(String tipsMsg, String tipsId) {
		RaceDatabaseHelper raceDatabaseHelper = new RaceDatabaseHelper(
				getApplicationContext());

		if (!raceDatabaseHelper.tipsAlertExists(tipsId))
			raceDatabaseHelper.insertTipsAlert(tipsId);

		// The record is inserted first so this check always has a row; the dialog shows while it
		// is not marked active.
		if (!raceDatabaseHelper.isTipsAlertActive(tipsId)) {
			TipsAlertDialog dialog = TipsAlertDialog
					.newInstance(tipsMsg, tipsId);
			dialog.show(getSupportFragmentManager(), "tips_search");
		}
	}

	private boolean isSuccessCode(int resultCode) {
		final boolean isSuccess;
		// Only 0 counts as success; e.g. code 2 returns false and shows the server error alert,
		// 401 only logs, and any other code fails silently.
		switch (resultCode) {
		case 0:
			isSuccess = true;
			break;
		case 2:
			isSuccess = false;
			showServerError(searchService.getMethodName());
			break;
		case 401:
			Crashlytics.log(Log.ERROR, TAG, searchService.getMethodName() + " ->" + getString(R.string.error_401));
			isSuccess = false;
			break;
		default:
			isSuccess = false;
			break;
		}

		return isSuccess;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down Enter event triggers a search; other keys return false so the field
		// handles them normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				if (searchInput.getText() != null) {
					// A typed search drops any locations picked earlier, so the service receives
					// null Checkpoints with the text.
					destinationLocation = null;
					originLocation = null;
					performSearch();
					final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
					// Consuming Enter keeps it from reaching the field after the search has
					// started.
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Closes the analytics reporting that trackScreen started in onCreate.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		if(!premiumChecker.isPro()&&adView!=null){
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// adView exists only if onCreate created it, so premium or offline starts skip this.
		if(!premiumChecker.isPro()&&adView!=null){
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if(adView!=null&&!premiumChecker.isPro())
			adView.pause();
		super.onPause();
	}

	/**
	 * @param methodName
	 * 		method name
	 * Report server error.
	 */
	void showServerError(String methodName){
		// The error is logged before the alert, so it is recorded even if the dialog is dismissed
		// at once.
		Crashlytics.log(Log.ERROR, TAG, methodName + " ->" + getString(R.string.error_2));

		final PokerRunAlertDialog alert = PokerRunAlertDialog.newInstance(getString(R.string.servererro_alert), null);
		// A null listener means OK only closes the alert.
		alert.setPositiveButton(getString(R.string.ok), null);
		alert.show(getSupportFragmentManager(), "search_error_alert");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 *  Track screen for Analytics
	 */
	private void trackScreen() {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		Tracker t = ((AnalyticsConfig) getApplication()).getTracker(
				TrackerId.APP_TRACKER);
		// Sends one "Search" screen view on each creation of the activity.
		t.setScreenName("Search");
		t.send(new HitBuilders.AppViewBuilder().build());

		// This will handle the exception
		Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(t, // Currently
				// used
				// Tracker.
				Thread.getDefaultUncaughtExceptionHandler(), // Current default
				// uncaught
				// exception
				// handler.
				this); // Current context.
		// Make myHandler the new default uncaught exception handler.
		Thread.setDefaultUncaughtExceptionHandler(myHandler);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so the Calligraphy library applies its fonts to views inflated by
		// this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

}
