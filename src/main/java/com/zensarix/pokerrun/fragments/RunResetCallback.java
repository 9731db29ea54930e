/*
 * Dialog action that asks the run view fragment to complete. It then clears the fragment's
 * alert-shown and all-cards-drawn flags.
 */
package com.zensarix.pokerrun.fragments;

import com.zensarix.pokerrun.dialog.DialogAction;

class RunResetCallback implements DialogAction {
	final RunViewFragment fragment;
	RunResetCallback(final RunViewFragment frg) {
		this.fragment = frg;
	}
	@Override
	public void onAction() {
		fragment.requestCompletion();
		fragment.alertShown = false;
		fragment.allCardsDrawn = false;
	}

}
