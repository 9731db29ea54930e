/*
 * Lists the user's poker runs and keeps runs owned by others in step with the server. On each
 * resume it reloads the list and asks CheckRunsRemovedRequest which stored runs of other owners
 * were removed. It deletes those runs and shows their titles. It then fetches outdated runs one at
 * a time with GetRaceDetailsRequest, saving each one and collecting its title for a single summary
 * dialog. Both requests call back into onResult, which dispatches on the calling request and ends
 * each branch in finishUpdates, the step that starts the next detail fetch. Taps either open a run
 * or start creating a new one.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zensarix.pokerrun.adapter.RunListAdapter;
import com.zensarix.pokerrun.activities.AddPokerRunActivity;
import com.zensarix.pokerrun.activities.RaceDetailsActivity;
import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.api.CheckRunsRemovedRequest;
import com.zensarix.pokerrun.api.GetRaceDetailsRequest;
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

import java.text.MessageFormat;
import java.util.ArrayList;

public class MyRunFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ServiceCallback {

	private static final String TAG = "MyRunFragment";

	/**
	 * Set by checkRunUpdates from the local store and sent by requestRunUpdates. Being static, it
	 * is shared by every instance of the fragment.
	 */
	private static String pendingRunIds;

	/**
	 * Static and replaced each time onCreateView runs, so it points at the adapter of the newest
	 * view.
	 */
	private static RunListAdapter runListAdapter;

	@Inject
	CheckRunsRemovedRequest runsService;

	@Inject
	GetRaceDetailsRequest raceDetailsService;

	private SessionState runSession;

	private NetworkChecker networkChecker;

	private RelativeLayout emptyLayout;

	private ListView runList;

	private RaceDatabaseHelper runStore;

	/**
	 * Blocks a second removal check while one is pending. It is cleared at the start of every
	 * onResult, whichever request that callback answers, and also when execute throws.
	 */
	private boolean requestInFlight = false;

	/**
	 * Newline-joined titles of runs refreshed from the server. It is null until the first title
	 * arrives and is reset to null once the summary dialog is shown.
	 */
	private String pendingUpdates = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		runsService = ServiceInjector.getInjector().getInstance(
				CheckRunsRemovedRequest.class);
		raceDetailsService = ServiceInjector.getInjector().getInstance(
				GetRaceDetailsRequest.class);
		runSession = ServiceInjector.getInjector().getInstance(
				SessionState.class);

		networkChecker = new NetworkChecker(this.getActivity());

		runStore = new RaceDatabaseHelper(this.getActivity()
				.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mypokerrun, container,
				false);

		runList = (ListView) view.findViewById(R.id.listView_myRun_main);

		emptyLayout = (RelativeLayout) view.findViewById(R.id.no_run_layout);

		view.findViewById(R.id.button_add_new_run).setOnClickListener(this);

		runListAdapter = new RunListAdapter(this.getActivity());

		runList.setAdapter(runListAdapter);
		runList.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		// Reloads before refreshEmptyState, so the choice between the list and the empty layout
		// uses the current count.
		runListAdapter.refresh();
		checkRunUpdates();
		refreshEmptyState();
		super.onResume();
	}

	/**
	 * Shows the list when the adapter has at least one run, and the empty layout otherwise,
	 * including when the adapter is null.
	 */
	private void refreshEmptyState() {
		if (runListAdapter != null && runListAdapter.getCount() > 0) {
			runList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			runList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		runSession.setRace(runListAdapter.getRace(position));

		// Order matters here: a started run opens statistics even when it is the user's own. Only
		// unstarted runs split into the owner and attending modes of RaceDetailsActivity.
		if (runListAdapter.isRunStarted(position)) {
			openRunStatistics();
		} else if (runListAdapter.isOwnRun(position)) {
			Intent intent = new Intent(getActivity(), RaceDetailsActivity.class);
			intent.putExtra(RaceDetailsActivity.EXTRA_OPTIONS, RaceDetailsActivity.MODE_OWNER);
			startActivity(intent);
		} else {
			openRaceDetails();
		}
	}

	private void checkRunUpdates() {
		// Ids of stored runs not owned by this phone's user. A null or empty value means there is
		// nothing to check, so no request is made.
		pendingRunIds = runStore.getOtherRaceIds(runSession.getUser().getPhoneId());
		if (pendingRunIds != null && !pendingRunIds.equalsIgnoreCase("")) {
			requestRunUpdates();
		}
	}

	private void openRunStatistics() {
		final Intent intent = new Intent(getActivity(),
				RunStatisticsActivity.class);
		startActivity(intent);
	}

	private void openRaceDetails() {
		Intent intent = new Intent(getActivity(), RaceDetailsActivity.class);
		intent.putExtra(RaceDetailsActivity.EXTRA_OPTIONS, RaceDetailsActivity.MODE_ATTENDING);
		startActivity(intent);
	}

	private void requestRunUpdates() {
		// Skipped with no message when there is no network, so the check waits for the next
		// resume.
		if (!requestInFlight && networkChecker.isNetworkAvailable()) {
			runsService.setRunIds(pendingRunIds);
			try {
				// Raised before execute and lowered again if execute throws, so a failed start
				// does not block later resumes.
				requestInFlight = true;
				runsService.execute(this);
			} catch (ServiceException e) {
				requestInFlight = false;
				Crashlytics.logException(e);
			}
		}
	}

	@Override
	public void onResult(boolean isSuccess, ServiceResponse response,
			ServiceCaller origin) {
		// Cleared for any response, including GetRaceDetailsRequest results, because both requests
		// share this callback.
		requestInFlight = false;
		try {
			if (isSuccess && response != null) {
				if (origin == runsService) {
					String result = response.getParsedData()
							.get("ResultCode").toString();

					if (result != null && !result.equalsIgnoreCase("")) {
						// A ResultCode of "2" only shows the error_2 toast. No record is deleted,
						// but finishUpdates still runs afterwards.
						if (result.equalsIgnoreCase("2")) {
							Toast.makeText(
									this.getActivity(),
									this.getString(R.string.error_2),
									Toast.LENGTH_LONG).show();
						} else {
							// A result containing "|" is split into run ids, and each title is
							// read before deleteRaceRecord removes its record. Example: ids a|b
							// with titles A and B give "\nA" after the first pass and "\nA\nB"
							// after the second, since each pass formats the previous text, a
							// newline and the title.
							if (result.contains("|")) {
								String[] runIds = result.split("\\|");
								String deletedRuns = "";
								for (String runId : runIds) {
									if (runId != null) {
										deletedRuns = MessageFormat
												.format("{0}\n{1}",
														deletedRuns,
														runStore.getRaceById(
																runId)
																.getTitle());
										runStore.deleteRaceRecord(runId);
									}
								}
								if (!deletedRuns.equalsIgnoreCase("")) {
									showRunDeletedAlert(deletedRuns);
								}
							} else {
								// Without a separator the whole result is taken as one run id, but
								// only when it is longer than 30 characters. Shorter values other
								// than "2" delete nothing.
								if (result.length() > 30) {
									String deletedRun = MessageFormat
											.format("\n{0}", runStore
													.getRaceById(
															result).getTitle());
									runStore.deleteRaceRecord(result);
									showRunDeletedAlert(deletedRun);
								}
							}
						}
					}
					// Runs after the removal handling, so outdated runs are fetched only once the
					// removed ones are gone from the store.
					finishUpdates();
				} else if (origin == raceDetailsService
						&& checkResponseCode(Integer.parseInt(response.getParsedData()
								.get("ResultCode").toString()), "GetRacesDetails")) {
					Race race = (Race) response.getParsedData().get(
							"Race");
					if (race != null) {
						runStore.updateRace(race);
						// Titles are joined with newlines; for example, A followed by B gives
						// "A\nB".
						if (pendingUpdates == null) {
							pendingUpdates = race.getTitle();
						} else {
							pendingUpdates += "\n" + race.getTitle();
						}
					}
					// Continues the chain: finishUpdates fetches the next outdated run or, when
					// none is left, shows the collected titles.
					finishUpdates();
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing ResultCode or a null race lookup, is passed to
			// Crashlytics.logException and the rest of the handling is skipped.
			Crashlytics.logException(e);
		}
	}

	private void finishUpdates() {
		// Lists the stored runs of other owners that the true flag selects, for this phone's user.
		// Only the first one is requested, and its response calls back here, so runs are fetched
		// one per round trip until the list comes back empty.
		ArrayList<Race> outdatedRaces = runStore.getOtherRaces(true,
				runSession.getUser().getPhoneId());
		if (outdatedRaces != null && outdatedRaces.size() > 0) {
			if (outdatedRaces.get(0) != null) {
				requestRaceDetails(outdatedRaces.get(0).getId());
			}
		} else if (pendingUpdates != null && !pendingUpdates.equalsIgnoreCase("")) {
			PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(
					MessageFormat.format("{0}\n{1}",
							getString(R.string.runupdatedbyorganizer),
							pendingUpdates), null);
			dialog.setNeutralButton(getString(R.string.ok), null);
			// Cleared before showing the dialog, so a later batch starts a fresh summary.
			pendingUpdates = null;
			dialog.show(this.getActivity().getSupportFragmentManager(),
					"checkPokerRunsUpdates");
		}
		// Runs on every pass, whether a fetch was started or the dialog was shown.
		if (runStore.hasNewRace()) {
			runListAdapter.refresh();
		}
	}

	private void requestRaceDetails(String raceId) {
		// Unlike requestRunUpdates, this has no in-flight guard. Without a network the detail
		// chain stops here until the next removal check reaches finishUpdates.
		if (networkChecker.isNetworkAvailable()) {
			raceDetailsService.setRequestKey(raceId);
			try {
				raceDetailsService.execute(this);
			} catch (ServiceException e) {
				Crashlytics.logException(e);
			}
		}
	}

	private void showRunDeletedAlert(String result) {
		// Refreshes first, so deleted runs leave the list before the alert appears over it.
		runListAdapter.refresh();
		PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(
				MessageFormat.format("{0}\n{1}",
						getString(R.string.rundeletedbyorganizer), result),
				null);
		dialog.setNeutralButton(getString(R.string.ok), null);
		dialog.show(this.getActivity().getSupportFragmentManager(),
				"alertOnRemvoingRuns");
	}

	/**
	 * Returns true only for 0. Codes 2 and 401 are logged to Crashlytics as the method name, for
	 * example "GetRacesDetails ->", followed by the error text. Codes 4 and 5 show a toast, and
	 * any other code fails with no message.
	 */
	private boolean checkResponseCode(int responseCode, String methodName) {
		String errorMessage = methodName;
		boolean isSuccess = true;
		switch (responseCode) {
		case 0:
			isSuccess = true;
			break;
		case 2:
			errorMessage += " ->" + this.getString(R.string.error_2);
			Crashlytics.log(Log.ERROR, TAG, errorMessage);
			isSuccess = false;
			break;
		case 4:
			Toast.makeText(this.getActivity(),
					this.getString(R.string.error_4), Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case 5:
			Toast.makeText(this.getActivity(),
					this.getString(R.string.error_5), Toast.LENGTH_LONG).show();
			isSuccess = false;
			break;
		case 401:
			errorMessage += " ->" + this.getString(R.string.error_401);
			Crashlytics.log(Log.ERROR, TAG, errorMessage);
			isSuccess = false;
			break;
		default:
			isSuccess = false;
			break;
		}
		return isSuccess;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_add_new_run:
			// A blank Race is placed in the session before AddPokerRunActivity starts, replacing
			// any race chosen earlier.
			ServiceInjector.getInjector().getInstance(SessionState.class)
					.setRace(new Race());
			startActivity(new Intent(getActivity(), AddPokerRunActivity.class));
			break;
		default:
			break;
		}
	}
}
