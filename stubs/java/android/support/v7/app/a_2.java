// Stand-in for the support library's action bar (obfuscated name a_2 in this build): hands each
// call on to the framework's android.app.ActionBar, which ah made from its Toolbar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class a_2 extends ActionBar {
    private final android.app.ActionBar bar;

    public a_2(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setBackgroundDrawable */
    @Override
    public void c(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    /** setCustomView(view, layoutParams) */
    @Override
    public void a(View view, c layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    /** setDisplayShowCustomEnabled */
    @Override
    public void e(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }
}
