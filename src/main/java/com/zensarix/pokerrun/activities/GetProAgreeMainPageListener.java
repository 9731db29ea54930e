/*
 * Dialog action that starts the main page with a plain intent and finishes the agreement screen;
 * it adds no intent flags.
 */
package com.zensarix.pokerrun.activities;

import android.content.Intent;

import com.zensarix.pokerrun.dialog.DialogAction;

class GetProAgreeMainPageListener implements DialogAction {
    private final GetProAgreeActivity activity;

    GetProAgreeMainPageListener(GetProAgreeActivity getProAgreeActivity) {
        this.activity = getProAgreeActivity;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(activity, MainPageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
