package com.zensarix.pokerrun.activities;

import com.zensarix.pokerrun.dialog.DialogAction;

/**
 * Leaves the user on the form to fill in what is missing.
 */
class AddPokerRunDismissCallback implements DialogAction {

    private final AddPokerRunActivity activity;

    AddPokerRunDismissCallback(AddPokerRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
    }
}
