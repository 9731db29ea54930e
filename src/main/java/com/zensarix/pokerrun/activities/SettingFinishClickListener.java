/*
 * Click listener bound to a SettingActivity; every click calls finish on it, whichever view was
 * clicked.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

/**
 * Back button handler that finishes the settings screen.
 */
class SettingFinishClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    SettingFinishClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
