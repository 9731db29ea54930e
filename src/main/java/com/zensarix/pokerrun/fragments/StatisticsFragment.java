/*
 * Shows statistics and the visited checkpoint cards for the session's current race, and gives the
 * race owner a button to finish the run. On resume and on refresh, it asks the server for
 * statistics keyed by the race id and draws the cards from the local race database. onResult
 * checks the server result code through handleResultCode, fills the text views and stores the
 * attendee count locally. The finish path runs from FinishButtonListener through showFinishConfirm
 * to the FinishRunCallback dialog action. The requestInFlight flag is shared by both paths and is
 * cleared by every response.
 */
package com.zensarix.pokerrun.fragments;

import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zensarix.pokerrun.api.FinishRaceRequest;
import com.zensarix.pokerrun.api.GetRaceStatisticsRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class StatisticsFragment extends Fragment implements Refreshable,
		ServiceCallback {
	private static final String TAG = "StatisticsFragment";
	@Inject
	GetRaceStatisticsRequest statisticsService;
	@Inject
	FinishRaceRequest finishService;

	private NetworkChecker networkChecker;

	/**
	 * Set just before a statistics request starts, and cleared in onResult or when execute throws.
	 * While set, it blocks both new statistics requests and the finish confirmation.
	 */
	private boolean requestInFlight;

	/** View of Statistics Page 2 components--- */
	private TextView attendeesNumberView;
	private TextView startedNumbersView;
	private TextView point1VisitedView;
	private TextView point2VisitedView;
	private TextView point3VisitedView;
	private TextView point4VisitedView;
	private TextView point5VisitedView;
	private TextView endPointVisitedView;
	private ImageView card1View;
	private ImageView card2View;
	private ImageView card3View;
	private ImageView card4View;
	private ImageView card5View;
	private Button finishRunButton;

	/** Session information */
	private SessionState session;

	/** Local databases */
	private RaceDatabaseHelper raceRepository;
	
	/*running status*/
	private boolean finishStatus;

	/**
	 * The run status travels as the "finish_status" argument. onCreate reads it back, and the
	 * value survives fragment re-creation.
	 */
	public static Fragment newInstance(boolean runStatus) {
		StatisticsFragment fragment = new StatisticsFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("finish_status", runStatus);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The @Inject fields are filled here directly from the shared injector, so they hold
		// values even if nothing else injects this fragment.
		this.statisticsService = ServiceInjector.getInjector().getInstance(
				GetRaceStatisticsRequest.class);
		this.finishService = ServiceInjector.getInjector().getInstance(
				FinishRaceRequest.class);
		this.session = ServiceInjector.getInjector().getInstance(
				SessionState.class);
		this.raceRepository = new RaceDatabaseHelper(this.getActivity());
		this.requestInFlight = false;
		this.finishStatus = false;
		// With no arguments, the finish status stays false, so the finish button remains hidden
		// until updateFinishButton is called with true.
		if(getArguments()!=null)
			this.finishStatus = getArguments().getBoolean("finish_status");
		this.networkChecker = new NetworkChecker(getActivity()
				.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_statistics_page,
				container, false);
		/** Instantiate the graphics */
		this.attendeesNumberView = (TextView) rootView
				.findViewById(R.id.textView_stat_page2_attendees_number);
		this.startedNumbersView = (TextView) rootView
				.findViewById(R.id.textView_stat_page2_started_numbers);
		this.point1VisitedView = (TextView) rootView
				.findViewById(R.id.textView_stat_page2_point1_visited);
		this.point2VisitedView = (TextView) rootView
				.findViewById(R.id.textView_stat_page2_point2_visited);
		this.point3VisitedView = (TextView) rootView
				.findViewById(R.id.textView_stat_page2_point3_visited);
		this.point4VisitedView = (TextView) rootView
				.findViewById(R.id.textView_stat_page2_point4_visited);
		this.point5VisitedView = (TextView) rootView
				.findViewById(R.id.textView_stat_page2_point5_visited);
		this.endPointVisitedView = (TextView) rootView
				.findViewById(R.id.textView_stat_page2_end_point_visited);
		
		this.card1View= (ImageView) rootView
				.findViewById(R.id.imgv_card1);
		this.card2View= (ImageView) rootView
				.findViewById(R.id.imgv_card2);
		this.card3View= (ImageView) rootView
				.findViewById(R.id.imgv_card3);
		this.card4View= (ImageView) rootView
				.findViewById(R.id.imgv_card4);
		this.card5View= (ImageView) rootView
				.findViewById(R.id.imgv_card5);
		// The views are only assigned here, so any view field read before onCreateView (for
		// example, by updateFinishButton) is still null.
		this.finishRunButton=(Button) rootView
				.findViewById(R.id.button_finish_run);
		return rootView;
	}

	
	/**
	 * Package-private so FinishButtonListener can call it. Taps do nothing while a request is
	 * pending or the device is offline.
	 */
	final void showFinishConfirm(){
		if (this.requestInFlight || !this.networkChecker.isNetworkAvailable()) {
			return;
		}
		// Only a user whose nick matches the race owner's name, ignoring case, gets the dialog.
		// For anyone else, the tap is silently ignored.
		if (this.session.getRace().getOwnerUserName()
				.equalsIgnoreCase(this.session.getUser().getNick())) {
			PokerRunAlertDialog alert = PokerRunAlertDialog
					.newInstance(getString(R.string.finish_alert_run),
							getString(R.string.alert_confirm));
			alert.setPositiveButton(getString(R.string.ok),
					new FinishRunCallback(this));
			// The cancel button has no action, so it just dismisses the dialog.
			alert.setNeutralButton(getString(R.string.cancel), null);
			alert.show(getActivity().getSupportFragmentManager(), "finish_race_confirm");
		}
	}
	
	private void loadCards() {
		ArrayList<Checkpoint> checkpoints = this.raceRepository
				.getCheckpointDetails(this.session.getRace().getId());
		// Cards are drawn only when the race has at least two checkpoints. An empty list, a single
		// checkpoint or a null result leaves the image views unchanged.
		if (checkpoints != null && checkpoints.size() > 1) {
			for (Checkpoint cp : checkpoints) {
				if (cp.isVisited()) {
					String cardName = cp.getCardName().toLowerCase();
					// The lower-cased card name is looked up as a drawable of this package. A
					// lookup that finds nothing returns 0, and that card is skipped.
					int resId = getResources().getIdentifier(cardName,
							"drawable", getActivity().getPackageName());
					if (resId != 0) {
						// The checkpoint order picks the slot. For example, a visited checkpoint
						// with order 3 fills card3View, while orders outside 1 to 5 match no case
						// and draw nothing.
						switch (cp.getOrder()) {
						case 1:
							Picasso.with(
									getActivity())
									.load(resId).into(card1View);
							break;
						case 2:
							Picasso.with(
									getActivity())
									.load(resId).into(card2View);
							break;
						case 3:

							Picasso.with(
									getActivity())
									.load(resId).into(card3View);
							break;
						case 4:
							Picasso.with(
									getActivity())
									.load(resId).into(card4View);
							break;
						case 5:
							Picasso.with(
									getActivity())
									.load(resId).into(card5View);
							break;
						}
					}

				}
			}

		}
	}

	@Override
	public void onResume() {
		// The statistics request is started before super.onResume, and the cards and button are
		// refreshed afterwards. The button uses the last stored status, so a value set before the
		// view existed is applied here.
		this.requestStatistics();
		super.onResume();
		loadCards();
		this.updateFinishButton(this.finishStatus);
	}

	@Override
	public void onResult(boolean success, ServiceResponse result,
			ServiceCaller caller) {
		// Cleared for every response, successful or not, so the next resume or tap can start a new
		// request.
		this.requestInFlight = false;
		if (success && result != null) {
			// Responses are matched to their request by comparing the caller with the two service
			// instances by identity.
			if (caller == statisticsService) {
				// The result code arrives as parsed data and is read through its string form. Only
				// code 0 lets the counts through to showStats.
				if (this.handleResultCode(Integer.parseInt(result.getParsedData().get(
						"ResultCode").toString()))) {
					this.showStats(result.getParsedData().get("AttendeeCount").toString(),
							result.getParsedData().get("StartCount").toString(), result
									.getParsedData().get("P1Count").toString(), result.getParsedData()
									.get("P2Count").toString(), result.getParsedData()
									.get("P3Count").toString(), result.getParsedData()
									.get("P4Count").toString(), result.getParsedData()
									.get("P5Count").toString(), result.getParsedData()
									.get("EndCount").toString());

				}
			} else if (caller == this.finishService) {
				if (this.handleResultCode(Integer.parseInt(result.getParsedData()
						.get("ResultCode").toString()))) {
					// A successful finish response hides the finish button.
					this.finishRunButton.setVisibility(View.GONE);
				}
			}

		}
	}

	private void showStats(String totalAttendees, String totalStartRunns,
			String p1_visited, String p2_visited, String p3_visited,
			String p4_visited, String p5_visited, String total_end) {

		this.attendeesNumberView.setText(totalAttendees);
		this.startedNumbersView.setText(totalStartRunns);
		this.point1VisitedView.setText(p1_visited);
		this.point2VisitedView.setText(p2_visited);
		this.point3VisitedView.setText(p3_visited);
		this.point4VisitedView.setText(p4_visited);
		this.point5VisitedView.setText(p5_visited);
		this.endPointVisitedView.setText(total_end);
		/** Update the number of attendees */
		this.raceRepository.setRaceAttendeesNumber(
				this.session.getRace().getId(), totalAttendees);
	}

	/**
	 * Skipped while a request is pending or when offline. The flag is set before execute, so the
	 * guard holds until onResult clears it, or until execute fails to start the request.
	 */
	private void requestStatistics() {
		try {
			if (this.requestInFlight || !this.networkChecker.isNetworkAvailable()) {
				return;
			}
			// The race id is set as the request key before the flag goes up and the call starts.
			this.statisticsService.setRequestKey(this.session.getRace().getId());
			this.requestInFlight = true;
			this.statisticsService.execute(this);
		} catch (ServiceException e) {
			this.requestInFlight = false;
			e.printStackTrace();
			Crashlytics.logException(e);

		}
	}

	/**
	 * Code 0 passes. Codes 2 and 401 are logged to Crashlytics under the statistics service's
	 * method name. Code 5 shows a long toast. Every other code fails without telling the user.
	 */
	private boolean handleResultCode(int resultCode) {
		boolean validated = true;
		switch (resultCode) {
		case 0:

			break;
		case 2:

			validated = false;
			Crashlytics
					.log(Log.ERROR,
							TAG,
							this.statisticsService.getMethodName()
									+ " ->"
									+ this.getString(R.string.error_2));
			break;
		case 5:

			Toast.makeText(this.getActivity(),
					this.getString(R.string.error_5), Toast.LENGTH_LONG)
					.show();
			validated = false;
			break;
		case 401:

			validated = false;
			Crashlytics
					.log(Log.ERROR,
							TAG,
							this.statisticsService.getMethodName()
									+ " ->"
									+ this.getString(R.string.error_401));
			break;

		default:

			validated = false;
			break;
		}
		return validated;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void refresh() {
		// Same steps as onResume, except the finish button is left as it is.
		this.requestStatistics();
		this.loadCards();
	}
	
	/**
	 * Set or hide finish button; only available to the Race Author
	 */
	public void updateFinishButton(boolean running) {
		// The status is stored even when the view does not exist yet, so onResume can apply it
		// later.
		this.finishStatus = running;
		if(this.finishRunButton!=null){
			// The button is shown only when the run flag is true, the session, race and user are
			// all present, the user owns the race (ignoring case), and the race has started but
			// not finished. In every other case it is hidden.
			if (running && this.session != null
					&& this.session.getRace() != null
					&& this.session.getUser() != null
					&& this.session.getRace().getOwnerUserName()
							.equalsIgnoreCase(this.session.getUser().getNick())
					&& this.session.getRace().isStarted()
					&& !this.session.getRace().isFinished()) {
				this.finishRunButton.setVisibility(View.VISIBLE);
				// The click listener is attached only when the button is shown.
				this.finishRunButton.setOnClickListener(new FinishButtonListener(this));
			} else {
				this.finishRunButton.setVisibility(View.GONE);
			}
		}
	}

}
