package com.zensarix.pokerrun.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.au;
import com.b.a.bq;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

/**
 * Implements bq. It sets the marker's icon from the bitmap passed to a(Bitmap, au).
 */
public class MarkerImageCallback implements bq {
    final MarkerGMapActivity activity;
    private Marker marker;

    public MarkerImageCallback(MarkerGMapActivity markerGMapActivity, Marker marker) {
        this.activity = markerGMapActivity;
        this.marker = marker;
    }

    @Override
    public void a(Bitmap bitmap, au from) {
        // A null marker or bitmap leaves the current icon in place.
        if(marker!=null && bitmap!=null){
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * Empty: this callback and b(Drawable) leave the marker unchanged.
     */
    @Override
    public void a(Drawable drawable) {

    }

    @Override
    public void b(Drawable drawable) {

    }
}
