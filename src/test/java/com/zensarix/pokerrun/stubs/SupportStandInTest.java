/*
 * Tests a ViewPager of two fragments and an action bar with a custom view. PagerActivity builds
 * the pager, serves its fixed pages through a FragmentPagerAdapter, records each page selection as
 * the pager's listener, and puts a TextView into the action bar. The test checks that the title
 * sits in a Toolbar, and that selecting page 1 attaches and resumes its fragment, hides page 0,
 * reports position 1 once, and makes page 1 the fragment found under the pager's id.
 */
package com.zensarix.pokerrun.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportStandInTest {
    public static class Page extends Fragment {
        /**
         * Set in onResume() so the test can see that the page was resumed.
         */
        boolean resumed;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView v = new TextView(getActivity());
            // Reads the "n" argument that PagerActivity.page(n) always sets.
            v.setText("page " + getArguments().getInt("n"));
            return v;
        }

        @Override
        public void onResume() {
            resumed = true;
        }
    }

    public static class PagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
        /**
         * The fragments are created once with the activity and returned as they are by getItem(),
         * so the test can inspect them directly.
         */
        final Page[] pages = {page(0), page(1)};
        final List<Integer> selected = new ArrayList<>();
        ViewPager pager;
        TextView title;

        private static Page page(int n) {
            Page p = new Page();
            Bundle b = new Bundle();
            b.putInt("n", n);
            p.setArguments(b);
            return p;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pager = new ViewPager(this);
            // FragmentPagerAdapter tags its fragments with the container's id, so the pager needs
            // one.
            pager.setId(View.generateViewId());
            setContentView(pager);
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }
            });
            pager.setOnPageChangeListener(this);
            // Builds the action bar's custom title; the test later asserts that it sits in a
            // Toolbar.
            ActionBar bar = getSupportActionBar();
            title = new TextView(this);
            bar.setCustomView(title, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bar.setDisplayShowCustomEnabled(true);
            ((Toolbar) title.getParent()).setContentInsetsAbsolute(0, 0);
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records every position the pager reports, so the test can check that only 1 was
            // selected.
            selected.add(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Test
    public void pagerShowsTheSelectedFragmentAndTellsItsListener() {
        PagerActivity activity = Robolectric.buildActivity(PagerActivity.class).setup().get();
        assertTrue(activity.title.getParent() instanceof Toolbar);
        // At setup the first page is shown.
        assertEquals(View.VISIBLE, activity.pages[0].getView().getVisibility());

        activity.pager.setCurrentItem(1);

        View page1 = activity.pages[1].getView();
        assertEquals("page 1", ((TextView) page1).getText().toString());
        assertEquals(activity.pager, page1.getParent());
        assertEquals(View.VISIBLE, page1.getVisibility());
        // After the switch, page 0's view is GONE.
        assertEquals(View.GONE, activity.pages[0].getView().getVisibility());
        assertTrue(activity.pages[1].resumed);
        // Setting the adapter reports no selection of position 0; only the switch to 1 is
        // recorded.
        assertEquals(List.of(1), activity.selected);
        FragmentManager manager = activity.getSupportFragmentManager();
        // The fragment manager finds page 1 under the pager's container id.
        assertEquals(activity.pages[1], manager.findFragmentById(activity.pager.getId()));
    }
}
