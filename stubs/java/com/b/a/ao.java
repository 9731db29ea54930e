// Stand-in for the image loader's entry point (Picasso, obfuscated name ao in this build):
// a(Context) = with, a(int) = load(resource). Hands the work on to com.squareup.picasso 2.5.2.
package com.b.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ao {
    final Picasso picasso;

    private ao(Picasso picasso) {
        this.picasso = picasso;
    }

    /** with(context) */
    public static ao a(Context context) {
        return new ao(Picasso.with(context));
    }

    /** load(resourceId) */
    public RequestCreator a(int resourceId) {
        return new RequestCreator(picasso.load(resourceId));
    }
}
