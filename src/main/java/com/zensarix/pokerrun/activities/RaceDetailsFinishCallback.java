/*
 * Dialog action bound to the race details activity; running it calls finish, so choosing this
 * button ends that screen.
 */
package com.zensarix.pokerrun.activities;

import com.zensarix.pokerrun.dialog.DialogAction;

/**
 * Closes the race details screen.
 */
class RaceDetailsFinishCallback implements DialogAction {

    private final RaceDetailsActivity activity;

    RaceDetailsFinishCallback(RaceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
