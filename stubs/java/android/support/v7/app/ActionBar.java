// Stand-in for the support library's ActionBar type: the members this build calls on it (its
// obfuscated names: c = setBackgroundDrawable, a = setCustomView, e = setDisplayShowCustomEnabled).
// a_2 is the implementation that ah.k() returns.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ActionBar {
    public abstract void c(Drawable background);

    public abstract void a(View view, c layoutParams);

    public abstract void e(boolean showCustom);
}
