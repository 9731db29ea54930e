/*
 * Click listener that closes the map location picker by finishing its activity, whatever view
 * triggered it.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

class MapLocationSelectCloseListener implements View.OnClickListener {
    private final MapLocationSelectActivity activity;

    MapLocationSelectCloseListener(MapLocationSelectActivity mapLocationSelectActivity) {
        this.activity = mapLocationSelectActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
