/*
 * Dialog action that opens the main page with a plain intent, then finishes the agreement screen;
 * no intent flags are set.
 */
package com.zensarix.pokerrun.activities;

import android.content.Intent;

import com.zensarix.pokerrun.dialog.DialogAction;

class GetProAgreeHomeListener implements DialogAction {
    private final GetProAgreeActivity activity;

    GetProAgreeHomeListener(GetProAgreeActivity getProAgreeActivity) {
        this.activity = getProAgreeActivity;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(activity, MainPageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
