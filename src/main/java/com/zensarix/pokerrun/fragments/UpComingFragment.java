/*
 * Lists races fetched from the server and lets the user open one in browse mode. onResume starts
 * loadRaces only when the network is available. The request's result comes back through onResult,
 * which hides the progress bar, checks the result code and passes the race list to showRaces.
 * showRaces compares the incoming races with races stored locally for this phone, marks changed
 * ones as updated, and binds the list adapter. The session is shared state: a tapped item becomes
 * the session's current race before the details screen opens.
 */
package com.zensarix.pokerrun.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensarix.pokerrun.activities.RaceDetailsActivity;
import com.zensarix.pokerrun.adapter.FilteredRunsAdapter;
import com.zensarix.pokerrun.api.GetRacesRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * Provides a list of the upcoming races.
 * 
 */
public class UpComingFragment extends Fragment implements
		AdapterView.OnItemClickListener, ServiceCallback {
	private static final String TAG = "UpComingFragment";

	private ListView raceListView;
	private RaceDatabaseHelper raceStore;

	private SessionState session;
	private FilteredRunsAdapter raceAdapter;
	private ProgressBar progressBar;
	private TextView noRaceMessageView;

	@Inject
	GetRacesRequest upcomingService;

	private NetworkChecker networkChecker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.upcomingService = ServiceInjector.getInjector().getInstance(
				GetRacesRequest.class);
		// Local store used both to flag changed races and to supply the stored race ids to the
		// adapter.
		raceStore = new RaceDatabaseHelper(this.getActivity());
		this.session = ServiceInjector.getInjector().getInstance(
				SessionState.class);
		this.networkChecker = new NetworkChecker(getActivity()
				.getApplicationContext());

	}

	@Override
	public void onResume() {
		// When offline, nothing is requested, and the views keep whatever they showed before.
		if (this.networkChecker.isNetworkAvailable()) {
			this.loadRaces();
		}
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_forthcoming,
				container, false);
		raceListView = (ListView) rootView.findViewById(R.id.list_upcoming);
		this.progressBar = (ProgressBar) rootView
				.findViewById(R.id.progressBar_upcoming_frag_main);
		this.noRaceMessageView = (TextView) rootView
				.findViewById(R.id.textView_upcoming_Norun_msg);
		return rootView;
	}

	// Handle the result from the Upcoming Service
	@Override
	public void onResult(boolean success, ServiceResponse response,
			ServiceCaller caller) {

		// Switch off the progress bar
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.GONE);

		}
		if (success && response != null) {
			// A successful response from any other caller is ignored.
			if (caller == this.upcomingService) {
				// Any exception from parsing the code or casting the races is logged together with
				// the raw response, and the no-race message is shown.
				try {
					if (this.handleResultCode(Integer.parseInt(response.getParsedData()
							.get("ResultCode").toString()))) {
						// The races entry is cast to a list of races. If the cast or the code
						// parsing throws, the catch block handles it.
						this.showRaces((ArrayList<Race>) response.getParsedData().get(
								"Races"));

					}
				} catch (Exception e) {
					Crashlytics.logException(e);
					Crashlytics
							.log(
									Log.ERROR,
									"com.zensarix.pokerrun.fragments.UpComingFragment",
									"handleServiceResponse Response->"
											+ response.getResponseBody());
					// Calling back with a failure sends control to the else branch, which shows
					// the no-race message and hides the list.
					this.onResult(false, null, caller);
				}

			}

		} else {
			// Display a message
			if (this.noRaceMessageView != null) {
				this.noRaceMessageView.setVisibility(View.VISIBLE);
				this.noRaceMessageView.setText(R.string.fcoming_no_race_msg);
			}

			if (raceListView != null)
				raceListView.setVisibility(View.GONE);
		}

	}

	private void showRaces(ArrayList<Race> races) {
		try {
			if (races != null && races.size() > 0) {
				/** Have any User's races been updated? */
				ArrayList<Race> mySavedRaces = raceStore.getOtherRaces(false,
						this.session.getUser().getPhoneId());
				if (mySavedRaces != null && mySavedRaces.size() > 0) {
					for (Race saved : mySavedRaces) {
						if (saved != null) {
							for (Race incoming : races) {
								// Ids are matched ignoring case. For example, a stored race saved
								// at time t1 and an incoming copy saved at t2 ≠ t1 get flagged as
								// updated, whichever is newer. Equal times, or a missing date on
								// either side, leave the flag alone.
								if (incoming != null
										&& saved.getId().equalsIgnoreCase(
												incoming.getId())) {
									Date dateSaved = saved.getSaved();
									Date dateIncoming = incoming.getSaved();
									if (dateSaved != null
											&& dateIncoming != null
											&& dateSaved.compareTo(dateIncoming) != 0) {
										raceStore.updateRaceIsUpdated(
												saved.getId(), true);
									}
								}
							}
						}

					}
				}
				/** Show races as list */
				this.raceAdapter = new FilteredRunsAdapter(getActivity(), races,
						raceStore.getAllRaceIds());
				raceListView.setVisibility(View.VISIBLE);
				this.noRaceMessageView.setVisibility(View.GONE);
				raceListView.setAdapter(this.raceAdapter);
				raceListView.setOnItemClickListener(this);

			} else {
				// Display a message
				this.noRaceMessageView.setVisibility(View.VISIBLE);
				this.noRaceMessageView.setText(this
						.getString(R.string.fcoming_no_race_msg));
				raceListView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	/**
	 * Performs no network check itself; onResume does that. The progress bar is hidden again in
	 * onResult, which a request that fails to start also goes through.
	 */
	public void loadRaces() {
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
		// The no-race message is hidden before the request, so a failed result can show it again.
		this.noRaceMessageView.setVisibility(View.GONE);
		try {
			this.upcomingService.execute(this);
		} catch (ServiceException e) {
			Crashlytics.logException(e);
			this.onResult(false, null, this.upcomingService);
		}
	}

	/**
	 * Show the race data for the race
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's race becomes the session's current race before the details screen
		// starts.
		this.session.setRace(this.raceAdapter.getRun(position));
		// Show race information
		Intent raceShowIntent = new Intent(this.getActivity(),
				RaceDetailsActivity.class);
		// The details screen is opened in browse mode.
		raceShowIntent.putExtra(RaceDetailsActivity.EXTRA_OPTIONS,
				RaceDetailsActivity.MODE_BROWSE);
		this.startActivity(raceShowIntent);

	}
	/**
	 * Handle result code from the server
	 */
	private boolean handleResultCode(int resultCode) {
		// Starts out false, so only code 0 counts as success. Code 2 shows an error dialog, 401 is
		// logged, and any other code fails silently.
		boolean validated = false;
		switch (resultCode) {
		// Success
		case 0:
			validated = true;
			break;
		case 2:
			this.showServerErrorDialog();
			break;
		// User is unauthorised
		case 401:
			Crashlytics.log(Log.ERROR, "UpComingFragment", "GetRaces ->"
					+ this.getString(R.string.error_401));
			break;

		}
		return validated;
	}
	void showServerErrorDialog() {
		PokerRunAlertDialog alert = PokerRunAlertDialog.newInstance(
				this.getString(R.string.servererro_alert), null);
		// A single OK button with no action, which just closes the alert.
		alert.setNeutralButton(this.getString(R.string.ok), null);
		alert.show(getActivity().getSupportFragmentManager(), "errorAlert");
		Crashlytics.log(Log.ERROR, "UpComingFragment", "GetRaces ->"
				+ this.getString(R.string.error_2));

	}
}
