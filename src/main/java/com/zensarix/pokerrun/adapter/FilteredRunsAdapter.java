package com.zensarix.pokerrun.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.util.DateFormatter;

import java.util.ArrayList;

/**
 * An adapter object that acts as a bridge between list item views and data for {@link Race}
 * events in a ListView.
 */
public class FilteredRunsAdapter extends BaseAdapter {
	private static LayoutInflater inflater = null;
	private ArrayList<Race> runs = new ArrayList<Race>();
	private int itemCount;
	private Context context;
	private DateFormatter formatter;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            - Application context
	 * @param runs
	 *            - The races to show
	 * @param ignoreRuns
	 *            - The ids of races to leave out
	 */
	public FilteredRunsAdapter(Context context, ArrayList<Race> runs, ArrayList<String> ignoreRuns) {
		// runs and ignoreRuns must not be null. Races keep their order, and a race is dropped when
		// its id equals any ignored id ignoring case. A race with a null id throws.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		// Remove ignored Races from list
		for (Race run : runs) {
			boolean isIgnoredRace = false;
			for (String ignoredRun : ignoreRuns) {
				if (run.getId().equalsIgnoreCase(ignoredRun)) {
					isIgnoredRace = true;
				}
			}
			if (!isIgnoredRace) {
				this.runs.add(run);
			}
		}

		// The count is fixed here, since this adapter has no method to replace its data.
		itemCount = this.runs.size();
		// Create the date formatter
		formatter = new DateFormatter(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Return the {@link Race} at a particular index
	 * 
	 * @param pos
	 *            - The index of {@link Race} to return
	 * @return {@link Race} at the appropriate index
	 */
	public Race getRun(int pos) {
		return runs.get(pos);

	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		FilteredViewHolder holder;
		if (view == null) {
			// Shares list_item_comming with CommingRunsAdapter, so that layout must also contain
			// the hours-left view set below.
			view = inflater.inflate(R.layout.list_item_comming, null);
			holder = new FilteredViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.textV_listItem_comming_title);
			holder.locationView = (TextView) view.findViewById(R.id.textV_listItem_comming_location);
			holder.timeView = (TextView) view.findViewById(R.id.textV_listItem_comming_time);
			holder.hoursLeftView = (TextView) view.findViewById(R.id.txt_list_item_hours_left_my_run);
			view.setTag(holder);

		} else {

			holder = (FilteredViewHolder) view.getTag();

		}

		if (itemCount <= 0) {
			holder.titleView.setText(context.getString(R.string.not_found));
		} else {
			holder.titleView.setText(runs.get(position).getTitle());
			holder.timeView.setText(formatter.formatDate(runs.get(position).getStartTime()));
			holder.locationView.setText(runs.get(position).getStartingPoint().getTitle());
			// Time relative to now, such as "In 3 hours" for a future race or "2 days ago" for a
			// past one.
			holder.hoursLeftView.setText(DateUtils.getRelativeTimeSpanString(runs.get(position).getStartTime().getTime()).toString());
		}
		return view;
	}
}
