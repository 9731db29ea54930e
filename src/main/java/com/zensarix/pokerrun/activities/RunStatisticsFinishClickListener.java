/*
 * Click listener bound to a RunStatisticsActivity; every click calls finish on it, whichever view
 * was clicked.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

/**
 * Back button handler that finishes the run screen.
 */
class RunStatisticsFinishClickListener implements View.OnClickListener {

    private final RunStatisticsActivity activity;

    RunStatisticsFinishClickListener(RunStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
