/*
 * Dialog action on the race details screen that deletes the race when the current user's phone id
 * owns it, and otherwise only calls onRaceDeleted.
 */
package com.zensarix.pokerrun.activities;

import com.zensarix.pokerrun.dialog.DialogAction;

class RaceDetailsDialogListener implements DialogAction {
    private final RaceDetailsActivity activity;

    RaceDetailsDialogListener(RaceDetailsActivity raceDetailsActivity) {
        this.activity = raceDetailsActivity;
    }

    @Override
    public void onAction() {
        if (activity.registrationStore.isRaceOwner(activity.currentRace.getId(), activity.sessionState.getUser().getPhoneId())) {
            activity.deleteRace();
        }
        else {
            // Non-owners skip deletion but still go through the same after-delete handling.
            activity.onRaceDeleted();
        }
    }
}
