// Stand-in for the font library's context wrapper (Calligraphy): wrap(Context), used in
// attachBaseContext, gives a plain ContextWrapper over the context, so views keep the theme's
// fonts.
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;

public class CalligraphyContextWrapper extends ContextWrapper {
    private CalligraphyContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context base) {
        // Injects no fonts, unlike Calligraphy's wrapper.
        return new CalligraphyContextWrapper(base);
    }
}
