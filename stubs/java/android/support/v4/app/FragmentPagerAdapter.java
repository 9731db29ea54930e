// Stand-in for the support library's FragmentPagerAdapter: gives a ViewPager one fragment a
// page. Each page's fragment is added once to the manager, its view going into the pager.
package android.support.v4.app;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;

public abstract class FragmentPagerAdapter {
    public static final int POSITION_UNCHANGED = -1;

    private final FragmentManager manager;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /** The page's fragment, made and added to the manager (view into the pager) the first time. */
    public Fragment instantiateItem(ViewPager pager, int position) {
        // Pages are kept in this adapter; the library looks a page's fragment up by tag in the
        // manager, calling getItem only when none is there.
        Fragment f = pages.get(position);
        if (f == null) {
            f = getItem(position);
            pages.put(position, f);
            if (!f.isAdded()) {
                manager.add(f, pager, pager.getId(), "android:switcher:" + pager.getId() + ":" + position);
            }
        }
        return f;
    }

    /** The fragment already made for that page, or null. */
    public Fragment getPage(int position) {
        return pages.get(position);
    }
}
