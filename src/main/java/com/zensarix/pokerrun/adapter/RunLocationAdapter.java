package com.zensarix.pokerrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.util.DistanceUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * An adapter object that acts as a bridge between list item views and data for {@link Checkpoint}s
 * associated with a race
 */
public class RunLocationAdapter extends BaseAdapter {
	/**
	 * Static and shared by every instance; each constructor reassigns it.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<Checkpoint> runLocations = new ArrayList<Checkpoint>();
	private Context context;
	private int itemCount;
	private String runId;
	private boolean metricUnits = false;
	private LatLng currentLocation;
	private RaceDatabaseHelper runDatabase;

	/**
	 * Checkpoints are read once here and their count is cached; currentLocation must not be null,
	 * since its coordinates are read directly.
	 */
	public RunLocationAdapter(Context context, String runId, LatLng currentLocation) {
		runDatabase = new RaceDatabaseHelper(context);
		this.context = context;
		this.runId = runId;
		SessionPrefs session = new SessionPrefs(context);
		runLocations = runDatabase.getAllCheckpoints(runId);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemCount = runLocations.size();
		// A stored distance setting of 0 selects metric units; any other value leaves metricUnits
		// false.
		metricUnits = session.getDistance() == 0 ? true : false;
		// If either coordinate is exactly 0, the passed location is not kept and (0,0) is stored
		// instead.
		if (currentLocation.longitude != 0 && currentLocation.latitude != 0) {
			this.currentLocation = currentLocation;
		} else {
			this.currentLocation = new LatLng(0, 0);
		}
	}

	/**
	 * Stores the location as given, with no zero check, and redraws the rows so their distance
	 * text is recomputed.
	 */
	public void setCurrentLocation(LatLng currentLocation) {
		this.currentLocation = currentLocation;
		notifyDataSetChanged();
	}

	/**
	 * Reloads the list data when the database has been updated
	 */
	public void reload() {
		runLocations.clear();

		runLocations = runDatabase.getAllCheckpoints(runId);
		// itemCount must be refreshed together with the list, because getCount returns it and
		// getView indexes the list by position.
		itemCount = runLocations.size();

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Checkpoint; use getRunLocation to get the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Checkpoint getRunLocation(int pos) {
		return runLocations.get(pos);
	}

	/**
	 * Configures and populates the list item views of the ListView
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RunLocationViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_runlocation, null);
			holder = new RunLocationViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.textView_list_item_run_location_title);
			holder.statusImage = (ImageView) view.findViewById(R.id.run_loc_status_img);
			holder.statusView = (TextView) view.findViewById(R.id.textView_list_item_run_location_status);
			// The holder is kept as the view tag so recycled rows skip the findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (RunLocationViewHolder) view.getTag();
		}

		if (itemCount <= 0) {
			holder.titleView.setText(context.getString(R.string.not_found));
		} else {

			//checkpoint labels
			switch (position) {

				//set the drawable and label of the starting checkpoint label in the list item
			case 0:
				// Positions are fixed slots: 0 is the start, 1 to 5 the numbered checkpoints and 6
				// the end. Positions above 6 match no case, so only their title is set.
				if (runLocations.get(position).isVisited()) {
					Picasso.with(context).load(R.drawable.ic_start_point_blue).into(holder.statusImage);
					// Each branch sets both text and visibility because a recycled row may arrive
					// in the other state.
					holder.statusView.setText(null);
					holder.statusView.setVisibility(View.GONE);
				} else {
					Picasso.with(context).load(R.drawable.ic_start_point_grey).into(holder.statusImage);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(DistanceUtils.getDistanceText(runLocations.get(position), currentLocation, metricUnits, context));
				}
				break;

				//set the drawable and label of the end checkpoint label in the list item
			case 6:
				if (runLocations.get(position).isVisited()) {
					Picasso.with(context).load(R.drawable.ic_check_point_end_blue).into(holder.statusImage);
					holder.statusView.setText(null);
					holder.statusView.setVisibility(View.GONE);
				} else {
					Picasso.with(context).load(R.drawable.ic_check_point_end_grey).into(holder.statusImage);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(DistanceUtils.getDistanceText(runLocations.get(position), currentLocation, metricUnits, context));
				}
				break;

				//set the drawable and label of the 3rd checkpoint label in the list item
			case 3:
				if (!runLocations.get(position).isVisited()) {
					Picasso.with(context).load(R.drawable.ic_check_point_3).into(holder.statusImage);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(DistanceUtils.getDistanceText(runLocations.get(position), currentLocation, metricUnits, context));
				} else {
					Picasso.with(context).load(R.drawable.ic_check_point_checked).into(holder.statusImage);
					holder.statusView.setText(null);
					holder.statusView.setVisibility(View.GONE);
				}
				break;

				//set the drawable and label of the 2nd checkpoint label in the list item
			case 2:
				if (!runLocations.get(position).isVisited()) {
					Picasso.with(context).load(R.drawable.ic_check_point_2).into(holder.statusImage);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(DistanceUtils.getDistanceText(runLocations.get(position), currentLocation, metricUnits, context));
				} else {
					Picasso.with(context).load(R.drawable.ic_check_point_checked).into(holder.statusImage);
					holder.statusView.setText(null);
					holder.statusView.setVisibility(View.GONE);
				}
				break;

				//set the drawable and label of the first checkpoint label in the list item
			case 1:
				if (!runLocations.get(position).isVisited()) {
					Picasso.with(context).load(R.drawable.ic_check_point_1).into(holder.statusImage);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(DistanceUtils.getDistanceText(runLocations.get(position), currentLocation, metricUnits, context));
				} else {
					Picasso.with(context).load(R.drawable.ic_check_point_checked).into(holder.statusImage);
					holder.statusView.setText(null);
					holder.statusView.setVisibility(View.GONE);
				}
				break;

				//set the drawable and label of the 4th checkpoint label in the list item
			case 4:
				if (!runLocations.get(position).isVisited()) {
					Picasso.with(context).load(R.drawable.ic_check_point_4).into(holder.statusImage);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(DistanceUtils.getDistanceText(runLocations.get(position), currentLocation, metricUnits, context));
				} else {
					Picasso.with(context).load(R.drawable.ic_check_point_checked).into(holder.statusImage);
					holder.statusView.setText(null);
					holder.statusView.setVisibility(View.GONE);
				}
				break;

				//set the drawable and label of the 5th checkpoint label in the list item
			case 5:
				if (!runLocations.get(position).isVisited()) {
					Picasso.with(context).load(R.drawable.ic_check_point_5).into(holder.statusImage);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(DistanceUtils.getDistanceText(runLocations.get(position), currentLocation, metricUnits, context));
				} else {
					Picasso.with(context).load(R.drawable.ic_check_point_checked).into(holder.statusImage);
					holder.statusView.setText(null);
					holder.statusView.setVisibility(View.GONE);
				}
				break;
			}

			//set the name of the checkpoint in the list item
			holder.titleView.setText(runLocations.get(position).getTitle());

		}
		return view;
	}

}
