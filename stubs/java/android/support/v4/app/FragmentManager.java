// Stand-in for the support library's FragmentManager: a small fragment host owned by an
// AppCompatActivity. It runs each added fragment's lifecycle along with the
// activity's (attach and create, then view and activity-created, resume, pause, destroy and
// detach), puts each fragment's view into its container, and fills <fragment android:name=..
// android:id=..> tags of the activity's layouts.
package android.support.v4.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    public static final int CREATED = 1;
    public static final int ACTIVITY_CREATED = 2;
    public static final int RESUMED = 3;

    private final AppCompatActivity host;
    private final List<Fragment> fragments = new ArrayList<>();
    private int state;

    public FragmentManager(AppCompatActivity host) {
        this.host = host;
    }

    /** The fragment of that layout id or container id, the latest added first. */
    public Fragment findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).id == id) {
                return fragments.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(fragments.get(i).tag)) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Adds a fragment and brings it to the activity's state. Its view goes into container (may be
     * null); it is made at once when the activity is past onCreate, else when the activity starts.
     */
    public void add(Fragment f, ViewGroup container, int id, String tag) {
        if (f.manager != null) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.manager = this;
        f.container = container;
        f.id = id;
        f.tag = tag;
        fragments.add(f);
        moveTo(f, state);
    }

    public void remove(Fragment f) {
        if (fragments.remove(f)) {
            moveTo(f, 0);
            if (f.view != null && f.view.getParent() == f.container && f.container != null) {
                f.container.removeView(f.view);
            }
            f.view = null;
            f.manager = null;
            f.activity = null;
        }
    }

    /** Called by AppCompatActivity as the activity moves through its lifecycle. */
    public void dispatch(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(fragments)) {
            moveTo(f, newState);
        }
    }

    /** Fills a <fragment> tag of a layout: makes the named class a fragment of this host. */
    public View inflate(View parent, Context context, AttributeSet attrs) {
        // Each inflate makes a new instance; the library first looks for a fragment already
        // holding that id or tag and reuses it.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.name, android.R.attr.id, android.R.attr.tag});
        String name = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        String tag = a.getString(2);
        a.recycle();
        if (name == null) {
            name = attrs.getAttributeValue(null, "class");
        }
        Fragment f;
        try {
            f = (Fragment) context.getClassLoader().loadClass(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make fragment " + name, e);
        }
        f.eagerView = true;
        add(f, parent instanceof ViewGroup ? (ViewGroup) parent : null, id, tag);
        View v = f.view != null ? f.view : new FrameLayout(context);
        f.view = v;
        if (id != View.NO_ID) {
            v.setId(id);
        }
        return v;
    }

    private void moveTo(Fragment f, int target) {
        if (f.state < CREATED && target >= CREATED) {
            f.activity = host;
            f.onAttach(host);
            // onCreate and the other callbacks always get null here, as no fragment state is saved
            // or restored.
            f.onCreate(null);
            f.state = CREATED;
            if (f.eagerView) {
                f.view = f.onCreateView(host.getLayoutInflater(), f.container, null);
            }
        }
        if (f.state < ACTIVITY_CREATED && target >= ACTIVITY_CREATED) {
            if (!f.eagerView) {
                f.view = f.onCreateView(host.getLayoutInflater(), f.container, null);
                if (f.view != null && f.container != null) {
                    f.container.addView(f.view);
                }
            }
            f.onActivityCreated(null);
            f.state = ACTIVITY_CREATED;
        }
        if (f.state < RESUMED && target >= RESUMED) {
            f.onResume();
            f.state = RESUMED;
        }
        if (f.state == RESUMED && target < RESUMED) {
            f.onPause();
            f.state = ACTIVITY_CREATED;
        }
        // Going to 0 calls only onDestroy; the library's teardown also calls onStop, onDestroyView
        // and onDetach, and onStart is never called here.
        if (f.state > 0 && target == 0) {
            f.onDestroy();
            f.state = 0;
            f.activity = null;
        }
    }
}
