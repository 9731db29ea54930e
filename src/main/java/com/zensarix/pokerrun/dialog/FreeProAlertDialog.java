/*
 * Fills in its message, title and two buttons in onCreateDialog, then lets PokerRunAlertDialog
 * build the dialog from them.
 */
package com.zensarix.pokerrun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zensarix.pokerrun.activities.GetProActivity;
import com.zensarix.pokerrun.app.R;

/**
 * Tells a free user that this needs the pro version and offers the Get Pro screen.
 */
public class FreeProAlertDialog extends PokerRunAlertDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        message = getString(R.string.onclick_attendfee_free_user);
        title = getString(R.string.get_pro);
        // The activity is captured when the dialog is created, and the Get Pro button uses it
        // later to start GetProActivity.
        final Context context = getActivity();
        setPositiveButton(getString(R.string.get_pro), new DialogAction() {
            @Override
            public void onAction() {
                context.startActivity(new Intent(context, GetProActivity.class));
            }
        });
        setNegativeButton(getString(R.string.cancel), null);
        return super.onCreateDialog(savedInstanceState);
    }
}
