// Stand-in for the image loader's request builder (Picasso's RequestCreator, whose obfuscated
// name this build never shows): a(Transformation) = transform, b(w, h) = resize, e() =
// centerCrop, a(ImageView) / a(bq) = into. Hands each call on to Picasso 2.5.2's RequestCreator.
package com.b.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class RequestCreator {
    /** Picasso holds targets weakly; these are kept until their load ends. */
    private static final Set<Target> PENDING = Collections.newSetFromMap(new IdentityHashMap<>());

    private final com.squareup.picasso.RequestCreator request;

    RequestCreator(com.squareup.picasso.RequestCreator request) {
        this.request = request;
    }

    /** transform */
    public RequestCreator a(Transformation transformation) {
        request.transform(transformation);
        return this;
    }

    /** resize */
    public RequestCreator b(int targetWidth, int targetHeight) {
        request.resize(targetWidth, targetHeight);
        return this;
    }

    /** centerCrop */
    public RequestCreator e() {
        request.centerCrop();
        return this;
    }

    /** into(ImageView) */
    public void a(ImageView target) {
        request.into(target);
    }

    /** into(Target) */
    public void a(bq target) {
        Target t = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING.remove(this);
                target.a(bitmap, au.valueOf(from.name()));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                PENDING.remove(this);
                target.a(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                target.b(placeHolderDrawable);
            }
        };
        PENDING.add(t);
        request.into(t);
    }
}
