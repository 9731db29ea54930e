package com.zensarix.pokerrun.adapter;

import android.widget.TextView;

/**
 * Holds description for each list item.
 */
public class CommingViewHolder {
	/**
	 * Stored as the row tag by CommingRunsAdapter to avoid repeated lookups.
	 */
	public TextView titleView;
	public TextView timeView;
	public TextView locationView;
}
