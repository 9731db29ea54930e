/*
 * Reuses RunListAdapter's store, formatter and inflater, but loads finished runs on refresh and
 * draws them with the finished-row layout, with the start shown through formatDate.
 */
package com.zensarix.pokerrun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.race.Race;

/**
 * The finished runs of the last seven days, with their attendee count and the user's rank.
 */
public class FinishedRunAdapter extends RunListAdapter {

	public FinishedRunAdapter(Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		runs = runStore.getFinishedRaces();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_finnish, parent, false);
		}
		// A negative attendee count is shown as 0, so -1 becomes "0"; a missing start time clears
		// the date text of a reused row.
		Race run = runs.get(position);
		((TextView) view.findViewById(R.id.textv_finnish_list_item_title)).setText(run.getTitle());
		((TextView) view.findViewById(R.id.txtv_finnish_date)).setText(
				run.getStartTime() != null ? formatter.formatDate(run.getStartTime()) : null);
		((TextView) view.findViewById(R.id.txt_no_of_attendess)).setText(
				String.valueOf(Math.max(run.getAttendeesNumber(), 0)));
		((TextView) view.findViewById(R.id.txtv_finnish_trophy)).setText(run.getRank());
		return view;
	}
}
