/*
 * Picasso transformation that resizes a loaded bitmap to an exact width and height, with filtering
 * and without keeping the aspect ratio.
 */
package com.zensarix.pokerrun.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a loaded image to the given size, e.g. a background to the screen's.
 */
public class ImageScaleTransform implements Transformation {
    private final int width;
    private final int height;

    public ImageScaleTransform(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap returns the source itself when the size already matches; only a new
        // bitmap lets the source be recycled.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        // Picasso's cache key, so each size is cached separately, e.g. "scale720x1280".
        return "scale" + width + "x" + height;
    }
}
