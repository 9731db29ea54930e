package com.zensarix.pokerrun.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.fragments.ResultsFragment;
import com.zensarix.pokerrun.fragments.RunViewFragment;
import com.zensarix.pokerrun.fragments.StatisticsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter used for switching between 3 screens. The adapter provides 3 main fragments
 * to display to the user: <b>Run</b>, <b>Statistics</b> and <b>Results</b>.
 */
public class RunPagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> fragments;
	private Context context;
	/**
	 * All three fragments are created up front in a fixed order: run view at 0, statistics at 1,
	 * results at 2. The statistics methods below rely on index 1.
	 */
	public RunPagerAdapter(FragmentManager fm,Context context,boolean hasCheckedOff) {
		super(fm);
		this.context = context;
		fragments = new ArrayList<Fragment>();
		fragments.add(new RunViewFragment());
		fragments.add(StatisticsFragment.newInstance(hasCheckedOff));
		fragments.add(new ResultsFragment());

	}

	/**
	 * Returns the fragment shown on the given page
	 */
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	/**
	 * Returns the position of the given page object
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Shows or hides the statistics page's finish button
	 * @param running passed on to the {@link StatisticsFragment}
	 */
	public void updateStatisticsFinishButton(final boolean running){
		// Index 1 is the statistics page as built in the constructor.
		if(fragments.get(1) instanceof StatisticsFragment){
			StatisticsFragment stats = ((StatisticsFragment) fragments.get(1));
			if(stats != null){
				stats.updateFinishButton(running);
			}
		}
	}
	
	/**
	 * Calls the method on the {@link StatisticsFragment} to refresh it.
	 */
	public void refreshStatistics(){
		if(fragments.get(1) instanceof StatisticsFragment){
			StatisticsFragment stats = ((StatisticsFragment) fragments.get(1));
			if(stats != null){
				stats.refresh();
			}
		}
	}

	/**
	 * Returns the number of pages
	 */
	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Returns the title of the given page
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		String title = "";
		switch (position) {
		case 0:
			title = context.getString(R.string.stat_heading);
			break;

		case 1:
			title = context.getString(R.string.statistics);

			break;
		case 2:
			title = context.getString(R.string.results);

			break;
		// Any position other than 0, 1 or 2 gets the error string.
		default:
			title = context.getString(R.string.error);
			break;
		}
		return title;
	}

}
