package com.zensarix.pokerrun.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * description stored for various list items.
 */
public class RunLocationViewHolder {
	/**
	 * Filled once per inflated row and reused through the view tag.
	 */
	public TextView titleView;//The name of the checkpoint;
	public TextView statusView;//The distance to the checkpoint
	public ImageView statusImage;//The checkpoints  Status image
}
