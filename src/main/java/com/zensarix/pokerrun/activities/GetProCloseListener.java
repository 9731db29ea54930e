/*
 * Click listener that closes the Get Pro screen by finishing its activity.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

class GetProCloseListener implements View.OnClickListener {
    private final GetProActivity activity;

    GetProCloseListener(GetProActivity getProActivity) {
        this.activity = getProActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
