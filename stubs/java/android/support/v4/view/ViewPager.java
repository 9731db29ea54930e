// Stand-in for the support library's ViewPager: shows the adapter's fragment for the current
// item (its view in this pager; the pages beside it are made too, as the pager keeps one page
// each side) and tells its OnPageChangeListener when the item changes. No swiping: pages change
// through setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** onPageSelected is told only when the item changes. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored, and onPageScrolled and onPageScrollStateChanged are never
        // called here, unlike the library's pager.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        // Pages outside this range are never taken down, unlike the library, whose
        // FragmentPagerAdapter detaches pages past the offscreen limit.
        for (int p = current - 1; p <= current + 1; p++) {
            if (p >= 0 && p < adapter.getCount()) {
                adapter.instantiateItem(this, p);
            }
        }
        showCurrent();
    }

    private void showCurrent() {
        Fragment page = adapter == null ? null : adapter.getPage(current);
        View shown = page == null ? null : page.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
