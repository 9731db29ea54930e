/*
 * Shows the results of the current race, fetched from a remote service each time the fragment
 * resumes. onCreate and onResume reload the session's race from the local race database and write
 * it back to the session. onResume then calls fetchResults, which sends a request keyed by the
 * race id, with this fragment as the callback. onResult clears the in-flight flag, filters the
 * result code through handleResultCode, and either shows a message or fills the list through the
 * adapter. When the current user appears in the results, it also stores that user's rank and score
 * locally.
 */
package com.zensarix.pokerrun.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensarix.pokerrun.adapter.ResultsAdapter;
import com.zensarix.pokerrun.api.GetRaceResultsRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.RaceResult;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;

public class ResultsFragment extends Fragment implements ServiceCallback {

    private static final String TAG = "ResultsFragment";

    /**
     * Static, so it is shared by every instance, but it is replaced with a new helper in each
     * onCreate.
     */
    private static RaceDatabaseHelper runStore = null;
    private SessionState session;
    private Race run;

    @Inject
    GetRaceResultsRequest fetcher;

    private ResultsAdapter resultsAdapter;
    private ProgressBar progressBar;
    private ListView resultList;
    private TextView noResultText;

    private NetworkChecker networkChecker;
    /**
     * Set while a request is pending so fetchResults starts at most one request at a time; cleared
     * in onResult or when execute throws.
     */
    private boolean requestInFlight = false;
    /**
     * Decides whether the request asks for full results; refreshed on each onResume.
     */
    private boolean userIsOwner = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetcher = ServiceInjector.getInjector().getInstance(GetRaceResultsRequest.class);
        session = ServiceInjector.getInjector().getInstance(SessionState.class);
        runStore = new RaceDatabaseHelper(getActivity());
        networkChecker = new NetworkChecker(getActivity().getApplicationContext());

        run = session.getRace();
        // Replaces the session's race with the copy stored in the database, matched by id, so
        // later reads use the stored fields.
        run = runStore.getRaceById(run.getId());
        session.setRace(run);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_run_view_result, container, false);

        noResultText = (TextView) v.findViewById(R.id.no_result_text);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar_run_view_stat_page);
        resultList = (ListView) v.findViewById(R.id.listView_rank_list_run_view_stat_page);
        resultList.setClickable(false);
        resultList.setItemsCanFocus(false);

        // Starts with an empty list and is attached to the list view in onActivityCreated;
        // onResult later swaps in the fetched results.
        resultsAdapter = new ResultsAdapter(getActivity(), new ArrayList<RaceResult>());

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resultList.setAdapter(resultsAdapter);
    }

    @Override
    public void onResume() {
        run = session.getRace();
        // Repeated on every resume, unlike onCreate, so changes to the stored race made while the
        // fragment was paused are picked up before fetching.
        run = runStore.getRaceById(run.getId());
        session.setRace(run);

        userIsOwner = runStore.isRaceOwner(run.getId(), session.getUser().getPhoneId());
        fetchResults();
        super.onResume();
    }

    @Override
    public void onResult(boolean success, ServiceResponse svcResponse, ServiceCaller svcRequest) {
        // Cleared first, before any parsing can throw, so a failed or unexpected response still
        // lets the next resume fetch again.
        requestInFlight = false;

        if (success && svcResponse != null) {
            try {
                // Only responses to this fragment's own request are handled; any other caller's
                // response just hides the progress bar.
                if (svcRequest == fetcher) {
                    String rc = svcResponse.getParsedData().get("ResultCode")
                            .toString();
                    if (rc != null) {
                        int resultCode = Integer.parseInt(rc);
                        if (handleResultCode(resultCode)) {
                            // Reaching this point means the code is 0, 1 or 98; codes 0 and 1 both
                            // take the results branch.
                            if (resultCode == 98) {
                                // 98 is the case of 'nobody has finished'
                                noResultText.setVisibility(View.VISIBLE);
                                resultList.setVisibility(View.GONE);

                                // Prompt message of yet-to-be-finished result
                                noResultText.setText(getString(R.string.noonefinished_result));
                            } else {
                                ArrayList<RaceResult> results = (ArrayList<RaceResult>) svcResponse.getParsedData().get("result");
                                RaceResult result;

                                if (results != null && results.size() > 0) {
                                    for(Iterator<RaceResult> iter = results.iterator(); iter.hasNext();) {
                                        result = iter.next();
                                        // Phone ids are compared ignoring case; every matching
                                        // entry writes its rank and score for this race.
                                        if (result != null && result.getPhoneId().equalsIgnoreCase(session.getUser().getPhoneId())) {
                                            // Store the current user's rank and score from the server locally
                                            runStore.setRaceRankIfPresent(run.getId(), result.getRank());
                                            runStore.setRaceScoreIfPresent(run.getId(), result.getScore());
                                        }
                                    }

                                    if (resultsAdapter != null) {
                                        resultsAdapter.setResults(results);

                                        noResultText.setVisibility(View.GONE);
                                        resultList.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Results empty
                                    noResultText.setText(getString(R.string.result_notavailable));
                                    noResultText.setVisibility(View.VISIBLE);
                                    resultList.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
        // Runs on every path, including unsuccessful responses and caught exceptions, so the
        // spinner shown by fetchResults is always hidden.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only for 0, 1 and 98. For example, code 5 shows a long toast and returns false,
     * 401 is only logged, and any other code returns false silently; on false, onResult leaves the
     * list and message untouched.
     */
    private boolean handleResultCode(int rCode) {
        if (rCode == 0 || rCode == 1 || rCode == 98) {
            return true;
        } else {
            switch (rCode) {
                case 2:
                    showAlert(getString(R.string.servererro_alert));
                    break;
                case 5:
                    Toast.makeText(getActivity(),
                            getString(R.string.error_5), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 401:
                    Crashlytics.log(Log.ERROR, TAG, "GetRaceResults ->" + getString(R.string.error_401));
                    break;
            }
            return false;
        }
    }

    private void fetchResults() {
        // Nothing is sent while offline or while a request is pending, and no message is shown in
        // either case.
        if (!requestInFlight && networkChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            fetcher.setReturnFullResults(userIsOwner);
            fetcher.setRequestKey(run.getId());
            try {
                // Set before execute so that a callback arriving during execute still finds the
                // flag set and clears it.
                requestInFlight = true;
                fetcher.execute(this);
            } catch (ServiceException e) {
                // Undoes the in-flight state so that a later resume can retry after the request
                // failed to start.
                requestInFlight = false;
                progressBar.setVisibility(View.INVISIBLE);
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Logs the error_2 string to Crashlytics whatever the message is; its only caller is result
     * code 2.
     */
    void showAlert(String msg) {
        PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(msg, null);
        dialog.setNeutralButton(getString(R.string.ok), null);
        dialog.show(getActivity().getSupportFragmentManager(), "alert");

        Crashlytics.log(Log.ERROR, TAG, "GetRaceResults ->" + getString(R.string.error_2));
    }
}
