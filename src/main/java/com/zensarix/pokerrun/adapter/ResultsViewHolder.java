/*
 * Plain holder for a results row's title, hand value, rank and five card image views, which are
 * set and read directly through public fields.
 */
package com.zensarix.pokerrun.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a results row.
 */
public class ResultsViewHolder {
	public TextView titleView;
	public TextView handValueView;
	public TextView rankView;
	public ImageView card1View;
	public ImageView card2View;
	public ImageView card3View;
	public ImageView card4View;
	public ImageView card5View;
}
