package com.zensarix.pokerrun.activities;

import android.view.View;

/**
 * Close button handler that finishes the marker map screen.
 */
class MarkerCloseListener implements View.OnClickListener {
    private final MarkerGMapActivity activity;

    MarkerCloseListener(MarkerGMapActivity markerGMapActivity) {
        this.activity = markerGMapActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
