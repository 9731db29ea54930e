// Stand-in for the font library's context wrapper (CalligraphyContextWrapper, obfuscated name e
// in this build): a(Context) = wrap, used in attachBaseContext. Gives a plain ContextWrapper over
// the context, so views keep the theme's fonts.
package b.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

public class e extends ContextWrapper {
    private e(Context base) {
        super(base);
    }

    public static Context a(Context base) {
        return new e(base);
    }
}
