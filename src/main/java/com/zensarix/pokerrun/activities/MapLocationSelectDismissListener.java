/*
 * Click listener that dismisses the dialog it was built with, leaving the location picker activity
 * open.
 */
package com.zensarix.pokerrun.activities;

import android.app.Dialog;
import android.view.View;

class MapLocationSelectDismissListener implements View.OnClickListener {
    private final MapLocationSelectActivity activity;
    private final Dialog dialog;

    MapLocationSelectDismissListener(MapLocationSelectActivity mapLocationSelectActivity, Dialog dialog) {
        this.activity = mapLocationSelectActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
