/*
 * Shows finished runs in a list and opens statistics for a tapped one. The adapter is built once
 * in onCreate and attached to each new list view, and onResume reloads it. A tap stores the chosen
 * race in the shared SessionState and then starts RunStatisticsActivity.
 */
package com.zensarix.pokerrun.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.adapter.FinishedRunAdapter;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.service.ServiceInjector;

public class FinishedFragment extends Fragment implements AdapterView.OnItemClickListener {

    private FinishedRunAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here rather than in onCreateView, so the same adapter is reused
        // when the view is rebuilt.
        adapter = new FinishedRunAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finished, container, false);
        ListView list = (ListView) view.findViewById(R.id.list_finished_run_main);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        adapter.refresh();
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Intent below carries no extras, so the tapped race is handed on only by setting it
        // on the injector's SessionState before the activity starts.
        ServiceInjector
                .getInjector()
                .getInstance(SessionState.class)
                .setRace(adapter.getRace(position));
        startActivity(new Intent(getActivity(), RunStatisticsActivity.class));
    }
}
