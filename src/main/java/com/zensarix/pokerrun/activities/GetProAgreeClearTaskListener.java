/*
 * Dialog action that sends the user to the main page in a fresh task and closes the agreement
 * screen.
 */
package com.zensarix.pokerrun.activities;

import android.content.Intent;

import com.zensarix.pokerrun.dialog.DialogAction;

class GetProAgreeClearTaskListener implements DialogAction {
    private final GetProAgreeActivity activity;

    GetProAgreeClearTaskListener(GetProAgreeActivity getProAgreeActivity) {
        this.activity = getProAgreeActivity;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(activity, MainPageActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task before the main page starts, so Back
        // cannot return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
