/*
 * Dialog action bound to the add-run activity that passes the confirmation on to its
 * deleteRunRemote method, which makes the server call.
 */
package com.zensarix.pokerrun.activities;

import com.zensarix.pokerrun.dialog.DialogAction;

/**
 * Confirmed delete: deletes the run on the server.
 */
class AddPokerRunOkCallback implements DialogAction {

    private final AddPokerRunActivity activity;

    AddPokerRunOkCallback(AddPokerRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.deleteRunRemote();
    }
}
