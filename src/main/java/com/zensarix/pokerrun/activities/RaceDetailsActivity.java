/*
 * Shows one poker run's details for the race held in the shared SessionState, and lets the user
 * register, cancel a registration, edit, delete or open the run's map markers. The launch intent's
 * mode extra decides which buttons appear and whether the race comes from the local
 * RaceDatabaseHelper, a server fetch, or both; configureFromIntent runs on create and again on
 * every resume. Every server request reports back through onResult, which routes by comparing the
 * caller with the request fields and gates each branch on checkResultCode. bindRaceData fills the
 * views from currentRace, so currentRace must be set before it runs.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zensarix.pokerrun.api.AttendRaceRequest;
import com.zensarix.pokerrun.api.CancelAttendRequest;
import com.zensarix.pokerrun.api.DeleteRaceRequest;
import com.zensarix.pokerrun.api.GetRaceDetailsRequest;
import com.zensarix.pokerrun.api.GetRaceStatisticsRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.FreeProAlertDialog;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.DateFormatter;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.zensarix.pokerrun.util.TrackerId;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RaceDetailsActivity extends AppCompatActivity implements ServiceCallback {

	/**
	 * Tag passed to Crashlytics.log for the error lines written by checkResultCode and
	 * showServerError.
	 */
	private static final String TAG = "com.zensarix.pokerrun.activities.RaceDetailsActivity";
	/**
	 * Intent extra key whose int value is one of the MODE_ constants; if it is absent,
	 * configureFromIntent loads nothing and the progress bar set up in onCreate stays visible.
	 */
	public final static String EXTRA_OPTIONS = "com.zensarix.pokerrun.race.details.extra.options";
	
	private TextView organizerText;
	private TextView descriptionText;
	private TextView startPlaceText;
	private TextView endPlaceText;
	private TextView attendFeeText;
	private TextView startTimeText; 
	private TextView attendCountText;
	private TextView actionTitleText;
	private LinearLayout attendCountLayout;
	private Button bookmarkButton;
	private Button showMarkerButton;
	private ScrollView scrollView;
	/**
	 * Local store of registered and owned races; raceExists on the session race's id is the test
	 * for "registered" used by the button logic, onResult and checkResultCode.
	 */
	RaceDatabaseHelper registrationStore;
	/**
	 * Shared session holding the current user and the selected race; the requests key on
	 * sessionState.getRace().getId(), not on currentRace.
	 */
	SessionState sessionState;
	/**
	 * Race on screen; null until read from the local store or taken from a fetch reply, and
	 * dereferenced without checks by bindRaceData and the register and unregister success
	 * handlers.
	 */
	Race currentRace;
	private NetworkChecker connectivity;
	private DateFormatter dateFormatter;
	ProgressBar progressBar;
	
	/**
	 * onResult tells replies apart by comparing the caller reference with these five fields.
	 */
	@Inject GetRaceDetailsRequest fetchRaceTask;
	@Inject AttendRaceRequest registerTask;
	@Inject CancelAttendRequest unregisterTask;
	@Inject DeleteRaceRequest deleteRaceTask;
	@Inject GetRaceStatisticsRequest attendeeCountTask;
	
	/**
	 * Display modes read from EXTRA_OPTIONS; MODE_BROWSE and MODE_PREVIEW are configured
	 * identically.
	 */
	public final static int MODE_BROWSE = 0;
	public final static int MODE_OWNER = 1;
	public final static int MODE_ATTENDING = 2;
	public final static int MODE_PREVIEW = 3;
	/**
	 * Mode from the last configureFromIntent pass; onResult and checkResultCode only delete local
	 * records when it is MODE_ATTENDING.
	 */
	private int mode;
	
	@Override
	protected void attachBaseContext(Context newBase) {
	    // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
	    // inflates.
	    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_race_details);

		sessionState = ServiceInjector.getInjector().getInstance(SessionState.class);
		organizerText = (TextView)findViewById(R.id.textView_race_d_user);
		descriptionText = (TextView)findViewById(R.id.textView_race_d_desc);
		startPlaceText = (TextView)findViewById(R.id.textView_race_d_start_p);
		endPlaceText = (TextView)findViewById(R.id.textView_race_d_end_p);
		attendFeeText = (TextView)findViewById(R.id.textView_race_d_attend_f);
		startTimeText = (TextView)findViewById(R.id.textView_race_d_StartTime_1);
		bookmarkButton = (Button)findViewById(R.id.button_race_d_button_bookmark);
		attendCountText = (TextView)findViewById(R.id.textView_race_d_attend_numbers);
		showMarkerButton = (Button)findViewById(R.id.button_showmarker_detail_race);
		attendCountLayout = (LinearLayout)findViewById(R.id.ll_number_of_attend);
		scrollView = (ScrollView)findViewById(R.id.scrollView_race_d);
		progressBar = (ProgressBar)findViewById(R.id.progressBar_raceDetails);

		// Content stays hidden behind the spinner until bindRaceData swaps the two visibilities.
		scrollView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		
		registrationStore = new RaceDatabaseHelper(getApplicationContext());
		dateFormatter = new DateFormatter(this.getApplicationContext());
		
		// configureFromIntent runs before setupActionBar, so in owner mode bindRaceData first runs
		// while actionTitleText is still null, which is why it checks that field.
		configureFromIntent();
		setupAnalytics();
		setupActionBar();
	}
	
	@Override
	protected void onResume() {
		// Re-reads the mode and reloads on every return to the foreground, so changes made on
		// other screens appear; on first launch this follows onCreate's own call.
		configureFromIntent();
		super.onResume();
	}
	
	private void configureFromIntent(){
		Intent data = getIntent();
		Bundle extras = data.getExtras();
		
		// Footer holding the edit and delete buttons, shown only in owner mode.
		RelativeLayout editDeletePokerRunLayout = (RelativeLayout)findViewById(R.id.relative_footer_race_details_edit_delete);
		// These request objects are the injector's singletons, so every call gets the same ones
		// back, and onResult's identity checks against these fields still match a reply to a
		// request sent before this resume.
		fetchRaceTask = ServiceInjector.getInjector().getInstance(GetRaceDetailsRequest.class);
		registerTask = ServiceInjector.getInjector().getInstance(AttendRaceRequest.class);
		unregisterTask = ServiceInjector.getInjector().getInstance(CancelAttendRequest.class);
		deleteRaceTask = ServiceInjector.getInjector().getInstance(DeleteRaceRequest.class);
		attendeeCountTask = ServiceInjector.getInjector().getInstance(GetRaceStatisticsRequest.class);
		connectivity = new NetworkChecker(getApplicationContext());
		
		// Without the extra, nothing below runs and the views keep their onCreate state.
		if(data.hasExtra(EXTRA_OPTIONS)){
			mode = extras.getInt(EXTRA_OPTIONS);
			
			switch(mode){
				case MODE_BROWSE: 
					// for normal browsing  
					bookmarkButton.setVisibility(View.VISIBLE);
					bookmarkButton.setSelected(false);
					bookmarkButton.setText(getString(R.string.register));
					editDeletePokerRunLayout.setVisibility(View.GONE);
					
					// loading the race data
					refreshRace();					
					break;
				case MODE_OWNER: 
					//this is a owner of the race.  
					//has to be local
					editDeletePokerRunLayout.setVisibility(View.VISIBLE);
					bookmarkButton.setVisibility(View.GONE);
					// Owner mode reads only the local copy and sends no race fetch;
					// showRaceDetails then binds it and asks the server for the attendee count.
					currentRace = registrationStore.getRaceById(sessionState.getRace().getId());
					showRaceDetails();					

					break;
				case MODE_ATTENDING: 
					// for enrolled race
					bookmarkButton.setVisibility(View.VISIBLE);
					editDeletePokerRunLayout.setVisibility(View.GONE);
				
					// check if the local database contain the race,   					
					// if the race exists in local db					
					if (registrationStore.raceExists(sessionState.getRace().getId()) ) {
						bookmarkButton.setText(getString(R.string.cancel_register));
						bookmarkButton.setSelected(true);
						currentRace = registrationStore.getRaceById(sessionState.getRace().getId());
						// Opening a registered race clears its new flag in the store.
						if(currentRace.isNew()){
							registrationStore.updateRaceIsNew(currentRace.getId(), false);
						}
						// the server's copy tells whether the organiser deleted the run
						bindRaceData();
						refreshRace();
					} else {
						bookmarkButton.setText(getString(R.string.register));
						bookmarkButton.setSelected(false);
						refreshRace();	
					}

					break;
				case MODE_PREVIEW:
					// for normal browsing  
					bookmarkButton.setVisibility(View.VISIBLE);
					bookmarkButton.setSelected(false);
					bookmarkButton.setText(getString(R.string.register));
					editDeletePokerRunLayout.setVisibility(View.GONE);
					
					// loading the race data
					refreshRace();					
					break;
			}
			
		}
	}
		

	/**
	 * Click handler for the register button, checked in order: already registered cancels; a
	 * loaded race with a zero fee registers at once; a pro user gets the fee confirmation dialog;
	 * anyone else gets the free-version dialog. With currentRace still null, the fee test is
	 * skipped and the user falls to the last two branches.
	 */
	public void bookMarkRace(View view) {
		if (registrationStore.raceExists(sessionState.getRace().getId())) {
			if(progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			unregisterFromRace();
		} else if (currentRace != null && currentRace.getAttendFee().intValue() == 0) { // free
																				// race...
																				// no
																				// need
																				// to
																				// check
																				// for
																				// payment
																				// for
																				// the
																				// fee
			if(progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			registerForRace();
		} else if (sessionState.getUser().isPaidVersion()) { // if this is a pro user, no
													// need to ask them to buy
													// them, just show the
													// popup to continue
			showAttendFeeAlert();
		} else {
			showFreeUserAlert();
		}
	}
	
	/**
	 * The edit screen reads the race from the session, so currentRace is stored there before
	 * starting it.
	 */
	public void editPokerRun(View view){
		Intent intent = new Intent(this, AddPokerRunActivity.class);
		sessionState.setRace(currentRace);
		intent.putExtra(AddPokerRunActivity.editRunExtra, "true");
		startActivity(intent);
	}
	
	/**
	 * Confirmation dialog; only its yes button, through RaceDetailsDialogListener, leads anywhere,
	 * and "no" just closes it.
	 */
	public void deletePokerRun(View view){
		PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(
				getString(R.string.alert_delete_run),
				getString(R.string.alert_confirm));
		dialog.setPositiveButton(getString(R.string.yes),
							 new RaceDetailsDialogListener(this)); 
		dialog.setNeutralButton(getString(R.string.no), null);
		dialog.show(getSupportFragmentManager(), "delete_poker_alert");
	}

	/**
	 * All four request senders share this pattern: nothing is sent when offline, so no reply and
	 * no UI change follow, and an exception from execute is only printed and sent to Crashlytics.
	 */
	private void refreshRace() {
		if (connectivity.isConnected()) {
			fetchRaceTask.setRequestKey(sessionState.getRace().getId());
			try {
				fetchRaceTask.execute(this);
			} catch (ServiceException e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}

	/**
	 * Package-visible and final so that code outside this class, such as the dialog callbacks, can
	 * trigger registration.
	 */
	final void registerForRace() {
		if (connectivity.isConnected()) {
			registerTask.setRequestKey(sessionState.getRace().getId());
			try {
				registerTask.execute(this);
			} catch (ServiceException e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}

	private void unregisterFromRace() {
		if (connectivity.isConnected()) {
			unregisterTask.setRequestKey(sessionState.getRace().getId());
			try {
				unregisterTask.execute(this);
			} catch (ServiceException e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}

	/**
	 * Package-visible so the delete confirmation listener can start the deletion.
	 */
	final void deleteRace() {
		if (connectivity.isConnected()) {
			deleteRaceTask.setRequestKey(sessionState.getRace().getId());
			try {
				deleteRaceTask.execute(this);
			} catch (ServiceException e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}
	
	/**
	 * Failed or null responses are ignored entirely, so a spinner shown by bookMarkRace stays up.
	 * Each branch parses ResultCode through toString and parseInt; a missing key or non-numeric
	 * value throws, and the catch at the end logs it.
	 */
	@Override
	public void onResult(boolean success, ServiceResponse response,
			ServiceCaller caller) {

		// if success, add or remove a race from users favourites and show message
		if(success && response != null){
			try{
				// Identity comparison is what routes the reply, so the request fields must still
				// hold the objects that were executed.
				if(caller == fetchRaceTask){
					// show error message if necessary
					int resultCode = Integer.parseInt(response.getParsedData().get("ResultCode").toString());
					if(checkResultCode(resultCode, fetchRaceTask.getMethodName(), true)){
						Race race = (Race) response.getParsedData().get("Race");
						// A success code with no race means the server no longer has it; only a
						// race the user is registered for is then treated as deleted by its
						// organiser.
						if(race != null){
							currentRace = race;  
							bindRaceData();
						}else{
							if(mode == MODE_ATTENDING && registrationStore.raceExists(sessionState.getRace().getId())){
								// race is delete or not is the system, so handle the local database accordingly 
								registrationStore.deleteRaceRecord(currentRace.getId());
								PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(
										MessageFormat.format("{0} {1}", getString(R.string.rundeletedbyorganizer), currentRace.getTitle()), 
										null);
								dialog.setPositiveButton(getString(R.string.ok),
													 new RaceDetailsFinishCallback(this));
								dialog.show(getSupportFragmentManager(), "attending_alert");	
							}
						
						}
					}
				}else if (caller == registerTask) {
					// show error message if necessary
					int resultCode = Integer.parseInt(response.getParsedData().get("ResultCode").toString());
					if(checkResultCode(resultCode, registerTask.getMethodName(), true))
							onRegisterSuccess();
				 } else if (caller == unregisterTask) {
					// show error message if necessary
					int resultCode = Integer.parseInt(response.getParsedData().get("ResultCode").toString());
					if(checkResultCode(resultCode, unregisterTask.getMethodName(), true))
							onUnregisterSuccess();
				} else if(caller == deleteRaceTask){
					// show error message if necessary
					int resultCode = Integer.parseInt(response.getParsedData().get("ResultCode").toString());
					if(checkResultCode(resultCode, deleteRaceTask.getMethodName(), true))
						onRaceDeleted();
				}else if (caller == attendeeCountTask){
					// show error message if necessary
					int resultCode = Integer.parseInt(response.getParsedData().get("ResultCode").toString());
					// Passing false means a failed count only logs and never opens a dialog.
					if(checkResultCode(resultCode, attendeeCountTask.getMethodName(), false)){
						// On success the label shows the server's attendee count as text.
						String attendeeCount = response.getParsedData().get("AttendeeCount").toString();
						if(attendeeCount != null)
							attendCountText.setText(attendeeCount);
					}
				}

				
			}catch(Exception e){
				e.printStackTrace();
				Crashlytics.logException(e);
			}

		}
	}

	/**
	 * Returns true only for code 0; every other code returns false after its side effect. Example:
	 * code 2 with showError true logs to Crashlytics and opens the server error dialog; code 7
	 * falls to default and just returns false.
	 */
	private boolean checkResultCode(int code, String methodName, boolean showError){
		boolean success = true;
		switch(code){
		case 0:
			break;
		case 2:
			showServerError(methodName, showError);	
			success = false;
			break;
		case 4:
			Toast.makeText(getApplication(), getString(R.string.error_4), Toast.LENGTH_LONG).show();
			success = false;
			break;
		case 5:
			Toast.makeText(getApplication(), getString(R.string.error_5), Toast.LENGTH_LONG).show();
			success = false;
			// Besides the toast, code 5 for a registered race in attending mode drops its local
			// record and closes the screen.
			if(mode == MODE_ATTENDING && registrationStore.raceExists(sessionState.getRace().getId())){
				// drop the local record of the race
				registrationStore.deleteRaceRecord(sessionState.getRace().getId());
				finish();
			}
			break;
		// Code 401 is only logged, with no message to the user.
		case 401:
			Crashlytics.log(Log.ERROR, TAG, methodName + " ->" + getString(R.string.error_401));
			success = false;
			break;
		default:
			success = false;	
			break;
		}
		return success;
		
	}
	
	/**
	 * Replaces the action bar content with the custom title layout and a back button that closes
	 * the screen through RaceDetailsFinishClickListener.
	 */
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			
			// set background       
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bg)));
        	
			// inflate custom view and title
			LayoutInflater inflator = LayoutInflater.from(this);
			View view = inflator.inflate(R.layout.layout_action, null, false);
        	actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	
        	actionBar.setDisplayShowCustomEnabled(true);
        	
        	actionTitleText = (TextView)view.findViewById(R.id.text_action_title);
			ImageButton homebackButton = (ImageButton)view.findViewById(R.id.action_home_back);
			homebackButton.setVisibility(View.VISIBLE);
			homebackButton.setOnClickListener(new RaceDetailsFinishClickListener(this));
			
			
			// The custom view is hosted by a Toolbar; zeroing its content insets lets the layout
			// reach both edges.
			Toolbar parent =(Toolbar) view.getParent();
			parent.setContentInsetsAbsolute(0,0);
        }
		
	}

	/**
	 * Removes the local record, then the refresh rebinds the race, and bindRaceData resets the
	 * button text from the store.
	 */
	private void onUnregisterSuccess() {
		registrationStore.deleteRaceRecord(currentRace.getId());
		bookmarkButton.setSelected(false);
		refreshRace();
		Toast.makeText(this, getString(R.string.reg_removed),Toast.LENGTH_LONG).show();
	}

	/**
	 * Storing currentRace locally makes raceExists true, which the next bind and the button
	 * handler rely on.
	 */
	private void onRegisterSuccess() {
		registrationStore.insertRace(currentRace);
		bookmarkButton.setText(getString(R.string.cancel_register));
		bookmarkButton.setSelected(true);
		refreshRace();
		Toast.makeText(this, getString(R.string.reg_saved),Toast.LENGTH_LONG).show();
	}

	private void showRaceDetails(){
		// set data to view
		bindRaceData();
		// fetching attendees count
		fetchAttendeeCount();
	}


	
	/**
	 * Removes the race locally, empties the session's race and restarts MainPageActivity in a
	 * cleared task, so back navigation cannot return to the deleted run.
	 */
	final void onRaceDeleted(){
		// delete details in local database
		registrationStore.deleteRace(sessionState.getRace().getId());
		sessionState.setRace(new Race());
		Intent intent = new Intent(this, MainPageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		Toast.makeText(getApplicationContext(), getString(R.string.race_deleted), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills every detail view from currentRace and decides the visibility of labels, the attendee
	 * count and the map marker button.
	 */
	private void bindRaceData(){
		
		boolean showMarker = false;
		int count = 0;
		ArrayList<Checkpoint> checkpoints = currentRace.getRacePoints();
		
		scrollView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		
		if(actionTitleText != null)
			actionTitleText.setText(currentRace.getTitle());
		organizerText.setText(currentRace.getOwnerUserName());

		// for description
		if(currentRace.getDescription() != null && !currentRace.getDescription().equalsIgnoreCase("")){
			descriptionText.setText(currentRace.getDescription());
		}else{
			descriptionText.setVisibility(View.GONE);
			findViewById(R.id.textView_race_d_desc_label).setVisibility(View.GONE);
		}
		if(currentRace.getStartingPoint() != null){
			startPlaceText.setText(currentRace.getStartingPoint().getTitle());
			// A place with a title but no location still shows the title but hides its label and
			// does not enable the marker button.
			if(!currentRace.getStartingPoint().isEmpty()){
				showMarker = true;
			}else{
				findViewById(R.id.textView_race_d_start_p_label).setVisibility(View.GONE);
			}
		}
		
		// for end place
		if(currentRace.getEndPoint() != null){
			endPlaceText.setText(currentRace.getEndPoint().getTitle());
			if(!currentRace.getEndPoint().isEmpty()){
				showMarker = true;
			}else{
				findViewById(R.id.textView_race_d_end_p_label).setVisibility(View.GONE);
			}
		}
		
		// for any checkpoints
		for(Checkpoint point : checkpoints){
			if(!point.isEmpty()){
				showMarker = true;
				count++;
			}
		}
		
		if(count == 0){
			attendCountLayout.setVisibility(View.GONE);
		}
		
		// if currency and fee are given
		if(currentRace.getAttendFeeCurrency()!= null && !currentRace.getAttendFeeCurrency().equalsIgnoreCase("") &&
				currentRace.getAttendFeeCulture() != null && !currentRace.getAttendFeeCulture().equalsIgnoreCase("")){
			String currencyString = currentRace.getAttendFeeCurrency();
			Currency currency = null;
			// A currency string with a parenthesised code keeps just the text inside, e.g. "Euro
			// (EUR)" becomes "EUR", which Currency.getInstance needs.
			if(currencyString.contains("(")){
				currencyString = currencyString.substring(currencyString.indexOf('(') + 1, currencyString.indexOf(')'));
			}
			currency = Currency.getInstance(currencyString);		
		
	        // System language info
	        String language = getResources().getConfiguration().locale.getLanguage();
	        String country = getResources().getConfiguration().locale.getCountry();
	 
	        // On a Finnish device the device locale is kept; otherwise the culture is split, e.g.
	        // "en_US" or "en-US" gives language "en" and country "US", and a culture with neither
	        // separator keeps the device values.
	        if (language.equalsIgnoreCase("fi") || language.equalsIgnoreCase("Fi")) {
	           // If the system lang, is finnish
	        } else {
	        	if(currentRace.getAttendFeeCulture().contains("_")){
	        		language = currentRace.getAttendFeeCulture().split("_")[0];
	        		country = currentRace.getAttendFeeCulture().split("_")[1];
	        	}else if(currentRace.getAttendFeeCulture().contains("-")){
	        		language = currentRace.getAttendFeeCulture().split("-")[0];
	        		country = currentRace.getAttendFeeCulture().split("-")[1];
	        	}
	        }
	        
		    Locale locale = new Locale(language, country);
		    // The locale sets symbol placement and separators while the race's currency sets the
		    // symbol, so the text reads as the formatted fee followed by its ISO code in
		    // parentheses, e.g. "... (EUR)".
		    NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);
		    formatter.setCurrency(currency);
		    formatter.setGroupingUsed(true);

		    String feeStr = formatter.format(currentRace.getAttendFee());
		    
		    String finalValue = MessageFormat.format("{0} ({1})", feeStr, currency.getCurrencyCode());
		    attendFeeText.setText(finalValue);
		}else if(currentRace.getAttendFee().intValue() == 0){
			attendFeeText.setText("0");
		}
		
		startTimeText.setText(dateFormatter.format(currentRace.getStartTime()));

		// Attendee count falls back to 0 when the race carries no attendee id list.
		int attendingCount = 0;
		if (currentRace.getAttendeeIds() != null) {
			attendingCount = currentRace.getAttendeeIds().size();
		}

		// if current user has registered for run.
		if (registrationStore.raceExists(sessionState.getRace().getId())) {
			bookmarkButton.setText(getString(R.string.cancel_register));
			bookmarkButton.setSelected(true);
		} else {
			bookmarkButton.setText(getString(R.string.register));
			bookmarkButton.setSelected(false);
		}
		
		// the owner of the race sees the attendee count only once the run is stopped
		boolean showAttendanceNumber = true;
		// For the owner, matched by phone id, the count stays hidden until the run has stopped;
		// everyone else always sees it.
		if(registrationStore.isRaceOwner(currentRace.getId(), sessionState.getUser().getPhoneId())){
			if(!registrationStore.isRaceRunStopped(currentRace.getId()) ){
				showAttendanceNumber = false;
				attendCountLayout.setVisibility(View.GONE);
			}
		}
		if(showAttendanceNumber){
			attendCountText.setText(String.valueOf(attendingCount));
			attendCountText.setVisibility(View.VISIBLE);
			attendCountLayout.setVisibility(View.VISIBLE);
		}
		
		if(showMarker)
			showMarkerButton.setVisibility(View.VISIBLE);
		else
			showMarkerButton.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false keeps the options menu from being shown.
		return false;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.action_main_about) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (id == R.id.action_main_getpro) {
			Intent intent = new Intent(this, GetProActivity.class);
			startActivity(intent);
		} else if (id == R.id.action_main_settings) {
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}else if(item.getItemId() == android.R.id.home){
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * The map screen reads the race from the session, so currentRace is stored there first.
	 */
	public void showLocationMarker(View view){
		sessionState.setRace(currentRace);
		Intent intent = new Intent(this, MarkerGMapActivity.class);
		startActivity(intent);
	}
	
	private void showFreeUserAlert(){
		FreeProAlertDialog dialog = new FreeProAlertDialog();
		dialog.show(getSupportFragmentManager(), "freeUserAttendFeeAlert");		
	}
	
	// fetching attendees count from server
	private void fetchAttendeeCount(){
		if (connectivity.isConnected()) {	
			if(!sessionState.getUser().getNick().equalsIgnoreCase(currentRace.getOwnerUserName()) || registrationStore.isRaceRunStopped(currentRace.getId())){	
				attendeeCountTask.setRequestKey(currentRace.getId());
				try {
					attendeeCountTask.execute(this);
				} catch (ServiceException e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
		}
	}
	
	/**
	 * Fee confirmation for pro users; OK hands off to RaceDetailsAttendFeeCallback and cancel does
	 * nothing.
	 */
	private void showAttendFeeAlert(){
		PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(
					getString(R.string.alert_attend_msg),
					 getString(R.string.alert_attend_fee));
		dialog.setPositiveButton(getString(R.string.ok),
								 new RaceDetailsAttendFeeCallback(this)); 
		dialog.setNegativeButton(getString(R.string.cancel), null);
		dialog.show(getSupportFragmentManager(), "alert_attend_fee");	
	}
	
	@Override
    protected void onDestroy() { 
        super.onDestroy();
        // Pairs with reportActivityStart in setupAnalytics, matching the activity's create and
        // destroy rather than start and stop.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }
	
	/**
	 * Always logs the server error; the alert dialog appears only when showDialog is true.
	 */
	void showServerError(String methodName, boolean showDialog){
		Crashlytics.log(Log.ERROR, TAG, methodName + " ->" + getString(R.string.error_2));
		if(showDialog){
			PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(
					getString(R.string.servererro_alert),
					null);
			dialog.setPositiveButton(getString(R.string.ok), null);
			dialog.show(getSupportFragmentManager(), "error_alert");	
		}		
	}
	
	// setup analytics
	private void setupAnalytics(){
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// Requires the application object to implement AnalyticsConfig, since the cast would fail
		// otherwise.
		AnalyticsConfig application = (AnalyticsConfig) getApplication();
		Tracker tracker = application.getTracker(TrackerId.APP_TRACKER);
		tracker.setScreenName("Race Details");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
		Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
		        tracker, // Currently used Tracker.
		        Thread.getDefaultUncaughtExceptionHandler(), // Current default uncaught exception
		                                                     // handler.
		        this); // Context of the activity.
		// Make myHandler the new default uncaught exception handler.
		Thread.setDefaultUncaughtExceptionHandler(myHandler);
	}

}
