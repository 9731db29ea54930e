/*
 * Click listener that closes the agreement screen by finishing its activity, whatever view was
 * clicked.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

class GetProAgreeCloseListener implements View.OnClickListener {
    private final GetProAgreeActivity activity;

    GetProAgreeCloseListener(GetProAgreeActivity getProAgreeActivity) {
        this.activity = getProAgreeActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
