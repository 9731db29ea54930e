/*
 * Caches a filtered race row's four text views, stored in the row's tag so recycled rows skip view
 * lookups.
 */
package com.zensarix.pokerrun.adapter;

import android.widget.TextView;

/**
 * Holds an items description 
 */
public class FilteredViewHolder {
	public TextView titleView;
	public TextView timeView;
	public TextView locationView;
	/**
	 * Holds the start time relative to now, such as a span until the race.
	 */
	public TextView hoursLeftView;
}
