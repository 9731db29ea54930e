/*
 * Closes the add-poker-run screen when its dialog action fires, by finishing the activity it was
 * built with.
 */
package com.zensarix.pokerrun.activities;

import com.zensarix.pokerrun.dialog.DialogAction;

class AddPokerRunCancelListener implements DialogAction {
    private final AddPokerRunActivity activity;

    AddPokerRunCancelListener(AddPokerRunActivity addPokerRunActivity) {
        this.activity = addPokerRunActivity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
