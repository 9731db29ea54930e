/*
 * Turns each geocoded place into a Location at construction, in the order given, and shows the
 * titles in a plain one-line row.
 */
package com.zensarix.pokerrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.zensarix.pokerrun.race.PlaceParser;

import java.util.ArrayList;

/**
 * The places a geocode search found, listed by their address.
 */
public class LocationListAdapter extends LocationAdapter {
	private final LayoutInflater inflater;

	public LocationListAdapter(Context context, ArrayList<PlaceParser> places) {
		inflater = LayoutInflater.from(context);
		for (PlaceParser place : places) {
			String title = place.getFormattedAddress();
			// The formatted address serves as both the marker's title and the row text, and the
			// marker's position comes from the place's geometry.
			locations.add(new Location(new MarkerOptions()
					.position(place.getGeometry().getLocation()).title(title), title));
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) view).setText(getItem(position).getTitle());
		return view;
	}
}
