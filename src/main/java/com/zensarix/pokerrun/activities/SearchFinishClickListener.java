/*
 * Click listener bound to a SearchActivity; every click calls finish on it, whichever view was
 * clicked.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

/**
 * Back button handler that finishes the search screen.
 */
class SearchFinishClickListener implements View.OnClickListener {

    private final SearchActivity activity;

    SearchFinishClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
