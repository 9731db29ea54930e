// Stand-in for the support library's Toolbar: the framework's android.widget.Toolbar.
// AppCompatActivity lays one above the content, so a custom action-bar view's parent is this
// Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
