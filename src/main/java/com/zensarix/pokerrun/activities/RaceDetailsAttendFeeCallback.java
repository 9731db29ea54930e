/*
 * Dialog action that first shows the race details activity's progress bar and then calls
 * registerForRace, so the pending request is visible while registration runs.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

import com.zensarix.pokerrun.dialog.DialogAction;

/**
 * Confirmed attend fee: goes on with the registration.
 */
class RaceDetailsAttendFeeCallback implements DialogAction {

    private final RaceDetailsActivity activity;

    RaceDetailsAttendFeeCallback(RaceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.registerForRace();
    }
}
