/*
 * Picasso load target tied to one map marker and the map activity; only onBitmapLoaded acts,
 * swapping the marker's icon for the loaded bitmap.
 */
package com.zensarix.pokerrun.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Sets the marker's icon from the bitmap passed to onBitmapLoaded.
 */
public class MarkerImageCallback implements Target {
    final MarkerGMapActivity activity;
    private Marker marker;

    public MarkerImageCallback(MarkerGMapActivity markerGMapActivity, Marker marker) {
        this.activity = markerGMapActivity;
        this.marker = marker;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // A null marker or bitmap leaves the current icon in place.
        if(marker!=null && bitmap!=null){
            // fromBitmap wraps the bitmap as a map icon descriptor and setIcon replaces the
            // marker's image; Picasso delivers this callback on the main thread, where marker
            // calls belong.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * Empty: this callback and onPrepareLoad leave the marker unchanged.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
