/*
 * Dialog action that clears the run view fragment's drawn and alert flags and restarts its pending
 * timer.
 */
package com.zensarix.pokerrun.fragments;

import com.zensarix.pokerrun.dialog.DialogAction;

import java.util.Date;

class RunRestartCallback implements DialogAction {

	final RunViewFragment fragment;

	RunRestartCallback(final RunViewFragment frg) {
		this.fragment = frg;
	}

	@Override
	public void onAction() {
		fragment.allCardsDrawn = false;
		fragment.alertShown = false;
		// The timer restarts from the current time, in milliseconds since the epoch.
		fragment.pendingSince = new Date().getTime();
	}

}
