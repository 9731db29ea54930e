/*
 * Click listener that passes each tap on to the given statistics fragment, which decides whether
 * to show the finish confirmation.
 */
package com.zensarix.pokerrun.fragments;

import android.view.View;

class FinishButtonListener implements View.OnClickListener {

	final StatisticsFragment fragment;
	FinishButtonListener(final StatisticsFragment frg) {
		this.fragment = frg;
	}
	@Override
	public void onClick(View v) {
			this.fragment.showFinishConfirm();
	}

}
