// Stand-in for the image loader's Target (obfuscated name bq in this build): a(Bitmap, au) =
// onBitmapLoaded, a(Drawable) = onBitmapFailed, b(Drawable) = onPrepareLoad.
package com.b.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface bq {
    void a(Bitmap bitmap, au from);

    void a(Drawable errorDrawable);

    void b(Drawable placeHolderDrawable);
}
