/*
 * Turns a tapped row of the location list into the picker's selected checkpoint. It then shows the
 * checkpoint's title in the input, refreshes the marker and closes the list dialog.
 */
package com.zensarix.pokerrun.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.zensarix.pokerrun.adapter.LocationAdapter;
import com.zensarix.pokerrun.race.Checkpoint;

class MapLocationSelectItemClickListener implements AdapterView.OnItemClickListener {
    private final MapLocationSelectActivity activity;
    private final LocationAdapter adapter;
    private final Dialog dialog;

    MapLocationSelectItemClickListener(MapLocationSelectActivity mapLocationSelectActivity, LocationAdapter adapter, Dialog dialog) {
        this.activity = mapLocationSelectActivity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the latitude, longitude and title of the item at this position into a new
        // Checkpoint. The checkpoint is assigned before the input text and marker update, which
        // come after it.
        activity.selectedPoint = new Checkpoint(adapter.getItem(position).getMarkerOptions().getPosition().latitude,
                adapter.getItem(position).getMarkerOptions().getPosition().longitude,
                adapter.getItem(position).getTitle());
        activity.locationInput.setText(activity.selectedPoint.getTitle());
        activity.updateMarker();
        dialog.dismiss();
    }
}
