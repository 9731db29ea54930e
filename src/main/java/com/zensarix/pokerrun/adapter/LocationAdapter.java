/*
 * Base adapter that holds Location entries in a list its subclasses fill and serves them by
 * position, using the position as item id; getView is left to subclasses.
 */
package com.zensarix.pokerrun.adapter;

import android.widget.BaseAdapter;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * A list of places to pick on the map, each with its marker and its title.
 */
public abstract class LocationAdapter extends BaseAdapter {

	/**
	 * Pairs the marker options to place on the map with the text shown for the row.
	 */
	public static class Location {
		private final MarkerOptions markerOptions;
		private final String title;

		public Location(MarkerOptions markerOptions, String title) {
			this.markerOptions = markerOptions;
			this.title = title;
		}

		public MarkerOptions getMarkerOptions() {
			return markerOptions;
		}

		public String getTitle() {
			return title;
		}
	}

	final ArrayList<Location> locations = new ArrayList<Location>();

	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public Location getItem(int position) {
		return locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
