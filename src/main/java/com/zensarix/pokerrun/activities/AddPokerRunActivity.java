/*
 * Screen for creating or editing a poker run: a title, date and time, attendance fee, description,
 * start point, five checkpoints and an end point. Date and time come from picker dialogs;
 * locations come from a map screen, with the session-state object carrying the run in both
 * directions, so the form is written into it before each launch and read back from it on return.
 * Saving reads the form into the Race, writes it to the local database, validates it, then uploads
 * it; the server reply arrives in onResult, which also handles the reply to the remote delete.
 * Non-pro users get a read-only fee fixed at zero.
 */
package com.zensarix.pokerrun.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.dialog.FreeProAlertDialog;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.dialog.SimpleAlertDialog;
import com.zensarix.pokerrun.dialog.TipsAlertDialog;
import com.zensarix.pokerrun.api.DeleteRaceRequest;
import com.zensarix.pokerrun.api.SaveRace;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddPokerRunActivity extends AppCompatActivity implements
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener,
		View.OnFocusChangeListener, ServiceCallback {

	private static final String tipsKey = "AddPokerRunActivity.tips.01";
	private static final String logTag = "AddPokerRunActivity";
	/**
	 * Only the presence of this extra is checked; the run to edit is looked up by the id of the
	 * race already held in the session state.
	 */
	public static final String editRunExtra = "com.zensarix.pokerrun.activities.edit.run";
	/**
	 * Request codes for the map screen, one per location field; each is sent both as the activity
	 * request code and as the map screen's request extra.
	 */
	public static final int requestStartPoint = 0;
	public static final int requestCheckpoint1 = 1;
	public static final int requestCheckpoint2 = 2;
	public static final int requestCheckpoint3 = 3;
	public static final int requestCheckpoint4 = 4;
	public static final int requestCheckpoint5 = 5;
	public static final int requestEndPoint = 6;

	/**
	 * Static, so it keeps its value between instances of this screen; onCreate sets it in both
	 * branches. It chooses between update and insert in saveDraft and whether readFormIntoRun
	 * keeps the run's id.
	 */
	private static boolean editingExisting = false;
	private EditText titleInput;
	private EditText dateInput;
	private EditText timeInput;
	private EditText feeInput;
	private EditText descriptionInput;
	private EditText startPointInput;
	private EditText checkpoint1Input;
	private EditText checkpoint2Input;
	private EditText checkpoint3Input;
	private EditText checkpoint4Input;
	private EditText checkpoint5Input;
	private EditText endPointInput;
	private SessionPrefs prefs;
	private ProgressDialog progressDialog;
	/**
	 * Working copies of the five checkpoints, refreshed from the run by loadCheckpointsFromRun and
	 * written back into it, in order, by readFormIntoRun.
	 */
	private Checkpoint checkpoint1;
	private Checkpoint checkpoint2;
	private Checkpoint checkpoint3;
	private Checkpoint checkpoint4;
	private Checkpoint checkpoint5;
	Race run;
	/** local storage of runs */ 
	RaceDatabaseHelper runDao;
	/** cache in-progress user actions on run */
	SessionState runRepository;
	
	/**
	 * Holds the picked date and time between the two pickers; each picker seeds its dialog from
	 * it, and each accepted pick updates it before it is copied into the run's start time.
	 */
	private Calendar calendar;
	private NetworkChecker networkChecker;
	private Currency currency;
	private DateFormatter dateFormatter;
	/**
	 * Focusable layout that takes focus away from the picker and map fields. Those fields act on
	 * gaining focus, so parking focus here keeps them from reopening a dialog or the map on their
	 * own.
	 */
	private RelativeLayout focusHolder;

	@Inject
	SaveRace runUploader;
	@Inject
	DeleteRaceRequest runDeleteService;
	/**
	 * True for non-pro users; the fee is then read-only, always saved as 0, and focusing it shows
	 * the pro offer.
	 */
	private boolean feeLocked = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newrun);

		// The run and checkpoints start empty; for an edit they are replaced below from the
		// database.
		checkpoint1 = new Checkpoint();
		checkpoint2 = new Checkpoint();
		checkpoint3 = new Checkpoint();
		checkpoint4 = new Checkpoint();
		checkpoint5 = new Checkpoint();
		run = new Race();
		networkChecker = new NetworkChecker(getApplicationContext());
		runUploader = ServiceInjector.getInjector().getInstance(SaveRace.class);
		runDeleteService = ServiceInjector.getInjector().getInstance(DeleteRaceRequest.class);
		runRepository =  ServiceInjector.getInjector().getInstance(SessionState.class);
		
		titleInput = (EditText) findViewById(R.id.editText_new_run_title);
		dateInput = (EditText) findViewById(R.id.editText_new_run_date);
		timeInput = (EditText) findViewById(R.id.editText_new_run_time);
		feeInput = (EditText) findViewById(R.id.editText_new_run_attend_fee);
		descriptionInput = (EditText) findViewById(R.id.editText_new_run_description);
		startPointInput = (EditText) findViewById(R.id.editText_new_run_startPoint);
		checkpoint1Input = (EditText) findViewById(R.id.editText_new_run_cp1);
		checkpoint2Input = (EditText) findViewById(R.id.editText_new_run_cp2);
		checkpoint3Input = (EditText) findViewById(
				R.id.editText_new_run_cp3);
		checkpoint4Input = (EditText) findViewById(
				R.id.editText_new_run_cp4);
		checkpoint5Input = (EditText) findViewById(
				R.id.editText_new_run_cp5);
		endPointInput = (EditText) findViewById(R.id.editText_new_run_end_point);
		ImageButton btnDeleteRace = (ImageButton) findViewById(R.id.button_delete_item);
		TextView txtAttendFee = (TextView) findViewById(R.id.textV_edit_attend_currency);

		focusHolder = (RelativeLayout) findViewById(R.id.relativelayout_newRunSave);
		focusHolder.setFocusable(true);
		focusHolder.setFocusableInTouchMode(true);

		dateInput.setOnFocusChangeListener(this);
		timeInput.setOnFocusChangeListener(this);

		findViewById(R.id.img_date_new_run).setOnClickListener(this);
		findViewById(R.id.img_time_new_run).setOnClickListener(this);

		startPointInput.setOnFocusChangeListener(this);
		checkpoint1Input.setOnFocusChangeListener(this);
		checkpoint2Input.setOnFocusChangeListener(this);
		checkpoint3Input.setOnFocusChangeListener(this);
		checkpoint4Input.setOnFocusChangeListener(this);
		checkpoint5Input.setOnFocusChangeListener(this);
		endPointInput.setOnFocusChangeListener(this);

		feeInput.setOnFocusChangeListener(this);
		
		setupActionBar();
		
		// no keyboard; only pickers and maps launch
		dateInput.setInputType(InputType.TYPE_NULL);
		timeInput.setInputType(InputType.TYPE_NULL);
		startPointInput.setInputType(InputType.TYPE_NULL);
		checkpoint1Input.setInputType(InputType.TYPE_NULL);
		checkpoint2Input.setInputType(InputType.TYPE_NULL);
		checkpoint3Input.setInputType(InputType.TYPE_NULL);
        checkpoint4Input.setInputType(InputType.TYPE_NULL);
        checkpoint5Input.setInputType(InputType.TYPE_NULL);
        endPointInput.setInputType(InputType.TYPE_NULL);

		prefs = new SessionPrefs(getApplicationContext());
		runDao = new RaceDatabaseHelper(getApplicationContext());
		// pro users can change attend fee.
		feeLocked = !prefs.isPro();
		// default date/time is now
		calendar = Calendar.getInstance();
		currency = Currency.getInstance(Locale.getDefault());
		// setup formatting for date/time
		dateFormatter = new DateFormatter(getApplicationContext());
		// default attend fee
		feeInput.setText("0");
		// lock fee input if non-pro user
		if (feeLocked) {
			// TYPE_NULL input and a null key listener make the fee read-only. Focus still reaches
			// onFocusChange, which shows the pro offer instead.
			feeInput.setInputType(InputType.TYPE_NULL);
			feeInput.setKeyListener(null);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				feeInput.setAlpha(0.40f);
	        }
			else{
				feeInput.setBackgroundColor(Color.parseColor("#FF888888"));
	        }
			feeInput.setOnFocusChangeListener(this);
		} else {
			// Shows the device locale's currency next to the fee, for example "($ - USD)" for a US
			// locale.
			String currencyText = "(" + currency.getSymbol() + " - " + currency.getCurrencyCode() + ")";
			txtAttendFee.setText(currencyText);
		}
		if (getIntent().hasExtra(editRunExtra)) {
			// Reloads the run from the database by the id of the session's race, then fills the
			// checkpoints and the form, and puts the fresh copy back into the session.
			run = runDao.getRaceById(runRepository.getRace().getId());
			loadCheckpointsFromRun();
			fillFieldsFromRun();
			editingExisting = true;
			btnDeleteRace.setVisibility(View.VISIBLE);
			runRepository.setRace(run);
		} else {
			editingExisting = false;
			calendar = Calendar.getInstance();
			//hide delete
			btnDeleteRace.setVisibility(View.GONE);
		}
		//load tips
		String addRunTip = getString(R.string.add_run_tips);
		// The arguments are the tip text and a fixed key; showTipOnce uses its second parameter as
		// the database key.
		showTipOnce(addRunTip, tipsKey);
		
		trackScreen();
	}


	/**
	 * Registers the key in the tips table the first time it is seen, then shows the tips dialog
	 * whenever the stored flag for that key does not read as active.
	 */
	public void showTipOnce(String title, String tip){
		// register the tip if it is not known yet
		if(!runDao.tipsAlertExists(tip)){
			runDao.insertTipsAlert(tip);
		}
		// not shown this tip before?
		if(!runDao.isTipsAlertActive(tip)){
			// show the tips
			TipsAlertDialog.newInstance(title,tip)
				.show(getSupportFragmentManager(), "tips_add_new_run");
		}
	}
	
	/**
	 * Replaces the action bar content with a custom layout carrying a title and a back button.
	 * Zeroing the parent Toolbar's content insets lets the custom view span the full width.
	 */
	private void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bg)));

            View actionLayout = LayoutInflater.from(this).inflate(R.
		            layout.layout_action, null, false);
		    actionBar.setCustomView(actionLayout, new ActionBar.LayoutParams(
		            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		    actionBar.setDisplayShowCustomEnabled(true);
	        TextView actionBarTitle = (TextView) actionLayout.findViewById(R.id.text_action_title);
	        ImageButton imgBack = (ImageButton) actionLayout.findViewById(R.id.action_home_back);
	        imgBack.setVisibility(View.VISIBLE);
	        imgBack.setOnClickListener(new AddPokerRunFinishClickListener(this));
            actionBarTitle.setText(getString(R.string.new_run_header));
            ((Toolbar) actionLayout.getParent()).setContentInsetsAbsolute(0, 0);
        }
	}
	
	/**
	 * trigger add or update in database, if successful 
	 * upload to remote database.
	 * @param v
	 */
	public void saveNewRun(View v) {
		// Order matters: the local save always happens first, so even a form that fails validation
		// is kept as a draft; upload is attempted only when both steps pass.
		if (saveDraft()){
			if(validateForm()){
				submitRun();
			}
		}
	}
	
	/**
	 * Does nothing when offline. When connected, the delete request is keyed by the session race's
	 * id, and its reply comes back through onResult, where onRunDeleted runs only if the result
	 * code is 0.
	 */
	final void deleteRunRemote(){
		if(networkChecker.isConnected()){
			runDeleteService.setRequestKey(runRepository.getRace().getId());
			try {
				runDeleteService.execute(this);
			} catch (ServiceException e) {
				 e.printStackTrace();
				 Crashlytics.logException(e);
			}
		}
	}
	
	/**
	 * Only asks for confirmation; what happens on "yes" is left to the callback, while "no" just
	 * closes the dialog.
	 */
	public void deleteRun(View v){
		// confirm delete
		PokerRunAlertDialog delRunConfirm = PokerRunAlertDialog.
				newInstance(getString(R.string.alert_delete_run), 
				getString(R.string.alert_confirm));
		delRunConfirm.setPositiveButton(getString(R.string.yes),
				new AddPokerRunOkCallback(this));
		delRunConfirm.setNegativeButton(getString(R.string.no), null);
		delRunConfirm.show(getSupportFragmentManager(),"alert_delete_confrim");
	}
	
	/**
	 * Removes the local record, resets the session race to an empty Race, and returns to the main
	 * page. NEW_TASK together with CLEAR_TASK drops the back stack, so this screen cannot be
	 * reached again with Back.
	 */
	final void onRunDeleted(){
		runDao.deleteRace(runRepository.getRace().getId());
		//clear run in session
		runRepository.setRace(new Race());
		Intent intent = new Intent(this, MainPageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		Toast.makeText(getApplicationContext(),
				getString(R.string.race_deleted),
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Null start, end or checkpoints give empty text. The date and time fields are filled only
	 * when the run has a start time, so a run without one keeps whatever those fields show.
	 */
	private void fillFieldsFromRun() {
		titleInput.setText(run.getTitle());
		descriptionInput.setText(run.getDescription());
		String checkpointStart = run.getStartingPoint() == null ? "":run.getStartingPoint().getTitle();
		startPointInput.setText(checkpointStart);
		String checkpointEnd = run.getEndPoint() == null ? "":run.getEndPoint().getTitle();
		endPointInput.setText(checkpointEnd);
		String cp1 = checkpoint1 == null ? "":checkpoint1.getTitle();
		checkpoint1Input.setText(cp1);
		String cp2 = checkpoint2 == null ? "":checkpoint2.getTitle();
		checkpoint2Input.setText(cp2);
		String cp3 = checkpoint3 == null ? "":checkpoint3.getTitle();
		checkpoint3Input.setText(cp3);
		String cp4 = checkpoint4 == null ? "":checkpoint4.getTitle();
		checkpoint4Input.setText(cp4);
		String cp5 = checkpoint5 == null ? "":checkpoint5.getTitle();
		checkpoint5Input.setText(cp5);
		feeInput.setText(run.getAttendFee().toString());
		if (run.getStartTime() != null) {
			timeInput.setText(dateFormatter.formatTime(run.getStartTime()));
			dateInput.setText(dateFormatter.formatDate(run.getStartTime()));
		}
	}

	/**
	 *  Save the form to the local database.
	 * @return false if required data is missing and nothing was saved
	 */
	private boolean saveDraft() {
		// Returns false, and saves nothing, only when the run reports no data; saveNewRun then
		// stops before validation.
		boolean answer = true;
		// scrape in-progress form info
		readFormIntoRun();
		
		// is there enough info to save run to db?
		if (run.hasData()) {
			// update existing database record
			if (editingExisting) {
				runDao.updateRace(run);
			}
			// save new race to database
			else {
				runDao.insertRace(run);
				// After the first insert the run counts as existing, so a later save updates the
				// same record, and readFormIntoRun keeps its id instead of making a new one.
				editingExisting = true;
			}
		} else {
			// alert that user will lose data
			PokerRunAlertDialog exit = PokerRunAlertDialog.
					newInstance(getString(R.string.conf_exit_msg_no_data), 
					getString(R.string.req_missing));
			// A cancel listener is attached to OK, while Cancel just closes the alert and leaves
			// the user on the form.
			exit.setPositiveButton(getString(R.string.ok),
					new AddPokerRunCancelListener(this));
			exit.setNegativeButton(getString(R.string.cancel), null);
			exit.show(getSupportFragmentManager(),"save_in_db");
			answer = false;
		}
		return answer;
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after pickers and the map, so a location
        // or date field that held focus does not fire again.
        focusHolder.requestFocus();
        focusHolder.requestFocusFromTouch();
    }
	
	/**
	 * Populate run object with contents of form
	 */
	private void readFormIntoRun() {
		// add form data to run object
		ArrayList<Checkpoint> checkpoints = new ArrayList<Checkpoint>();
		// Owner id comes from the preferences and the owner's nick from the session user; the
		// session user is assumed to be set.
		run.setTitle(titleInput.getText().toString());
	    run.setOwner(prefs.getId());
	    run.setOwnerUserName(runRepository.getUser().getNick());
		// new race
	    if(!editingExisting || run.getId() == null || 
	    		run.getId().equalsIgnoreCase("")){
        	// give it a guid.
	    	run.setId(UUID.randomUUID().toString());			
		}
        // The saved stamp is refreshed on every read of the form, including the reads before each
        // map launch.
        run.setSaved(new Date());
        if(feeLocked){
        	run.setAttendFee(0);
        }
        else{
        	// A blank fee is stored as 0; otherwise the text is parsed as a whole number, for
        	// example "25" becomes 25.
        	if(feeInput.getText().toString().equalsIgnoreCase("")){
        		run.setAttendFee(0);
        	}
        	else{
        		run.setAttendFee(Integer.parseInt(feeInput.
            		getText().toString()));
        	}
        }
        // Built from the configuration locale, for example "en-US" for US English.
        String localeCode = getResources().getConfiguration().locale.getLanguage()
        		+ "-" + getResources().getConfiguration().locale.getCountry();
        run.setAttendFeeCulture(localeCode);
        // For example, a fee of 25 with a US locale gives "25 $ (USD)". MessageFormat formats the
        // number with the default locale, so larger fees may gain grouping separators.
        String attendFeeText = MessageFormat.format("{0} {1} ({2})", run.getAttendFee(), 
        		currency.getSymbol(),
        		currency.getCurrencyCode());
        run.setAttendFeeCurrency(attendFeeText);
		run.setDescription(descriptionInput.getText().toString());
		// Always five entries in fixed order, even when some checkpoints are still empty objects.
		checkpoints.add(checkpoint1);
		checkpoints.add(checkpoint2);
		checkpoints.add(checkpoint3);
		checkpoints.add(checkpoint4);
		checkpoints.add(checkpoint5);
		run.setRacePoints(checkpoints);
	}

	/** 
	 * 
	 * @return whether or page is valid for upload
	 */
	private boolean validateForm() {
		// True unless the title field and the run's title are both non-blank. Each check below can
		// only set it to true, so every field's test always runs.
		boolean incomplete = !titleInput.getText().toString().isEmpty()
				&& !titleInput.getText().toString().equalsIgnoreCase("") 
				&& run.getTitle() != null &&
				!run.getTitle().equalsIgnoreCase("") ? false : true;
			// The date counts as set only when its field has text and the run has a start time.
			// The time field below is checked for text only.
			if (!dateInput.getText().toString().isEmpty()
				&& !dateInput.getText().toString().equalsIgnoreCase("")
				&& run.getStartTime() != null) {
			} else {
				incomplete = true;
			}
			if (!timeInput.getText().toString().isEmpty()
				&& !timeInput.getText().toString().equalsIgnoreCase("")) {
			} else {
				incomplete = true;
			}
			// The fee must also be non-null on the run; after readFormIntoRun it is always at
			// least 0.
			if (!feeInput.getText().toString().isEmpty()
				&& !feeInput.getText().toString().equalsIgnoreCase("")
				&& run.getAttendFee() != null) {
			} else {
				incomplete = true;
			}
			// Each location needs both visible text and a non-empty checkpoint object; text alone
			// does not count.
			if (!startPointInput.getText().toString().isEmpty()
				&& !startPointInput.getText().toString().equalsIgnoreCase("")
				&& run.getStartingPoint() != null
				&& !run.getStartingPoint().isEmpty()) {

			} else {
				incomplete = true;
			}
			if (!checkpoint1Input.getText().toString().isEmpty()
				&& !checkpoint1Input.getText().toString().equalsIgnoreCase("")
				&& checkpoint1 != null
				&& !checkpoint1.isEmpty()) {

			} else {
				incomplete = true;
			}
			if (!checkpoint2Input.getText().toString().isEmpty()
				&& !checkpoint2Input.getText().toString().equalsIgnoreCase("")
				&& checkpoint2 != null
				&& !checkpoint2.isEmpty()) {

			} else {
				incomplete = true;
			}
			if (!checkpoint3Input.getText().toString().isEmpty()
				&& !checkpoint3Input.getText().toString().equalsIgnoreCase("")
				&& checkpoint3 != null
				&& !checkpoint3.isEmpty()) {

			} else {
				incomplete = true;
			}
			if (!checkpoint4Input.getText().toString().isEmpty()
				&& !checkpoint4Input.getText().toString().equalsIgnoreCase("")
				&& checkpoint4 != null
				&& !checkpoint4.isEmpty()) {

			} else {
				incomplete = true;
			}
			if (!checkpoint5Input.getText().toString().isEmpty()
				&& !checkpoint5Input.getText().toString().equalsIgnoreCase("")
				&& checkpoint5 != null
				&& !checkpoint5.isEmpty()) {

			} else {
				incomplete = true;
			}
			if (!endPointInput.getText().toString().isEmpty()
				&& !endPointInput.getText().toString().equalsIgnoreCase("")
				&& run.getEndPoint() != null
				&& !run.getEndPoint().isEmpty()) {

			} else {
				incomplete = true;
			}
			// The schedule check wins: a start time that is too soon shows only the date/time
			// alert, even if other fields are missing. Connectivity is checked only once the form
			// is complete.
			if (!isScheduleValid()) {
				SimpleAlertDialog timeAlert = SimpleAlertDialog.newInstance(getString(R.string.check_date_time_alert),
					getString(R.string.datetime_alert_header));
				timeAlert.show(getSupportFragmentManager(),"alert_time_error");
				return false;
			}
			else if (!incomplete) {
				if (!networkChecker.isConnected()) {
					PokerRunAlertDialog netAlert = PokerRunAlertDialog.newInstance(getString(R.string.internet_nil), 
					getString(R.string.no_network));
					netAlert.setNeutralButton(getString(R.string.ok),
						new AddPokerRunCancelListener(this));
					netAlert.show(getSupportFragmentManager(),"no_network_alert");
					return false;
				}else{
					return true; 
				}
				
			} else {
				//data incomplete
				PokerRunAlertDialog reqData = PokerRunAlertDialog.newInstance(getString(R.string.alert_add_run_msg), 
						getString(R.string.req_data_missing));
					reqData.setNeutralButton(getString(R.string.ok),
							new AddPokerRunDismissCallback(this));
					reqData.show(getSupportFragmentManager(),"half_saved_alert");
				return false;
			}
	}

	/**
	 * Offline does nothing here, because validateForm has already warned about the network. The
	 * spinner goes up before execute and is taken down again if execute throws; otherwise onResult
	 * takes it down.
	 */
	private void submitRun() {
		// online?
		if (networkChecker.isConnected()) {
			// hand the run to the uploader
			runUploader.setRace(run);
			try {
				showSavingProgress();
				runUploader.execute(this);
			} catch (ServiceException e) {
				 hideProgress();
				 e.printStackTrace();
				 Crashlytics.logException(e);
			}
		}
	}

	/**
	 * Handle result from server
	 */
	@Override
	public void onResult(boolean ok, ServiceResponse results, ServiceCaller caller) {
		// The spinner is hidden on every reply, successful or not. Replies are routed by comparing
		// the caller's identity with the two service fields.
		hideProgress();
		if(ok && results != null){	
			if(caller == runUploader){
				try{
					// The server's "ResultCode" is parsed as an int, and only code 0 leads to
					// onRunCreated. Any exception while reading the upload reply is logged and
					// ends handling.
					if(handleSubmitError(Integer.parseInt(results.getParsedData()
							.get("ResultCode").toString()))){
						onRunCreated();
					}
				}
				catch (Exception e){
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
			else if (caller == runDeleteService) {
				// The delete reply has no try block, so a missing or non-numeric ResultCode is not
				// caught here. showError is true, so code 2 also shows an alert.
				if(handleDeleteResult(Integer.parseInt(results.getParsedData()
						.get("ResultCode").toString()), 
						runDeleteService.getMethodName(), true)){
					onRunDeleted();
				}
			}
		}
	}


	private void showFreeUserFeeAlert(){
		FreeProAlertDialog freeAlert = new FreeProAlertDialog();
		freeAlert.show(getSupportFragmentManager(),"freeUserAttendFeeAlert");
	}

	/**
	 * Opens on the calendar's date, which is today, or the run's start date when that date lies in
	 * the future.
	 */
	private void showDatePicker() {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePicker = new DatePickerDialog(this, this, year, month, day);
		datePicker.show();
	}

	private void showTimePicker() {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Uses the 24-hour clock when the device setting asks for it.
		TimePickerDialog timePicker = new TimePickerDialog(this, this, hour, minute, 
				DateFormat.is24HourFormat(this));
		timePicker.show();
	}

	/**
	 * Writes the form into the run and stores it in the session before launching, because the map
	 * screen works on the session race. onActivityResult reads the result back from that same
	 * session object.
	 */
	private void openMapSelect(int requestcode) {
		// save run progress
		readFormIntoRun();
		runRepository.setRace(run);
		// launch map screen
		Intent intent = new Intent(this, MapLocationSelectActivity.class);
		intent.putExtra(MapLocationSelectActivity.EXTRA_REQUEST, requestcode);
		this.startActivityForResult(intent, requestcode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    //If activity was not canceled
	    if(resultCode != RESULT_CANCELED){
		    // update run with data returned from child
		    if (resultCode == RESULT_OK) {
		    	// The map screen's changes arrive through the session, not the Intent. If a start
		    	// point is set and the end is still empty, the end defaults to the start, so a
		    	// loop run needs only one pick.
		    	run = runRepository.getRace();
		    	if (run.getStartingPoint() != null && !run.getStartingPoint().isEmpty() &&
		    		(run.getEndPoint() == null || run.getEndPoint().isEmpty())) {
		    		// set end to start if not set
		    		run.setEndPoint(run.getStartingPoint());
		    	}
		    	// pull checkpoint changes into checkpoint
		    	loadCheckpointsFromRun();
				// update form
				fillFieldsFromRun();
		    }
		    // Runs for any result other than cancel, so the map field does not grab focus and
		    // relaunch the map.
		    focusHolder.requestFocus();
		    focusHolder.requestFocusFromTouch();
		}
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hour, int min) {
		// check input current
		boolean timeInfeasible = false;
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR);
		int m = now.get(Calendar.MONTH);
		int d = now.get(Calendar.DATE);
		boolean invalidDay = false;
		// invalidDay is true when the calendar's date is today or earlier: an earlier year, an
		// earlier month of this year, or a day up to today in this month. Only then is the time
		// checked against now.
		if(calendar.get(Calendar.YEAR) < y){
			invalidDay = true;
		}
		else if(calendar.get(Calendar.MONTH) < m && 
				calendar.get(Calendar.YEAR) == y){
			invalidDay = true;
		}
		else{
			if(calendar.get(Calendar.DATE) <= d && 
	    			calendar.get(Calendar.YEAR) == y &&
	    			calendar.get(Calendar.MONTH) == m){
	    		invalidDay = true;
	    	}
		}
		if(invalidDay){
			// The picked time must be at least 14 minutes after now. For example, at 10:50 a pick
			// of 10:55 fails because 50 + 14 = 64 > 55, and 09:30 fails because hour 10 > 9.
			if(now.get(Calendar.HOUR_OF_DAY) > hour){
				timeInfeasible = true;
			}
			else if(now.get(Calendar.HOUR_OF_DAY) == hour){
				if(now.get(Calendar.MINUTE) + 14 > min){
					timeInfeasible = true;
				}
			}
		}

		// entered time is in past?
		if (timeInfeasible) {
			PokerRunAlertDialog invalidTime = 
				PokerRunAlertDialog.newInstance(getString(R.string.time_alert_msg), 
					getString(R.string.time_alert_header));
			invalidTime.setNeutralButton(getString(R.string.ok),
					null);
			invalidTime.show(getSupportFragmentManager(),"time_alert");
			// do not update
		} else {
			// set time to run
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// write into run object
			run.setStartTime(calendar.getTime());
			timeInput.setText(dateFormatter.formatTime(run.getStartTime()));
		}
		// Focus returns to the holder whether or not the time was accepted.
		focusHolder.requestFocus();
	}

	@Override
	public void onDateSet(DatePicker view, int y, int m, int d) {
		// check input current
		boolean invalidDate = false;
		Calendar now = Calendar.getInstance();
		int years = now.get(Calendar.YEAR);
		int months = now.get(Calendar.MONTH);
		int days = now.get(Calendar.DATE);
		// Today counts as valid; only earlier days are rejected. For example, on 15 March a pick
		// of 14 March is refused and 15 March is accepted.
		if(y < years){
			invalidDate = true;
		}
		else if(m < months && 
				y == years){
			invalidDate = true;
		}
		else{
			if(d < days && 
	    			y == years &&
	    			m == months){
	    		invalidDate = true;
	    	}
		}

		// entered date is in past?
		if (invalidDate) {
			PokerRunAlertDialog invalidDatePopup =
				PokerRunAlertDialog.newInstance(getString(R.string.date_alert_msg), 
					getString(R.string.date_alert_header));
			invalidDatePopup.setNeutralButton(getString(R.string.ok),
				null);
			invalidDatePopup.show(getSupportFragmentManager(),"date_alert");

			// do not update
		} else {
			// set date to run
			calendar.set(Calendar.YEAR, y);
			calendar.set(Calendar.MONTH, m);
			calendar.set(Calendar.DAY_OF_MONTH, d);
			// write into run object
			run.setStartTime(calendar.getTime());
			dateInput.setText(dateFormatter.formatDate(run.getStartTime()));
		}
		focusHolder.requestFocus();
	}

	/**
	 * Runs only after the server returned code 0. It sets the local status column to 0, keeps the
	 * run in the session, and offers to share it; Cancel on that offer goes to the cancel
	 * listener.
	 */
	private void onRunCreated() {
		// update local database
		runDao.updateRaceStatusRun(run.getId(),0);
		// keep the saved run in the session
		runRepository.setRace(run);
		// notify user
		Toast.makeText(this, 
				getString(R.string.added),
				Toast.LENGTH_LONG).show();
		// offer to share the run
		PokerRunAlertDialog publishAlert = PokerRunAlertDialog.
				newInstance(getString(R.string.race_pub_share), 
				getString(R.string.race_pub_header));
		publishAlert.setPositiveButton(getString(R.string.share),
				new AddPokerRunShareListener(this));
		publishAlert.setNegativeButton(getString(R.string.cancel),
				new AddPokerRunCancelListener(this));
		publishAlert.show(getSupportFragmentManager(),"run_created_alert");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Returning false means no options menu is shown for this screen.
	    return false;
	}
	
	/**
	 * Each handled item opens its screen and returns true; anything else is passed to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean answer = false;
		int id = item.getItemId();
		if (id == R.id.action_main_settings) {
			answer = true;
			Intent setting = new Intent(this, SettingActivity.class);
			startActivity(setting);
		} else if (id == R.id.action_main_about) {
			answer = true;
			Intent about = new Intent(this, AboutActivity.class);
			startActivity(about);
		} else if (id == R.id.action_main_getpro) {
			answer = true;
			Intent getpro = new Intent(this, GetProActivity.class);
			startActivity(getpro);
		} else {
			answer = super.onOptionsItemSelected(item);
		}
		return answer;
	}

	/**
	 * Whether the run's start time, if set, lies more than 14 minutes ahead.
	 */
	private boolean isScheduleValid() {
		// A missing start time counts as valid here; validateForm catches that case through its
		// date field check.
		boolean valid = true;
		//has time been set?
		if (run.getStartTime() != null) {
			// must be in the future
			if (run.getStartTime().compareTo(new Date()) > 0) {
				// and more than 14 minutes from now
				long timeDiff = run.getStartTime().getTime() - new Date().getTime();
				// toMinutes truncates toward zero. For example, a start 14 minutes 59 seconds
				// ahead gives 14 and is invalid, while one 15 minutes ahead gives 15 and is valid.
				long minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
				valid = minutes > 14;
			}
			else{
				valid = false;	
			}
		}
		return valid;
	}

	/**
	 * Returns true only for code 0. Code 2 is only logged, 4 shows a toast, and 401 is logged and
	 * shows an alert; any other non-zero code fails without a message.
	 */
	private boolean handleSubmitError(int error) {
        boolean success = true;
        if(error != 0){
            if(error == 2){
                Crashlytics.log( Log.ERROR, logTag, runUploader.getMethodName() + " ->" +  getString(R.string.error_2));
            }
            else if(error == 4) {
                Toast.makeText(this,
                        getString(R.string.error__add_4),
                        Toast.LENGTH_LONG).show();
            }
            else if(error == 401){
                Crashlytics.log( Log.ERROR, logTag, runUploader.getMethodName() + " ->" + getString(R.string.error_401));
                showErrorAlert(getString(R.string.servererro_alert));
            }
            success = false;
        }
        return success;
    }
	
	/**
	 * http error handler
	 * @param error
	 */
	private boolean handleDeleteResult(int error, String caller, boolean showError){
		// Same code scheme as uploads. showError only decides whether code 2 also shows an alert.
		boolean rtVal = true;
		if (error != 0) {
			if (error == 2) {
				showServerError(caller, showError);
			} else if (error == 4) {
				Toast.makeText(getApplication(), getString(R.string.error_4), Toast.LENGTH_LONG)
						.show();
			} else if (error == 401) {
				Crashlytics.log(Log.ERROR, logTag, caller + " ->" +  getString(R.string.error_401));
			}
			rtVal = false;
		}
		return rtVal;
	}
	
	/**
	 * Assign checkpoints in run object to local checkpoint objects.
	 * If not complete list, create an empty object for missing checkpoints.
	 */
	private void loadCheckpointsFromRun() {
		// For example, with two stored checkpoints, checkpoint1 and checkpoint2 come from the list
		// and checkpoints 3 to 5 become new empty objects, so the five fields are never null after
		// this.
		checkpoint1 = run.getRacePoints().size() > 0? run.getRacePoints().get(0):new Checkpoint();
		checkpoint2 = run.getRacePoints().size() > 1? run.getRacePoints().get(1):new Checkpoint();
		checkpoint3 = run.getRacePoints().size() > 2? run.getRacePoints().get(2):new Checkpoint();
		checkpoint4 = run.getRacePoints().size() > 3? run.getRacePoints().get(3):new Checkpoint();
		checkpoint5 = run.getRacePoints().size() > 4? run.getRacePoints().get(4):new Checkpoint();
		// pickers start at the run's time if it is in the future
		if (run.getStartTime() != null && run.getStartTime().compareTo(new Date()) > 0) {
			calendar.setTime(run.getStartTime());
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int elementID = v.getId();
		// Only gaining focus acts. Location fields open the map only when online; offline,
		// focusing them does nothing.
		if (hasFocus == true) {
			if (elementID == R.id.editText_new_run_date) {
				showDatePicker();
			} else if (elementID == R.id.editText_new_run_time) {
				showTimePicker();
			} else if (elementID == R.id.editText_new_run_startPoint) {
				if(networkChecker.isConnected()){
					openMapSelect(requestStartPoint);
				}
			} else if (elementID == R.id.editText_new_run_cp1) {
				if(networkChecker.isConnected()){
					openMapSelect(requestCheckpoint1);
				}
			} else if (elementID == R.id.editText_new_run_cp2) {
				if(networkChecker.isConnected()){
					openMapSelect(requestCheckpoint2);
				}
			} else if (elementID == R.id.editText_new_run_cp3) {
				if(networkChecker.isConnected()){
					openMapSelect(requestCheckpoint3);
				}
			} else if (elementID == R.id.editText_new_run_cp4) {
				if(networkChecker.isConnected()){
					openMapSelect(requestCheckpoint4);
				}
			} else if (elementID == R.id.editText_new_run_cp5) {
				if(networkChecker.isConnected()){
					openMapSelect(requestCheckpoint5);
				}
			} else if (elementID == R.id.editText_new_run_end_point) {
				if(networkChecker.isConnected()){
					openMapSelect(requestEndPoint);
				}
			}
			else if (elementID == R.id.editText_new_run_attend_fee) {
				if (feeLocked) {
					showFreeUserFeeAlert();
				}
			}
		}
	}
	
	/**
	 * Reuses one dialog and dismisses it before showing it again, so repeated saves never stack
	 * spinners. setMax has no visible effect in spinner style.
	 */
	private void showSavingProgress(){
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.dismiss();
		progressDialog.setMessage(getString(R.string.saving));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.show();
	}
	
	/**
	 * Clearing the reference makes the next save build a new dialog.
	 */
	private void hideProgress(){
		if(progressDialog != null) {
			 progressDialog.dismiss();
		    progressDialog = null;
		}
	}
	
	@Override
	protected void onDestroy(){
		// Dismisses any spinner still showing so it is not left attached to a destroyed window.
		if(progressDialog != null) {
		    progressDialog.dismiss();
		    progressDialog = null;
		}
		super.onDestroy();
	}
	
	void showErrorAlert(String msg){
		SimpleAlertDialog.newInstance(msg, null)
        	.show(getSupportFragmentManager(),"alert_message");
	}
	
	/**
	 * Always logs code 2 with the caller's method name; the alert appears only when showError is
	 * true.
	 */
	void showServerError(String caller, boolean showError){
		Crashlytics.log(Log.ERROR, logTag, caller + " ->" + getString(R.string.error_2));
		if(showError){
			SimpleAlertDialog.newInstance(getString(R.string.servererro_alert), null)
	        	.show(getSupportFragmentManager(),"error_alert");		
		}
	}
	
	@Override
	protected void onStop(){
		// Pairs with reportActivityStart in trackScreen.
		super.onStop();
		//stop analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Sends one screen view per creation. The new uncaught-exception reporter wraps whatever
	 * default handler is current, so each creation adds another layer around the previous one.
	 */
	private void trackScreen(){
		// analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// Get tracker.
        Tracker tracker = ((AnalyticsConfig) this.
        		getApplication()).getTracker(TrackerId.APP_TRACKER);
        // Set screen name.
        tracker.setScreenName("Add Poker Run");
        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
        // uncaught exceptions go to analytics
        Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
             tracker,Thread.getDefaultUncaughtExceptionHandler(),this);
        Thread.setDefaultUncaughtExceptionHandler(myHandler);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so the Calligraphy library can apply its custom fonts to this
		// screen's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * The icons next to the date and time fields open the same pickers as focusing the fields.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_date_new_run) {
			showDatePicker();
		} else if (v.getId() == R.id.img_time_new_run) {
			showTimePicker();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Reached only by touches that no view consumed. It hides the soft keyboard for the
		// focused window and reports the touch as consumed only when there was a focused view with
		// a window token.
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);

		// Check if no view has focus:
		View v = getCurrentFocus();
		if (v != null) {
			IBinder binder = getCurrentFocus().getWindowToken();
			if (binder != null) {
				imm.hideSoftInputFromWindow(binder, 0);
				return true;
			}
		}
		return false;
	}
}
