package com.zensarix.pokerrun.adapter;

import android.content.Context;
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
public class CommingRunsAdapter extends BaseAdapter {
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
	 */
	public CommingRunsAdapter(Context context) {
		// Starts empty; data arrives through setRuns.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		runs = new ArrayList<Race>();
		itemCount = runs.size();
		this.context = context;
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

	/**
	 * Replaces the current runs data
	 * 
	 * @param runs
	 *            - The {@link ArrayList} of the {@link Race}'s to assign
	 */
	public void setRuns(ArrayList<Race> runs) {
		// A null list is ignored and the current rows stay as they are.
		if (runs != null) {
			// The old list is emptied before the reference is swapped, so a list passed to an
			// earlier setRuns call is cleared as well, unless it is the list given again.
			if (this.runs != runs)
				this.runs.clear();
			// The given list is kept by reference, so clear() also empties the caller's list.
			this.runs = runs;
			itemCount = this.runs.size();
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears the list and notifies the ListView of the pending change
	 */
	public void clear() {
		runs.clear();
		itemCount = runs.size();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		CommingViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_comming, null);
			holder = new CommingViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.textV_listItem_comming_title);
			holder.locationView = (TextView) view.findViewById(R.id.textV_listItem_comming_location);
			holder.timeView = (TextView) view.findViewById(R.id.textV_listItem_comming_time);
			view.setTag(holder);

		} else {

			holder = (CommingViewHolder) view.getTag();

		}

		if (itemCount <= 0) {
			holder.titleView.setText(context.getString(R.string.not_found));
		} else {
			holder.titleView.setText(runs.get(position).getTitle());
			holder.timeView.setText(formatter.formatDate(runs.get(position).getStartTime()));
			// Every Race shown must have a non-null location.
			holder.locationView.setText(runs.get(position).getStartingPoint().getTitle());
		}
		return view;
	}
}
