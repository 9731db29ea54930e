/*
 * Click listener that closes the directions map screen by finishing its activity, whatever view
 * was clicked.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

class DirectionsCloseListener implements View.OnClickListener {
    private final DirectionsGMapActivity activity;

    DirectionsCloseListener(DirectionsGMapActivity directionsGMapActivity) {
        this.activity = directionsGMapActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
