/*
 * Click listener bound to the MarkerGMapActivity given at construction; every click calls finish
 * on it, whichever view was clicked.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

/**
 * Close button handler that finishes the marker map screen.
 */
class BackClickListener implements View.OnClickListener {
    private final MarkerGMapActivity activity;

    BackClickListener(MarkerGMapActivity markerGMapActivity) {
        this.activity = markerGMapActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
