// Stand-in for the support library's ViewPager: shows the bd adapter's fragment for the current
// item (its view in this pager; the pages beside it are made too, as the pager keeps one page
// each side) and tells its er listener when the item changes. No swiping: pages change through
// setCurrentItem / a(int, boolean).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.bd;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private bd adapter;
    private er listener;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(bd adapter) {
        this.adapter = adapter;
        current = 0;
        populate();
    }

    /** setOnPageChangeListener */
    public void a(er listener) {
        this.listener = listener;
    }

    public void setOnPageChangeListener(er listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        a(item, true);
    }

    /** setCurrentItem(item, smoothScroll): onPageSelected is told only when the item changes. */
    public void a(int item, boolean smoothScroll) {
        if (adapter == null || adapter.b() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.b() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed && listener != null) {
            listener.a(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        for (int p = current - 1; p <= current + 1; p++) {
            if (p >= 0 && p < adapter.b()) {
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
}
