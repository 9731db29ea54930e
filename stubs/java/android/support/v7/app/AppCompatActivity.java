// Stand-in for the support library's AppCompatActivity: an android.app.Activity that lays its
// own Toolbar above the content and hands it to setActionBar (so a custom action-bar view's
// getParent() is that Toolbar and the content stays below the bar), gives that bar from
// getSupportActionBar(), and hosts support fragments: getSupportFragmentManager() gives its
// FragmentManager, which runs them with this activity's lifecycle and fills <fragment> tags of
// its layouts. Needs a theme without a window action bar.
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class AppCompatActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);
    private FrameLayout content;
    private ActionBar bar;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /**
     * Always gives a bar built from this stub's own Toolbar, where the library gives null under a
     * theme without an action bar.
     */
    public ActionBar getSupportActionBar() {
        frame();
        if (bar == null && getActionBar() != null) {
            bar = new ActionBar(getActionBar());
        }
        return bar;
    }

    private void frame() {
        if (content != null) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        setActionBar(toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        frame();
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        frame();
        content.removeAllViews();
        content.addView(view, params);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return fragments.inflate(parent, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatch(FragmentManager.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatch(FragmentManager.ACTIVITY_CREATED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatch(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.dispatch(FragmentManager.ACTIVITY_CREATED);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatch(0);
        super.onDestroy();
    }
}
