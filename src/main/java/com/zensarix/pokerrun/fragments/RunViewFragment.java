/*
 * Runs the race screen for one poker run participant. It reloads the race from the local database
 * and uses the stored flags and the start time to pick one of three paths: poll the server, listen
 * for GPS fixes, or show the finished summary. Each fix is matched against checkpoints within 25
 * meters, and a match at the start, a card point or the finish sends the matching server request.
 * All seven injected services report back to onResult, which finds the caller by identity, writes
 * the outcome to the database, session and fields, then chains the next request or redraws.
 * onCreate must run before onResume, because updateState reads the helper, session and adapter
 * that onCreate builds.
 */
package com.zensarix.pokerrun.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zensarix.pokerrun.activities.DirectionsGMapActivity;
import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.adapter.RunLocationAdapter;
import com.zensarix.pokerrun.api.FinishRaceRequest;
import com.zensarix.pokerrun.api.GetCardRequest;
import com.zensarix.pokerrun.api.GetRaceResultsRequest;
import com.zensarix.pokerrun.api.IsRaceFinished;
import com.zensarix.pokerrun.api.IsRaceStarted;
import com.zensarix.pokerrun.api.RaceCompleted;
import com.zensarix.pokerrun.api.RaceStarted;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.RaceResult;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.DateFormatter;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.google.android.gms.maps.model.LatLng;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The Class RunViewFragment.
 */
public class RunViewFragment extends    Fragment 
                             implements LocationListener,
                                        AdapterView.OnItemClickListener,
                                        ServiceCallback {

	/** The raceHelper. */
	private static RaceDatabaseHelper raceHelper;    
	/** The current location. */
	private LatLng currentLocation;
	/** The current run. */
	private Race currentRun;
	/** The location adapter. */
	private RunLocationAdapter locationAdapter;
	/** The race finished. */
	private boolean raceFinished = false;
	/** The user owns the race. */
	private boolean userIsOwner = false;
	/** The request pending. */
	private boolean requestPending = false;
	/** Set once the race completion request has been sent. */
	private boolean completionRequested = false;
	/** The race started. */
	private boolean raceStarted = false;
	/** The session. */
	private SessionState session;
	/** Date Formatter */
	private DateFormatter dateFormatter;	
	/** The results service. */
	@Inject GetRaceResultsRequest   resultsService;
	/** The race started service. */
	@Inject IsRaceStarted           raceStartedService;
	/** The race finished service. */
	@Inject IsRaceFinished          raceFinishedService;
	/** The card service. */
	@Inject GetCardRequest          cardService;
	/** The finish service. */
	@Inject FinishRaceRequest       finishService;
	/** The start service. */
	@Inject RaceStarted             startService;
	/** The completion service. */
	@Inject RaceCompleted           completionService;
	/** The network connectivity. */
	private NetworkChecker connectivity;
	/** The location manager. */
	private LocationManager locationManager;
	/** View elements */
	private TextView statusText, 
	                 resultText, 
	                 rankText;
	/**
	 * The five card slots; updateCardImages fills the slot whose number equals the visited
	 * checkpoint's order, 1 to 5.
	 */
	private ImageView cardImage1,
	                  cardImage2,
	                  cardImage3,
	                  cardImage4,
	                  cardImage5;
	private ListView locationsList;
	private ProgressBar progressBar;
	private RelativeLayout finishedRaceLayout;
	private LinearLayout rankLayout;
	/** Listener */
	private Updatable listener;
	/**
	 * Keeps the race-complete alert in handlePointReached to one showing per fragment instance;
	 * nothing in this class resets it.
	 */
	boolean      alertShown      = false;
	/**
	 * Set true by updateCardImages once any card image loads, or by checkTimeout after ten
	 * minutes; handlePointReached needs it before showing the alert.
	 */
	boolean      allCardsDrawn   = false;
    /**
     * Epoch milliseconds used by checkTimeout; the value 0 switches the timeout check off.
     */
    long         pendingSince    = 0;
    
    /** Tag used for logs. */
    private static final String TAG = "RunViewFragment";    
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// The services come from the injector at runtime and replace whatever the @Inject fields
    	// held, so each one is the same object that onResult later compares caller against.
    	resultsService             = ServiceInjector.getInjector().getInstance(GetRaceResultsRequest.class);
    	raceFinishedService        = ServiceInjector.getInjector().getInstance(IsRaceFinished.class);
    	raceStartedService         = ServiceInjector.getInjector().getInstance(IsRaceStarted.class);
    	cardService                = ServiceInjector.getInjector().getInstance(GetCardRequest.class);      
    	finishService              = ServiceInjector.getInjector().getInstance(FinishRaceRequest.class);
    	startService               = ServiceInjector.getInjector().getInstance(RaceStarted.class);
    	completionService          = ServiceInjector.getInjector().getInstance(RaceCompleted.class);	
    	session                    = ServiceInjector.getInjector().getInstance(SessionState.class);	
    	
    	// raceHelper is static, so each new fragment instance replaces the helper shared by every
    	// instance with one bound to its own activity.
    	raceHelper                 = new RaceDatabaseHelper(getActivity());           	
    	locationManager            = (LocationManager) 
    			                     getActivity().getApplicationContext()
    			                                  .getSystemService(Context.LOCATION_SERVICE);
    	connectivity               = new NetworkChecker(getActivity().getApplicationContext());
        // The adapter starts at coordinates 0,0; onLocationChanged swaps in a fresh LatLng on each
        // fix and passes it on through updateAdapterLocation.
        currentLocation            = new LatLng(0.0d, 0.0d);    	
        currentRun                 = session.getRace();
        // The session copy supplies only the id; the race is then reread from the database so
        // flags and checkpoints match what is stored, and the session gets the fresh object.
        currentRun                 = raceHelper.getRaceById(currentRun.getId());
        session.setRace(currentRun);
        dateFormatter              = new DateFormatter(getActivity().getApplicationContext());
        // The adapter is built once per fragment with the race id and is only reloaded afterwards
        // by refreshList.
        locationAdapter            = new RunLocationAdapter(
                                              getActivity(), currentRun.getId(), currentLocation);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // An activity that does not implement Updatable is accepted without error and leaves
        // listener null.
        if(activity instanceof Updatable) {
        	try {
        		listener = (Updatable) activity;
        	}
        	catch (ClassCastException e) {
        		throw new ClassCastException(activity.toString()
                        + " must implement RaceMonitorListener");        		
        	}
        }
    }
    
    /**
     * Inflates the race layout, binds the views that the state methods later write to, and hooks
     * the checkpoint list to the adapter and to this fragment's click handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
    	
    	View runStatsLayout        = inflater.inflate(R.layout.fragment_run_view_race,
    			                             container, false);
    	progressBar                = (ProgressBar) runStatsLayout.findViewById(
                                     R.id.progressBar_run_view_stat_page);
    	statusText                 = (TextView) runStatsLayout.findViewById(
                                     R.id.textView_run_view_stat_page_status);
    	resultText                 = (TextView) runStatsLayout.findViewById(
                                     R.id.textV_runView_result);
    	rankText                   = (TextView) runStatsLayout.findViewById(
    	                             R.id.textView_run_view_stat_page_rank);
    	finishedRaceLayout         =(RelativeLayout) runStatsLayout
    	                            .findViewById(R.id.layout_run_view_for_finished_race);
    	locationsList              = (ListView) runStatsLayout
                                     .findViewById(R.id.listV_frag_run_view_locations);
    	rankLayout                 = (LinearLayout) runStatsLayout
    	                             .findViewById(R.id.layout_runview_result_rank);
    	
    	cardImage1                 = (ImageView) runStatsLayout.findViewById(R.id.imgv_card1);    	
    	cardImage2                 = (ImageView) runStatsLayout.findViewById(R.id.imgv_card2);
    	cardImage3                 = (ImageView) runStatsLayout.findViewById(R.id.imgv_card3);
    	cardImage4                 = (ImageView) runStatsLayout.findViewById(R.id.imgv_card4);    	
    	cardImage5                 = (ImageView) runStatsLayout.findViewById(R.id.imgv_card5);
    	 
        // The progress bar stays visible until showResults, showFinishState or
        // startLocationUpdates hides it.
        progressBar.setVisibility(View.VISIBLE); 
        locationsList.setAdapter(locationAdapter);
        locationsList.setOnItemClickListener(this);
        return runStatsLayout;
    }    
    
    /**
     * Rereads the race, the started and finished flags and the ownership on every resume, so
     * anything written while the fragment was paused is seen before updateState picks a path.
     */
    @Override
    public void onResume() {
    	currentRun    = session.getRace();
    	currentRun    = raceHelper.getRaceById(currentRun.getId());
        session.setRace(currentRun);
    	raceFinished  = currentRun.isFinished();
    	raceStarted   = currentRun.isStarted();
    	// Ownership is decided by the database from the race id and the current user's phone id;
    	// isRaceDue and requestFinishRace depend on it.
    	userIsOwner   = raceHelper.isRaceOwner(currentRun.getId(), 
    			                               session.getUser().getPhoneId());
    	updateState();
        super.onResume();
    }

    /**
     * Picks the screen's path on each resume. An optional finish action from the intent comes
     * first. Then, unless the helper reports a race loaded on re-registration, the stored finished
     * flag and the start time decide between the summary, a server poll and location updates.
     */
    private void updateState(){
        
      // -1 means the intent asked for no finish action; only 1001 does anything below.
      int finishAction = -1;     
      Intent intent    = getActivity().getIntent();
      
      if(intent != null) {
          
          try {
              
          // Any exception while reading the extras is logged and leaves finishAction at -1, so a
          // bad extra only skips the finish request.
          if(intent.hasExtra(RunStatisticsActivity.FINISH_ACTION)) {
              
              finishAction = intent.getExtras()
                                   .getInt(RunStatisticsActivity.FINISH_ACTION, 
                                                     -1);
          }     
          }
          catch (Exception ex) {
              ex.printStackTrace();              
              Crashlytics.logException(ex);
          }
      }

      
      // requestFinishRace sends only for the owner. When it does, requestPending is set, so any
      // request chosen further down in this same pass is skipped, and the finish result then
      // chains requestRaceFinished from onResult.
      if(finishAction == 1001) { 
          
          requestFinishRace();
      }    	
    	
      // When the helper reports a race loaded on re-registration, the local flags are set aside
      // and the server is asked whether the race has started.
      if(!raceHelper.anyRaceLoadedOnRereg()){  
	    	if (raceFinished) {
	    		
	    		notifyRaceStarted();
	    		
	    		// A race in which no checkpoint has a zero status counts as missed.
	    		if(!raceHelper.hasZeroStatusCheckpoints(currentRun.getId())) {
	    			
	    			showFinishState(getString(R.string.missedtherace));     		 		
	    		}
	    		else if(raceHelper.getRaceRank(currentRun.getId()) != null && 
	    			raceHelper.getRaceRank(currentRun.getId()).equalsIgnoreCase("")) {

	    			showFinishState(getString(R.string.completed));
	    		}
	    		else {
	    			// Otherwise the summary is shown with no message while the results are
	    			// fetched; onResult then redraws through showResults.
	    			showFinishState(null);
	    			requestRaceResults();
	    		}	    			
	    	} 
	    	else if(isRaceDue()) {
	    		
	    		notifyRaceStarted();
	    		
	    		if(raceStarted) {
	    			requestRaceFinished();
	    		}
	    		else {
	    			
	    			requestRaceStarted();	    			
	    		}
	    	}
	    	else{
	    		// Before the start time the list and status are shown and GPS is switched on, so
	    		// the first fix after the start time can trigger requestRaceStarted.
	    		startLocationUpdates();	    		
	    	}
      } 
      else {
    	  requestRaceStarted();
      }
    }
    
    
    /**
     * Is race due ?
     *
     * @return the boolean
     */
    public boolean isRaceDue(){        
        
        boolean raceDue = false;
        
        if(raceHelper.isRaceOwner(currentRun.getId(), 
        		session.getUser().getPhoneId())) {
        	
        	raceDue = raceHelper.isRaceRunStopped(currentRun.getId()) 
        			      && startTimeReached();
        }
        else {
        	
        	raceDue = startTimeReached();
        }
        
        return raceDue;    
    }
      
    /**
     * Start time reached.
     *
     * @return true, if successful
     */
    private boolean startTimeReached() {
    	
        // compareTo returns 0 or less when the start time is now or already past, so the start
        // minute itself counts as reached.
        return currentRun.getStartTime().compareTo(new Date()) <= 0;
    }
   
    /**
     * Refresh race view.
     */
    private void refreshRaceView() {

		if(raceStarted) {
		
			if (raceFinished) {		
				
				requestRaceResults();
			} 
			else {
				
		        if(raceHelper.areAllCheckpointsDone(currentRun.getId())) {
		        	
		            showFinishState(getString(R.string.atfinish));
		        }
				else {
				
					startLocationUpdates();					
				}
			}			
		}
		else {
			
			startLocationUpdates();			
		}    	
    }
    
    /**
     * Show results.
     *
     * @param results the results
     */
    private void showResults(final ArrayList<RaceResult> results) {
    	
		if(raceStarted) {
			
			notifyRaceStarted();
			
			if (raceFinished) {		
		    	
		    	// Only a non-null empty list means nobody finished; a null list goes on to the
		    	// checkpoint and rank checks.
		    	if(results != null && results.size() < 1) {
		    		
		    		showFinishState(getString(R.string.noonefinished));
		    	}
		    	else if(!raceHelper.hasZeroStatusCheckpoints(currentRun.getId())) {
		    		
		    		showFinishState(getActivity().getString(R.string.missedtherace));		    		
		    	}		    	
		    	else if(raceHelper.getRaceRank(currentRun.getId()) == null &&
		    			raceHelper.getRaceScore(currentRun.getId()) == null){
		    		
		    		showFinishState(getString(R.string.completed));		    		
		    	}
		    	else {
		    		
		    		showFinishState(null);		    		
		    	}
			} 
			else {
				
		        if(!raceHelper.areAllCheckpointsDone(currentRun.getId())) {
		        	
		            showFinishState(getString(R.string.atfinish));        	
		        }
				else {				
					
					refreshRaceView();				
				}
			}
		}
		else {
			
		    refreshRaceView();			
		}	

		// Runs after every branch, including the refreshRaceView fallbacks, so the bar is hidden
		// once results have been handled.
		progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Show finish state.
     *
     * @param message the message
     */
    private void showFinishState(final String message) {
    	
		setFinishedView(true);	
		updateStatusText();
		updateResultText(message);
		updateCardImages();
		updateRankView();
		updateCardImages();
	    progressBar.setVisibility(View.INVISIBLE);		
    }
    
    /**
     * Start location updates.
     */
    private void startLocationUpdates() {
    	
    	// The bar is hidden as soon as tracking starts; no server call is waited for on this path.
    	progressBar.setVisibility(View.INVISIBLE);
    	setFinishedView(false);
	    updateStatusText();
	    
	    Criteria criteria = new Criteria();
	    // getBestProvider with enabledOnly true returns only a provider that is switched on and
	    // meets fine accuracy, or null if none does.
	    criteria.setAccuracy(Criteria.ACCURACY_FINE);
	    final String locationProvider = locationManager.getBestProvider(criteria, true);
	    
	    // The provider, minimum time interval between location updates in milliseconds,
	    // minimum distance between location updates in meters, and a LocationListener.
	    // With location services off no provider is enabled, and none is asked.
	    if (locationProvider != null)
	        locationManager.requestLocationUpdates(
	    						locationProvider,
	    						1L,
	    						0.0F,
	    						this);	    
	    // The list is reloaded and the card images are redrawn even when no provider was found, so
	    // the list and cards still show.
	    refreshList();     				
		updateCardImages();	    
    }    
    
    /**
     * Match checkpoint.
     *
     * @param location the location
     * @return the int
     */
    private int matchCheckpoint(Location location) {

        double distance;
        
	    // While the next pending number is 0, only the start point is tested, so card points and
	    // the finish cannot match before the start is recorded.
	    if(raceHelper.getNextPendingCheckpointNumber(currentRun.getId()) == 0){
	        
            distance = distanceMeters(location.getLatitude(), 
                               location.getLongitude(), 
                               raceHelper.getStartCheckpoint(currentRun.getId()));
	        
            // A checkpoint counts as reached within 25 meters
            if(distance <= 25.0) {
                
                return 0;
            }    
	        
	    }else{
	        
	        // With 1 to 5 pending, any uncompleted card point in range matches, not only the next
	        // one. The first in the helper's list order wins, so standing 10 meters from point 3
	        // while point 2 is pending returns 3.
	        if(raceHelper.getNextPendingCheckpointNumber(currentRun.getId()) >= 1 && 
	    		 raceHelper.getNextPendingCheckpointNumber(currentRun.getId()) <= 5){
	        
	        Checkpoint matchedPoint  = null; 
	        
    		for (Checkpoint point : raceHelper.getUncompletedCheckpoints(currentRun.getId())) {
                
    			distance = distanceMeters(location.getLatitude(), 
                       location.getLongitude(), point);            
                
                if(distance <= 25.0) {
    
                	matchedPoint  = point;    		
                	break;
                } 
            }	        
    		
    		if(matchedPoint != null) {
    			
    			return matchedPoint.getOrder();
    		}		
	        }
	        
            // No card checkpoint in range, so check the finish point
            distance = distanceMeters(location.getLatitude(), 
                               location.getLongitude(), 
                               raceHelper.getFinishCheckpoint(currentRun.getId()));
            
            if( distance <= 25.0) {
                
                return 6;
            }                
	    }	
	    
	    return -1;
	}
	
	/**
	 * Calculate distance in meters.
	 *
	 * @param lat1 the lat1
	 * @param lng1 the lng1
	 * @param point the point
	 * @return the double
	 */
	private double distanceMeters(
			           double lat1, 			           
			           double lng1, 			           
			           Checkpoint point
	) {   
	    // The mean Earth radius in kilometers, which is why the result is multiplied by 1000 at
	    // the end.
	    final double earthRadius = 6371;       
	    double dLat = Math.toRadians(lat1 - point.getLatitude());
	    double dLon = Math.toRadians(lng1 - point.getLongitude());

	    double lat2Rad = Math.toRadians(point.getLatitude());
	    double lat1Rad = Math.toRadians(lat1);

	    double a = Math.sin(dLat/2) * Math.sin(dLat/2) 
	               + 
	               Math.sin(dLon/2) * 
	               Math.sin(dLon/2) 
	               *
	               Math.cos(lat2Rad) * 
	               Math.cos(lat1Rad);
	    
	    // c is the central angle in radians; atan2 of the two square roots keeps the result stable
	    // for very short distances.
	    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	    
	    return earthRadius * c * 1000;
	}
	
	/**
	 * Handle point reached.
	 *
	 * @param point the point
	 */
	private void handlePointReached(final int point) {
		
		switch (point) {
		
			case 0 :				
					
					requestStartRace();
				
				break;
				
			case 1 :				
					
					requestCard(1);				
				
				break;
				
			case 2 :				
					
					requestCard(2);
				
				break;
				
			case 3 :									
				
					requestCard(3);
				
				break;
				
			case 4 :
				
					requestCard(4);
				
				break;
				
			case 5 :
				
					requestCard(5);
				
				break;
				
			case 6 :				
				
				// Codes 1 to 5 here mean card points remain, so reaching the finish does not
				// complete the race by itself. An alert is offered instead, and only once the
				// cards-drawn flag is set.
				if (raceHelper
						.getNextPendingCheckpointNumber(currentRun.getId()) > 0 
						&&
						raceHelper
						.getNextPendingCheckpointNumber(currentRun.getId()) < 6) {								
					
					checkTimeout();
					
					// The dialog's buttons hand this fragment to RunResetCallback and
					// RunRestartCallback; what each does is decided in those classes.
					if(allCardsDrawn && !alertShown) {  
						
						alertShown               = true;
						
						String message           = getString(R.string.racecomplete_alert);
					    PokerRunAlertDialog alertBox = PokerRunAlertDialog.newInstance(message,
					    		               getString(R.string.alert_confirm)); 
						alertBox.setPositiveButton(getString(R.string.ok), 
								               new RunResetCallback(this) );
						alertBox.setNegativeButton(getString(R.string.cancel),  
								               new RunRestartCallback(this) );
						alertBox.show(getActivity().getSupportFragmentManager(), 
	               		                                 "callServiceAsPerLocation");
					}
				} 
				else { 
					
					// Reached when the next pending number is outside 1 to 5; requestCompletion
					// sends at most once per fragment and never for a race already marked
					// completed.
					requestCompletion();
				}		
				
				break;
		}
	}
	
	/**
	 * Update status text.
	 */
	private void updateStatusText() {
		
		if(raceFinished) {
			
			statusText.setText(getString(R.string.race_ended));
		}
		else if(raceHelper.isFinishCheckpointReached(currentRun.getId())) {
			
			statusText.setText( getString(R.string.race_finished));			
		}
		else {
		
			if(raceStarted){
				
				if(!raceHelper.areAllCheckpointsDone(currentRun.getId())) {
					
				    int nextChkPoint = raceHelper.getNextPendingCheckpointNumber(currentRun.getId());
				    
					switch (nextChkPoint) {
					
						case 0:
							
							statusText.setText(getString(R.string.started));
							break;							
										
						case 6:
							
							statusText.setText(getString(R.string.nex_finish));
							break;
										
						default: 
						    
						    // Lists every uncompleted card point's order in brackets, each
						    // followed by a space. With 2, 4 and 5 open, the status reads the
						    // nextpoint label, two spaces, then "[2 4 5 ]".
						    StringBuilder buffer= new StringBuilder();
						    buffer.append("["); 
					        for(Checkpoint point : 
					        	raceHelper.getUncompletedCheckpoints(currentRun.getId())) {
					            
					            buffer.append(point.getOrder()).append(" ");
					        }
					        
					        buffer.append("]");
					        
							statusText.setText(MessageFormat.format(
											"{0}  {1}", getString(R.string.nextpoint), buffer ));
					}
				}
				else {
					
					statusText.setText(getString(R.string.waitingforresult));
				}
			}
			else {
				
				// The start time is formatted by DateFormatter, whose output depends on its own
				// configuration.
				String message = String.format("%s %s", 
						         getString(R.string.starting), 
						         dateFormatter.format(currentRun.getStartTime()));
				statusText.setText(message);
			}				
		}
	}

	/**
	 * @see LocationListener#onLocationChanged(Location loc)
	 */
	@Override
	public void onLocationChanged(Location loc) {
		
    	currentLocation = new LatLng(loc.getLatitude(), loc.getLongitude());   
    	updateAdapterLocation();
    	
    	if(!raceFinished){
    	
	    	if(raceStarted){
	    		
	    	    int matchedCheckpoint = matchCheckpoint(loc);
	    		
	    	    if(matchedCheckpoint != -1) {
	    	        
	    	        handlePointReached(matchedCheckpoint);
	    	    }
	    	}else if(isRaceDue()) {
	            
	            requestRaceStarted();
	        }
    	}
    	
    	// After the completion response marks the race completed, the next fix removes this
    	// listener, so tracking ends one fix after completion.
    	if(raceHelper.isRaceCompleted(currentRun.getId()) 
    			   && locationManager != null) {

    		locationManager.removeUpdates(this);
    	}    	
	}

	/**
	 * @see LocationListener#onStatusChanged(String provider, int status, Bundle extras)
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d(TAG, " onStatusChanged provider  " + provider);
		Log.d(TAG, "onStatusChanged status  " + status);		
	}

	/**
	 * @see LocationListener#onProviderEnabled(String provider)
	 */
	@Override
	public void onProviderEnabled(String provider) {
		Log.d(TAG, "onProviderEnabled provider  " + provider);
	}

	/**
	 * @see LocationListener#onProviderDisabled(String provider)
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
		Log.d(TAG, "onProviderDisabled provider  " + provider);		
	}

	/**
	 * @see ServiceCallback#onResult(boolean isSuccess, 
	 *                               ServiceResponse result, 
	 *                               ServiceCaller caller)
	 */
	@Override
	public void onResult(boolean isSuccess       , 
			             ServiceResponse result  , 
			             ServiceCaller caller         ) 
	{
		// Cleared before any handling so that handlers which chain a follow-up request, such as
		// started leading to finished, can pass the pending check.
		requestPending = false;
		
		// A failed or empty response does nothing beyond clearing the pending flag; nothing is
		// retried here.
		if (isSuccess && result!= null){
			
			try {
				
			// Callers are matched by identity against the injected fields, which works because
			// onCreate set each field to the instance that was executed.
			if (caller == resultsService) {
			    
				final String value = result.getParsedData().get("ResultCode").toString();
				
				if(value != null) {
				    
				    final int resultCode = Integer.parseInt(value);
				    
				    if(checkResultCode(resultCode, 
				    		        "GetRaceResults")) {
				        
				        // Code 98 passes checkResultCode and also resets the finished flag to
				        // false in the database, the field and the session before the results are
				        // read.
				        if(resultCode == 98) { 
				            
				        	raceFinished = false;
				        	raceHelper.markRaceFinished(currentRun.getId(), raceFinished);
				        	currentRun.setFinished(raceFinished);
				        	session.setRace(currentRun);
				        } 			
				        
				        ArrayList<RaceResult> results = (ArrayList<RaceResult>) 
				    	                        result.getParsedData().get("result"); 
				    	                                                       
				    	
				    	if(results != null) {
				    	    
	    				    // Finds the entry whose nick matches the current user, ignoring case,
	    				    // and stores its rank and score through the IfPresent setters; other
	    				    // entries are only passed on to showResults.
	    				    for(RaceResult aResult : results) {   
	    						     
	    						  if(aResult != null && 
	    								 aResult.getNick().equalsIgnoreCase(session.getUser().getNick())){
	    						  
	    							  raceHelper.setRaceRankIfPresent(
	    							   	     	   currentRun.getId() , aResult.getRank() );
	    							  raceHelper.setRaceScoreIfPresent(
	    					         	     	          currentRun.getId() , aResult.getScore() );
	    						  }				    	    
	    				    }
                        }
				    	
			    		showResults(results);	
			    	}
			    }
				
			}         
			else if (caller == raceFinishedService) {				
				    
			    final int resultCode = Integer.parseInt(
			            result.getParsedData().get("ResultCode").toString());
			        
				if(checkResultCode(resultCode, 
			    		           "IsRaceFinished")) {				
				    
				    // Only 0 and 1 change the flag; code 98 also passes the check and writes the
				    // current flag back unchanged before the view refreshes.
				    if(Integer.parseInt(result.getParsedData()
                               .get("ResultCode").toString()) == 0 ) {
				        
				        raceFinished = false; 				        
				    }
				    else if(Integer.parseInt(result.getParsedData()
				                    .get("ResultCode").toString()) == 1 ) {
				        
				        raceFinished = true; 
					}	
				
					raceHelper.markRaceFinished(currentRun.getId(), raceFinished);
					currentRun.setFinished(raceFinished);
					session.setRace(currentRun);
					refreshRaceView();
				}
			}	
			else if (caller == raceStartedService) {				
			    
			    final int resultCode = Integer.parseInt(
			            result.getParsedData().get("ResultCode").toString());
			        
				if(checkResultCode(resultCode, 
			    		           "IsRaceStarted")) {				
				    
				    if(Integer.parseInt(result.getParsedData()
                               .get("ResultCode").toString()) == 0 ) {
				        
				        raceStarted = false; 				        
				    }
				    else if(Integer.parseInt(result.getParsedData()
				                .get("ResultCode").toString()) == 1 ) {
				        
				        raceStarted = true;
				        // notifyRaceStarted tells the activity only when this user owns the race.
				        notifyRaceStarted();
					}	
				
					raceHelper.updateRaceStartStatus(currentRun.getId(), raceStarted);
					currentRun.setStarted(raceStarted);
					session.setRace(currentRun);
					// A confirmed start state is always followed by the finished query, which can
					// go out because the pending flag was cleared above.
					requestRaceFinished();
				}
			}			
			else if (caller == cardService) {
			    
			    // handleCardResult shows any error, and for code 1 or 99 does its own follow-up
			    // work. Only code 0 returns true and lets the card below be stored.
			    boolean isRequestSuccess 
			                  = handleCardResult(
			                     Integer.parseInt(result.getParsedData()
			                              .get("ResultCode").toString()));
			    
			    if(isRequestSuccess) {			                         
					
					// The point number comes from the service, set in requestCard. The single
					// pending flag keeps it from changing before this response arrives.
					currentRun.setCheckpointVisited(cardService.getPointNumber(), true);
					raceHelper.updateCheckpointCards(currentRun.getId(), 
							                          cardService.getPointNumber(),
							                          (String) result.getParsedData().get("Card"),
							                          true);
					session.setRace(currentRun);
					refreshRaceView();
				}
			}				    
			else if (caller == finishService) {
			
			    final int resultCode = Integer.parseInt(
			            result.getParsedData().get("ResultCode").toString());			    
			    if(checkResultCode(resultCode, 
			    		           "FinishRace")) {
			    	
					// A successful finish request is confirmed by asking the server whether the
					// race is now finished.
					requestRaceFinished();						   
				}
			}			
			else if (caller == startService) {
			     
			    final int resultCode = Integer.parseInt(
                        result.getParsedData().get("ResultCode").toString());              
			    if(checkResultCode(resultCode, 
			                    "RaceStarted")) {                    
			        
			        // Checkpoint 0 in the database is the starting point, so its status is set
			        // together with the in-memory flag.
			        currentRun.getStartingPoint().setVisited(true);                    
                    raceHelper.updateCheckpointStatus(
                               currentRun.getId(), true, 0L);                      
                    session.setRace(currentRun);
				    refreshRaceView();
				}
			}		
			else if (caller == completionService) {
			    
			    final int resultCode = Integer.parseInt(
                        result.getParsedData().get("ResultCode").toString());              
			    
			    if(checkResultCode(resultCode, 
			                    "RaceCompletedService")) {    
			    
			        // Marking the race completed blocks any further completion request and stops
			        // tracking at the next fix. The end point is stored as checkpoint 6, the hand
			        // score returned by the server is saved, and results are then fetched.
			        raceHelper.markRaceCompleted(currentRun.getId(), true);   
			        currentRun.getEndPoint().setVisited(true);                    
			        raceHelper.updateCheckpointStatus(currentRun.getId(), true, 
			                6L);                      
			        session.setRace(currentRun);
					String handScore = (String) result.getParsedData().get("HandScore");
					raceHelper.setRaceScore(currentRun.getId(), handScore);	
					requestRaceResults();
				}				
			}
			
			} 
			catch (Exception exception) {
				
			    exception.printStackTrace();		    
			}
		}
	}
	

	/**
	 * Refresh list.
	 */
	private void refreshList() {
				
        if(locationsList != null) {
			locationAdapter.reload();
			updateAdapterLocation();
		}
	}
	
	/**
	 * Sets the finished view.
	 *
	 * @param isFinished the new finished view
	 */
	private void setFinishedView(boolean isFinished) {
		if(isFinished){
			locationsList.setVisibility(View.GONE);
			finishedRaceLayout.setVisibility(View.VISIBLE);			
			
			if(locationManager != null) {
				locationManager.removeUpdates(this);
			}
		}
		else{
			locationsList.setVisibility(View.VISIBLE);
			finishedRaceLayout.setVisibility(View.GONE);				
		}
	}
		
    /**
     * Update adapter location.
     */
    private void updateAdapterLocation() {
        
        if (locationsList != null && locationAdapter != null) {
            
            locationAdapter.setCurrentLocation(currentLocation);            
        }
	}	
	
    /**
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView<?> parent,
     *                                      View view, 
     *                                      int position, 
     *                                      long id)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, 
                            View view, 
                            int position,
                            long id) {      
        
        if(locationAdapter.getRunLocation(position) != null){
            
            Checkpoint point = locationAdapter.getRunLocation(position);            
            
            if(!point.isVisited()){
            
                Intent intent = new Intent(getActivity(), 
                                           DirectionsGMapActivity.class);
                intent.putExtra("latitude", 
                		        Double.toString(point.getLatitude()));
                intent.putExtra("longitude", 
                		        Double.toString(point.getLongitude()));
                intent.putExtra("point", 
                		        point.getOrder());            
                startActivity(intent);
            }
        }     
    }   
    
    
    /**
     * Update rank view.
     */
    private void updateRankView() {
    	
    	// Any stored rank, including an empty string, shows the rank row; only null hides it.
    	if(raceHelper.getRaceRank(currentRun.getId()) != null) { 
    		
    		rankLayout.setVisibility(View.VISIBLE);
    		rankText.setVisibility(View.VISIBLE);
    		rankText.setText(raceHelper.getRaceRank(currentRun.getId())   );    		
    	}
    	else {
    		rankLayout.setVisibility(View.GONE);
    		rankText.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Update result text.
     *
     * @param message the message
     */
    private void updateResultText(String message) {
    	
    	// A score label takes precedence over the passed message. The label uses the default text
    	// color, while a plain message uses sem_trans_color.
    	if(!getResultLabel().equals("")) { 
    		
    	    resultText.setText(getResultLabel());
    		resultText.setVisibility(View.VISIBLE); 
    		resultText.setTextColor(getResources().getColor(R.color.text_default));
    	}
    	else if(message != null) {
    	    
    	    resultText.setText(message);
    	    resultText.setVisibility(View.VISIBLE);
    	    
    	    resultText.setTextColor(getResources()
    	    		        .getColor(R.color.sem_trans_color));
    	}
    	else {
    		
    		resultText.setVisibility(View.GONE);    		
    	}
    }
    
    /**
     * Gets the result message.
     *
     * @return the result label
     */
    private String getResultLabel() {
    	
    	// An empty string means no stored score; updateResultText then falls back to its message.
    	String resultLabel = "";
    	
    	if(raceHelper.getRaceScore(currentRun.getId()) != null) {
    		
    		// The stored score is parsed as a double, so a stored value that is not a number
    		// throws NumberFormatException out of this method.
    		double resultScore = Double.parseDouble(raceHelper.getRaceScore(currentRun.getId()));
    		
        	// Buckets are half-open on the upper side: 3.5 gives result34, exactly 4.0 gives
        	// result45, anything below 1.0 gives result1 and anything from 8.0 up gives result8.
        	if(resultScore < 1.0) {
        		
        		resultLabel = getString(R.string.result1);        		
        	} 
        	else if(resultScore >= 1.0 && 2.0 > resultScore) {
        		
        		resultLabel = getString(R.string.result12);
        	}
        	else if(resultScore >= 2.0 && 3.0 > resultScore) {
        		
        		resultLabel = getString(R.string.result23);
        	}
        	else if(resultScore >= 3.0 && 4.0 > resultScore) {
        		
        		resultLabel = getString(R.string.result34);
        	}
        	else if(resultScore >= 4.0 && 5.0 > resultScore) {
        		
        		resultLabel = getString(R.string.result45);
        	}
        	else if(resultScore >= 5.0 && 6.0 > resultScore) {
        		
        		resultLabel = getString(R.string.result56);
        	}
        	else if(resultScore >= 6.0 && 7.0 > resultScore) {
        		
        		resultLabel = getString(R.string.result67);
        	}
        	else if(resultScore >= 7.0 && 8.0 > resultScore) {
        		
        		resultLabel = getString(R.string.result78);
        	}
        	else if(resultScore >= 8.0) {
        		
        		resultLabel = getString(R.string.result8);
        	}    		
    	}    	
    	
    	return resultLabel;
    }
    
    /**
     * Update card images.
     */
    private void updateCardImages() {
    	
    	boolean noCardShown = true;
    	
    	ArrayList<Checkpoint> points  = raceHelper.getCheckpointDetails(currentRun.getId());
    	
    	// A list with one entry or none shows no cards and leaves allCardsDrawn unchanged.
    	if(points != null && points.size() > 1) {
    	
    		for(Checkpoint point : points) {
    			
    			if(point.isVisited()) {
    				
    				  String  cardName = point.getCardName().toLowerCase();
    				  int     imageID = getResources().getIdentifier(cardName, "drawable",  
    						                  getActivity().getPackageName()); 
    				  
    				  if(imageID != 0){  					  
    					  
    		    			switch (point.getOrder()) {
    		    			
    				    	case 1 :
    				    		
    		    	  			Picasso.with(getActivity()).load(imageID).into(cardImage1);
    		    	  			noCardShown = false;
    				        	break;
    			        
    				        case 2 :
    				        	
    				        	Picasso.with(getActivity()).load(imageID).into(cardImage2);
    				        	noCardShown = false;
    				        	break;
    				        	
    					    case 3 :
    					    	
    					    	Picasso.with(getActivity()).load(imageID).into(cardImage3);
    					    	noCardShown = false;
    					       	break;
    				        	
    					    case 4 :
    					    	
    					    	Picasso.with(getActivity()).load(imageID).into(cardImage4);
    					    	noCardShown = false;
    					       	break;
    				       	
    					    case 5 :
    					    	
    					    	Picasso.with(getActivity()).load(imageID).into(cardImage5);
    					    	noCardShown = false;
    					       	break;
    		    			}
    				  }	    		    		    			
    		    	}
    			}
    		}	
    	
    	// A single loaded card is enough to set allCardsDrawn; this method never sets it back to
    	// false.
    	if(!noCardShown) {
    		allCardsDrawn = true;
    	}
    }

	@Override
	public void onDestroy() {
		
		// Unregisters the listener so the LocationManager no longer calls into the destroyed
		// fragment.
		if(locationManager != null) {    		
			locationManager.removeUpdates(this);
		}    	
		super.onDestroy();
	}

	/** 
	 * Request the race results.
	 */	
	private void requestRaceResults() {
		
	    // Offline or while another call is pending, the request is dropped, not queued; the caller
	    // gets no signal and a later resume, fix or response must ask again.
	    if (!requestPending && connectivity.isConnected()) {         
            
            progressBar.setVisibility(View.VISIBLE); 
            // Owners ask for full results, other users for the default set.
            resultsService.setReturnFullResults(userIsOwner);
            resultsService.setRequestKey(currentRun.getId());
                    
            try {  
                
                // Every request method keeps one rule: at most one service call in flight, shared
                // across all seven services. The flag is set before execute so the clearing in
                // onResult always comes after it; a request that fails to start clears it at once.
                requestPending = true;
                resultsService.execute(this);
            } 
            catch (ServiceException exception) {
                requestPending = false;
                
                exception.printStackTrace();
                Crashlytics.logException(exception);   
            }
        }
	}
	
	/** 
	 * Request  RaceFinishedRequest
	 */	
	private void requestRaceFinished() {
		
	    // Same pending and connectivity gate as the other requests; the response is handled in the
	    // raceFinishedService branch of onResult.
	    if (!requestPending && connectivity.isConnected()) {         
                        
	        raceFinishedService.setRequestKey(currentRun.getId());
                    
            try {  
                
                requestPending = true;
                raceFinishedService.execute(this);
            } 
            catch (ServiceException exception) {
                requestPending = false;
                
                exception.printStackTrace();
                Crashlytics.logException(exception);   
            }
        }
	}	
	
	/** 
	 * Request whether the race has started.
	 */	
	private void requestRaceStarted() {
		
	    // Asked when the race is due or was loaded on re-registration; a confirmed answer always
	    // chains requestRaceFinished.
	    if (!requestPending && connectivity.isConnected()) {         
                        
	        raceStartedService.setRequestKey(currentRun.getId());
                    
            try {  
                
                requestPending = true;
                raceStartedService.execute(this);
            } 
            catch (ServiceException exception) {
                requestPending = false;
                
                exception.printStackTrace();
                Crashlytics.logException(exception);   
            }
        }
	}	
	
	/**
	 * Report the race start to the server.
	 */	
	private void requestStartRace() {
		
		// Sent when a fix lands within 25 meters of the start point; success marks checkpoint 0
		// visited.
		if (!requestPending && connectivity.isConnected()) {

		    startService.setRequestKey(currentRun.getId());

			try {

				requestPending = true;
				startService.execute(this);
			} 
			catch (ServiceException exception) {
				requestPending = false;

			    exception.printStackTrace();
				Crashlytics.logException(exception);
			}
		}
	}

	/**
	 * Marks all cards as drawn once ten minutes have passed since pendingSince.
	 */
	private void checkTimeout() {
		
		if(pendingSince != 0 && !allCardsDrawn) {
			
			Date currentDate        = new Date();
			long differenceInTime   = currentDate.getTime() - pendingSince;	
			long elapsedMinutes     = TimeUnit.MILLISECONDS.toMinutes(differenceInTime);
			
			if(elapsedMinutes >= 10) {
			    
				allCardsDrawn = true;
				pendingSince  = 0;
			}
		}		
	}
	
	/**
	 * Request  GetCardRequest
	 */	
	private void requestCard(int pointNum) {
		
		// The point number is stored on the service before it executes, and onResult reads it back
		// from the service. The shared pending flag keeps a second card request from overwriting
		// it mid-flight.
		if (!requestPending && connectivity.isConnected()) {
	
		    cardService.setPointNumber(pointNum);
		    cardService.setRequestKey(currentRun.getId());
	
			try {
	
				 requestPending = true;
				 cardService.execute(this);
			} 
			catch (ServiceException exception) {
				 requestPending = false;
			
			    exception.printStackTrace();
				Crashlytics.logException(exception);		
			}
		}    	
	}	 
	
	/**
	 * Request race completion from the server.
	 */
	final void requestCompletion() {
		    
		// completionRequested is cleared only when the request fails to start, so completion is
		// sent at most once per fragment instance. A race the helper already records as completed
		// is never resent either.
		if (!requestPending && 
		    !completionRequested && 
		     connectivity.isConnected()       &&   
		     !raceHelper.isRaceCompleted(currentRun.getId())) {
			
		    
		    // The race id is the only parameter; the server's reply carries the hand score that
		    // onResult stores.
		    completionService.setRequestKey(currentRun.getId());
		    
			try {
				
                requestPending     = true;
                completionRequested = true;
                completionService.execute(this);
			}
			catch (ServiceException exception) {
                requestPending     = false;
                completionRequested = false;
				
			        exception.printStackTrace();
				Crashlytics.logException(exception);
			}
		}
	}
 
    /**
     * Request FinishRaceRequest to server
     */
    private void requestFinishRace() {
                
        // Only the owner can finish the race; for other users this does nothing.
        if (!requestPending && connectivity.isConnected() && userIsOwner) {                
            
            finishService.setRequestKey(currentRun.getId()); 
            
            try {
                
                requestPending = true;
                finishService.execute(this);                
            }
            catch (ServiceException exception) {
                requestPending = false;
                
                exception.printStackTrace();                
                Crashlytics.logException(exception);
            }
        }
    }
	
	/**
	 * Checks if is result code okay.
	 *
	 * @param resultCode the result code
	 * @param action the action
	 * @return true, if is result code okay
	 */
	private boolean checkResultCode(final int resultCode, final String action) {
		
	    boolean isOkay = true;
	    
		switch (resultCode) {
		
			case 0:
			case 1:				
			case 98:						
				break;	
	
			case 401:
				
				Crashlytics.log(Log.ERROR, TAG, action + " ->" + getString(R.string.error_401));				
				isOkay = false;
				break;
				
			case 5:              
				
				Toast.makeText(getActivity(), getString(R.string.error_5), 
						Toast.LENGTH_LONG).show();				
				isOkay = false;
				break;
				
			case 2: 
				
				showServerError(action);
				isOkay = false;
				break;
						
			default:
				
				isOkay = false;
				break;
		}
		return isOkay;
	}    
	
	/**
	 * Handle card result.
	 *
	 * @param resultCode the result code
	 * @return true, if successful
	 */
    private boolean handleCardResult(final int resultCode) {
	    
	    boolean isSuccess = false;
	    
	    Log.d("RunService", "isCardResultOk result  " + resultCode);
	    
		switch(resultCode) {
		    
            case 0:
                
                isSuccess = true;
                break;
		    
            case 10:
                
                Toast.makeText(getActivity(), getString(R.string.error_10_getCard), 
                        Toast.LENGTH_LONG).show();
                isSuccess = false;
                break; 
		    
			case 99: 
				
				Toast.makeText(getActivity(), getString(R.string.error_99_getCard), 
						Toast.LENGTH_LONG).show();
		        // This can send because onResult cleared the pending flag before calling here.
		        requestRaceFinished();
                isSuccess = false;
				break; 
				
			case 1: 
				
				  currentRun.setCheckpointVisited(cardService.getPointNumber(), true);
				  raceHelper.updateCheckpointCards(currentRun.getId(), 
						                          cardService.getPointNumber(),
						                          "",
						                          true);
				  session.setRace(currentRun);
				  refreshRaceView();
				  isSuccess = false;
				break; 
				
			case 2: 
				
				showServerError("GetCard");
				isSuccess = false;
				break; 
					
			case 401: 
				
				Crashlytics.log(Log.ERROR, TAG, "GetCard ->" + getString(R.string.error_401));	
				isSuccess = false;
				break; 
				
			case 3: 
				
				Toast.makeText(getActivity(), getString(R.string.error_3_getCard), 
						Toast.LENGTH_LONG).show(); 
				isSuccess = false;
				break; 			
		}		
				
		return isSuccess;
	}	
	
	/**
	 * Show server error.
	 *
	 * @param action the action
	 */
	void showServerError(String action) {
	    
	    // The dialog has only a neutral OK button with no callback, and the action name goes only
	    // to the log.
	    PokerRunAlertDialog alertBox = PokerRunAlertDialog.newInstance(getString(R.string.servererro_alert), null);  
	    alertBox.setNeutralButton(getString(R.string.ok), null);	
        Crashlytics.log(Log.ERROR, TAG, action + " ->" + getString(R.string.error_2));   
        alertBox.show(getActivity().getSupportFragmentManager(), "errorAlert");
	}
	
	/**
	 * Notify race started.
	 */
	private void notifyRaceStarted() {
	    
	    // Non-owners are never notified, so listener is used only on the owner's path.
	    if(userIsOwner) {
	    
	        listener.update();
	    }
	}
}
