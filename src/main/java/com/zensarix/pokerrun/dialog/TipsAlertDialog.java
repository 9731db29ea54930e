/*
 * Shows a tip's text with a close button and a don't-show-again checkbox. The message and tip id
 * are set by newInstance and read when onCreateDialog builds the view. Only the close button
 * writes to the database. When the box is ticked, it records the tip as hidden through
 * RaceDatabaseHelper.updateTipsStatus, then dismisses; closing any other way records nothing.
 */
package com.zensarix.pokerrun.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;

/**
 * Shows a tip. Closed with "don't show again" ticked, the tip is marked hidden for good.
 */
public class TipsAlertDialog extends DialogFragment {
    private String message;
    private String tipId;

    public static TipsAlertDialog newInstance(String message, String tipId) {
        TipsAlertDialog dialog = new TipsAlertDialog();
        dialog.message = message;
        dialog.tipId = tipId;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tips);
        ((TextView) dialog.findViewById(R.id.textView_dialog_tips)).setText(message);
        // Final so the click listener can read the box's state at the moment of the click.
        final CheckBox hide = (CheckBox) dialog.findViewById(R.id.checkBox_dialog_tips_hide);
        dialog.findViewById(R.id.button_close_dialog_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hide.isChecked()) {
                    new RaceDatabaseHelper(v.getContext()).updateTipsStatus(tipId, true);
                }
                dismiss();
            }
        });
        return dialog;
    }
}
