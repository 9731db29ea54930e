// Stand-in for the image loader's Transformation type (its obfuscated name this build never
// shows; util.ImageScaleTransform implements it): Picasso 2.5.2's Transformation, so a request
// hands it on as it is.
package com.b.a;

import android.graphics.Bitmap;

public interface Transformation extends com.squareup.picasso.Transformation {
    /** Returns the changed bitmap; recycles the source when it returns a new one. */
    @Override
    Bitmap transform(Bitmap source);

    /** A key unique to this transformation and its settings, for the memory cache. */
    @Override
    String key();
}
