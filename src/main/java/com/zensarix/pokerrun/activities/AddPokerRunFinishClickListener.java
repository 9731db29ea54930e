/*
 * Click listener bound to the add-run activity; every click calls finish on it, whichever view was
 * clicked, so the screen closes.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

/**
 * Back button handler that finishes the add-run screen.
 */
class AddPokerRunFinishClickListener implements View.OnClickListener {

    private final AddPokerRunActivity activity;

    AddPokerRunFinishClickListener(AddPokerRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
