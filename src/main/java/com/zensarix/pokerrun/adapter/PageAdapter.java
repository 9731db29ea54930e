/*
 * Creates the three page fragments once, when the adapter is built, and returns those same
 * instances by position.
 */
package com.zensarix.pokerrun.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zensarix.pokerrun.fragments.FinishedFragment;
import com.zensarix.pokerrun.fragments.MyRunFragment;
import com.zensarix.pokerrun.fragments.UpComingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's three pages: My Run at 0, Up Coming at 1 and Finished at 2.
 */
public class PageAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public PageAdapter(FragmentManager fm, Context context) {
		super(fm);
		// The order of the adds fixes the page positions, and the count follows the list size, so
		// it is always 3.
		fragments = new ArrayList<Fragment>();
		fragments.add(new MyRunFragment());
		fragments.add(new UpComingFragment());
		fragments.add(new FinishedFragment());
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside 0 to 2 throws IndexOutOfBoundsException from the list.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
