// Stand-in for the font context wrapper that some screens call (same role as b.a.a.a.e):
// wrap(Context) gives a plain ContextWrapper over the context.
package lib.context.wrapper.core;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextWrapperFactory {
    public static Context wrap(Context base) {
        return new ContextWrapper(base);
    }
}
