/*
 * Dialog action that hands the new run to the system share sheet as plain text, then closes the
 * add screen.
 */
package com.zensarix.pokerrun.activities;

import android.content.Intent;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.dialog.DialogAction;

import java.text.MessageFormat;

class AddPokerRunShareListener implements DialogAction {

    private final AddPokerRunActivity activity;

    AddPokerRunShareListener(AddPokerRunActivity addPokerRunActivity) {
        this.activity = addPokerRunActivity;
    }

    @Override
    public void onAction() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The body joins four parts with spaces and a colon: the created-by label, the owner name,
        // the run label, then the title. It reads activity.run, so run must already be set when
        // the action fires.
        String shareBody = MessageFormat.format("{0} {1} {2}: {3}", activity.getString(R.string.race_createdby), activity.run.getOwnerUserName(), activity.getString(R.string.run), activity.run.getTitle());
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_select)));
        // Finishes right after starting the chooser, so the add screen is not left behind the
        // share target.
        activity.finish();
    }
}
