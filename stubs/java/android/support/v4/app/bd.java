// Stand-in for the support library's FragmentPagerAdapter (obfuscated name bd in this build):
// gives a ViewPager one fragment a page; a(int) = getItem, b() = getCount, c(int) =
// getPageTitle, a(Object) = getItemPosition. Each page's fragment is added once to the manager,
// its view going into the pager.
package android.support.v4.app;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;

public abstract class bd {
    public static final int POSITION_UNCHANGED = -1;

    private final aq manager;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public bd(aq manager) {
        this.manager = manager;
    }

    /** getItem */
    public abstract Fragment a(int position);

    /** getCount */
    public abstract int b();

    /** getPageTitle */
    public CharSequence c(int position) {
        return null;
    }

    /** getItemPosition */
    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    /** The page's fragment, made and added to the manager (view into the pager) the first time. */
    public Fragment instantiateItem(ViewPager pager, int position) {
        Fragment f = pages.get(position);
        if (f == null) {
            f = a(position);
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
