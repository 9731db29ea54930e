/*
 * Builds the app's alert from a title, a message and three label/action slots that callers fill
 * before the dialog is shown. Callers create it with newInstance, or a subclass factory through
 * init, then set any buttons. The fields are read only when onCreateDialog builds the view. Slot 0
 * is the positive button, 1 the neutral and 2 the negative, and the view ids wired in
 * onCreateDialog must keep that order.
 */
package com.zensarix.pokerrun.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensarix.pokerrun.app.R;

/**
 * The app's alert: an optional title, a message and up to three buttons. A button dismisses the
 * dialog and then runs its action; a null action only dismisses. With no button set, an OK button
 * is shown.
 */
public class PokerRunAlertDialog extends DialogFragment {
    /**
     * Package-private so init can fill them for subclasses; a null title hides the header view.
     */
    String message;
    String title;
    /**
     * Indexed by slot. A slot without a label is never wired to a button, so its action is never
     * called.
     */
    private final String[] labels = new String[3];
    private final DialogAction[] actions = new DialogAction[3];

    public static PokerRunAlertDialog newInstance(String message, String title) {
        return init(new PokerRunAlertDialog(), message, title);
    }

    /**
     * Generic so each subclass factory gets its own type back: SimpleAlertDialog.newInstance
     * returns a SimpleAlertDialog without a cast.
     */
    static <T extends PokerRunAlertDialog> T init(T dialog, String message, String title) {
        dialog.message = message;
        dialog.title = title;
        return dialog;
    }

    public void setPositiveButton(String label, DialogAction action) {
        setButton(0, label, action);
    }

    public void setNeutralButton(String label, DialogAction action) {
        setButton(1, label, action);
    }

    public void setNegativeButton(String label, DialogAction action) {
        setButton(2, label, action);
    }

    /**
     * A later call for the same slot replaces the earlier label and action.
     */
    void setButton(int index, String label, DialogAction action) {
        labels[index] = label;
        actions[index] = action;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        TextView header = (TextView) dialog.findViewById(R.id.text_alert_header);
        if (title == null) {
            header.setVisibility(View.GONE);
        } else {
            header.setText(title);
        }
        ((TextView) dialog.findViewById(R.id.alert_text_body)).setText(message);
        // Checked only when the view is built. The default OK goes into the neutral slot and keeps
        // any action set there with a null label.
        if (labels[0] == null && labels[1] == null && labels[2] == null) {
            labels[1] = getString(R.string.ok);
        }
        // Same order as the slots: positive, neutral, negative.
        int[] ids = {R.id.alert_btn_positive, R.id.alert_btn_neutral, R.id.alert_btn_negative};
        for (int i = 0; i < ids.length; i++) {
            if (labels[i] != null) {
                Button button = (Button) dialog.findViewById(ids[i]);
                button.setText(labels[i]);
                button.setVisibility(View.VISIBLE);
                final DialogAction action = actions[i];
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the action runs, so the action starts after the dialog
                        // has been asked to close.
                        dismiss();
                        if (action != null) {
                            action.onAction();
                        }
                    }
                });
            }
        }
        return dialog;
    }
}
