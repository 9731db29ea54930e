/*
 * Click listener bound to an AboutActivity; each click calls finish on it and ignores which view
 * was clicked.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

/**
 * Back button handler that finishes the about screen.
 */
class FinishAboutClickListener implements View.OnClickListener {

    private final AboutActivity activity;

    FinishAboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
