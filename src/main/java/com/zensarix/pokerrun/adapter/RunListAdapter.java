/*
 * Base list adapter for the main page's run lists. refresh reloads the rows from
 * RaceDatabaseHelper and notifies the list, and getView fills a row from the Race at that
 * position. The package-visible fields are shared with FinishedRunAdapter, which overrides refresh
 * and getView to show a different set of runs.
 */
package com.zensarix.pokerrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.util.DateFormatter;

import java.util.ArrayList;
import java.util.Date;

/**
 * The user's stored runs that are not finished: the ones they organise and the ones they attend.
 * A run changed by its organiser since the user last saw it is marked.
 */
public class RunListAdapter extends BaseAdapter {
	final LayoutInflater inflater;
	final RaceDatabaseHelper runStore;
	private final SessionPrefs prefs;
	final DateFormatter formatter;
	/**
	 * The list is empty until refresh is first called, so no rows show before then.
	 */
	ArrayList<Race> runs = new ArrayList<Race>();

	public RunListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		runStore = new RaceDatabaseHelper(context.getApplicationContext());
		prefs = new SessionPrefs(context.getApplicationContext());
		formatter = new DateFormatter(context.getApplicationContext());
	}

	public void refresh() {
		runs = runStore.getUnfinishedRaces();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return runs.size();
	}

	@Override
	public Object getItem(int position) {
		return runs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Race getRace(int position) {
		return runs.get(position);
	}

	/**
	 * True once the run's start time has come: it is ridden on the run screen.
	 */
	public boolean isRunStarted(int position) {
		Date start = runs.get(position).getStartTime();
		// A start equal to now counts as started: with a start of 10:00 at 10:00, after is false,
		// so the result is true. A run with no start time gives false.
		return start != null && !start.after(new Date());
	}

	/**
	 * True for the user's own run, which is not one to attend.
	 */
	public boolean isOwnRun(int position) {
		// Matches the stored user id with the run's owner, ignoring case; a null owner gives
		// false.
		return prefs.getId().equalsIgnoreCase(runs.get(position).getOwner());
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_myrun, parent, false);
		}
		// A null start time or starting point clears that text instead of leaving the reused row's
		// old value.
		Race run = runs.get(position);
		((TextView) view.findViewById(R.id.textV_listItem_myrun_title)).setText(run.getTitle());
		((TextView) view.findViewById(R.id.textV_listItem_myRun_location)).setText(
				run.getStartingPoint() != null ? run.getStartingPoint().getTitle() : null);
		((TextView) view.findViewById(R.id.textV_listItem_myrun_time)).setText(
				run.getStartTime() != null ? formatter.format(run.getStartTime()) : null);
		((ImageView) view.findViewById(R.id.img_listitem_myrun_download)).setVisibility(
				run.isNew() ? View.VISIBLE : View.GONE);
		return view;
	}
}
