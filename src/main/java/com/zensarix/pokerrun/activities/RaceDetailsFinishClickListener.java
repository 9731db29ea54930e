/*
 * Click listener bound to a RaceDetailsActivity; every click calls finish on it, whichever view
 * was clicked, and closes race details.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

/**
 * Back button handler that finishes the race details screen.
 */
class RaceDetailsFinishClickListener implements View.OnClickListener {

    private final RaceDetailsActivity activity;

    RaceDetailsFinishClickListener(RaceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
