/*
 * Dialog action for an accepted finish confirmation: it opens the run statistics screen with a
 * finish extra and closes the activity that hosts the fragment.
 */
package com.zensarix.pokerrun.fragments;

import android.content.Intent;

import com.zensarix.pokerrun.activities.RunStatisticsActivity;
import com.zensarix.pokerrun.dialog.DialogAction;

class FinishRunCallback implements DialogAction {
	final StatisticsFragment fragment;
	FinishRunCallback(final StatisticsFragment frg) {
		this.fragment = frg;
	}
	/**
	 * User confirms that they wish to finish the run; load stats activity
	 */
	@Override
	public void onAction() {
		Intent intent = new Intent(this.fragment.getActivity(),
				RunStatisticsActivity.class);
		intent.putExtra(
				RunStatisticsActivity.FINISH_ACTION,
				1001);
		this.fragment.startActivity(intent);
		// Finishing the host after starting the statistics screen takes it off the back stack, so
		// pressing back does not return to the run.
		this.fragment.getActivity().finish();
	}

}
