/*
 * Shows a race's details on three pages of a ViewPager, with three tab buttons kept in step with
 * the pager. A tab click moves the pager and highlights its button, while a swipe reaches
 * onPageSelected, which highlights the button too. The dataReady flag starts false, goes to the
 * adapter at construction, and is set by update(); it is pushed again each time page 1 is
 * selected, when statistics are also refreshed. For non-premium users a banner ad is built,
 * resumed or dropped in onResume according to network state, and paused and destroyed with the
 * activity.
 */
package com.zensarix.pokerrun.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensarix.pokerrun.adapter.RunPagerAdapter;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.TipsAlertDialog;
import com.zensarix.pokerrun.fragments.Updatable;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RunStatisticsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Updatable{

	private ViewPager viewPager;
	private RunPagerAdapter pagerAdapter;
	private RelativeLayout adContainer;
	/**
	 * isPro() is read in onPause, onDestroy and onResume; when it returns true, no banner is ever
	 * created.
	 */
	private SessionPrefs premiumChecker;
	/**
	 * Stays null until onResume creates it, and is set back to null whenever the banner is
	 * dropped, so every use checks for null first.
	 */
	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_RUN_STATISTICS_AD_UNIT_ID";
	private Button tab1Button,tabStatButton,tabResultButton;
	/**
	 * Tips ids are this prefix plus a page index, e.g. the first tab uses
	 * "RunStatisticsActivity.tips.0".
	 */
	private static final String TIPS_PREFIX = "RunStatisticsActivity.tips.";
	/**
	 * False until update() runs; the value given to the adapter constructor is this initial false.
	 */
	private boolean dataReady = false;

	public static final String FINISH_ACTION="com.zensarix.pokerrun.activities.runstatisticsactivity.finish";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);

		// The pager, adapter and tab buttons must all be assigned before showFirstTab at the end,
		// which uses all of them.
		viewPager = (ViewPager) findViewById(R.id.pager_container_views);
		pagerAdapter = new RunPagerAdapter(getSupportFragmentManager(), this,dataReady);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		adContainer=(RelativeLayout)findViewById(R.id.mainpage_ads);

		premiumChecker = new SessionPrefs(getApplicationContext());

		tab1Button=(Button)findViewById(R.id.btn_run_view_tab1);
		tabStatButton=(Button)findViewById(R.id.btn_run_view_tab_stat);
		tabResultButton=(Button)findViewById(R.id.btn_run_view_tab_result);

		tabResultButton.setOnClickListener(this);
		tabStatButton.setOnClickListener(this);
		tab1Button.setOnClickListener(this);

		setupActionBar();
		showFirstTab();
	}

	private void setupActionBar() {
		// set up action bar
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
					R.color.action_bg)));

			LayoutInflater inflater = LayoutInflater.from(this);
			View actionView = inflater.inflate(R.layout.layout_action, null, false);

			actionBar.setCustomView(actionView, new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			actionBar.setDisplayShowCustomEnabled(true);

			final TextView titleTextView = (TextView) actionView
					.findViewById(R.id.text_action_title);

			ImageButton backButton = (ImageButton) actionView
					.findViewById(R.id.action_home_back);
			backButton.setVisibility(View.VISIBLE);

			backButton.setOnClickListener(new RunStatisticsFinishClickListener(this));

			// remove left margin
			((Toolbar) actionView.getParent()).setContentInsetsAbsolute(0, 0);

			// The race title comes from the injector's shared SessionState; if no race is set, the
			// layout's own title text stays.
			SessionState sessionState = ServiceInjector.getInjector().getInstance(SessionState.class);
			// title from session state
			if(sessionState != null && sessionState.getRace() != null) {
				titleTextView.setText(sessionState.getRace().getTitle());
			}
		}
	}

	/**
	 * highlight first tab
	 */
	private void highlightFirstTab(){
		// The three highlight methods differ only in which button gets the selected state and the
		// header color; the other two get the default text color.
		tab1Button.setSelected(true);
		tabStatButton.setSelected(false);
		tabResultButton.setSelected(false);
		tab1Button.setTextColor(getResources().getColor(R.color.header));
		tabStatButton.setTextColor(getResources().getColor(R.color.text_default));
		tabResultButton.setTextColor(getResources().getColor(R.color.text_default));
	}

	/**
	 * show first tab
	 */
	private void showFirstTab(){
		viewPager.setCurrentItem(0);
		// show tips if needed
		showTips(getString(R.string.tips_run_view), TIPS_PREFIX + "0");
		// The pager is already on page 0 here, and moving to the page already shown does not call
		// onPageSelected, so the highlight has to be applied directly.
		highlightFirstTab();
	}

	/**
	 * highlight second tab
	 */
	private void highlightSecondTab(){
		tab1Button.setSelected(false);
		tabStatButton.setSelected(true);
		tabResultButton.setSelected(false);
		tab1Button.setTextColor(getResources().getColor(R.color.text_default));
		tabStatButton.setTextColor(getResources().getColor(R.color.header));
		tabResultButton.setTextColor(getResources().getColor(R.color.text_default));
	}

	/**
	 * show second tab
	 */
	private void showSecondTab(){
		// When the page actually changes, onPageSelected also runs, and it is that call which
		// refreshes the statistics page.
		viewPager.setCurrentItem(1);
		highlightSecondTab();
	}

	/**
	 * highlight third tab
	 */
	private void highlightThirdTab(){
		tab1Button.setSelected(false);
		tabStatButton.setSelected(false);
		tabResultButton.setSelected(true);

		tab1Button.setTextColor(getResources().getColor(R.color.text_default));
		tabStatButton.setTextColor(getResources().getColor(R.color.text_default));
		tabResultButton.setTextColor(getResources().getColor(R.color.header));
	}

	/**
	 * show third tab
	 */
	private void showThirdTab(){
		viewPager.setCurrentItem(2);
		highlightThirdTab();
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		switch (position){
			case 0:
				highlightFirstTab();
				break;
			case 1:
				highlightSecondTab();
				// Pushes the current flag each time so the finish button reflects an update() that
				// arrived after the adapter was built.
				pagerAdapter.updateStatisticsFinishButton(dataReady);
				pagerAdapter.refreshStatistics();
				break;
			case 2:
				highlightThirdTab();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each button calls its show method, so clicking the first tab also re-checks its tips
		// dialog.
		switch (v.getId()){
			case R.id.btn_run_view_tab1:
				showFirstTab();
				break;
			case R.id.btn_run_view_tab_stat:
				showSecondTab();
				break;
			case R.id.btn_run_view_tab_result:
				showThirdTab();
				break;
			default:
				break;
		}
	}

	@Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
	
	/**
	 * Show tips dialog if tipsId is not active. Add it to database if tips does
	 * not exist.
	 */
	public void showTips(String tipsMsg, String tipsId){
		RaceDatabaseHelper raceDatabaseHelper=new RaceDatabaseHelper(getApplicationContext());

		// The row is created first so the active check below always finds a record for tipsId.
		if(!raceDatabaseHelper.tipsAlertExists(tipsId))
			raceDatabaseHelper.insertTipsAlert(tipsId);

		// The dialog is shown while the stored record is not active; this check runs on every
		// showFirstTab call.
		if(!raceDatabaseHelper.isTipsAlertActive(tipsId)){
			TipsAlertDialog dialog =TipsAlertDialog.newInstance(tipsMsg, tipsId);
			dialog.show(getSupportFragmentManager(), "tips_run_statistics");
		}
	}

	@Override
	protected void onPause() {
		// adView is null for premium users and after a resume without network, so nothing is
		// paused then.
		if(!premiumChecker.isPro()&&(adView!=null)){
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if(!premiumChecker.isPro()&&(adView!=null)){
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The banner is created and loaded on the first resume with network, and only resumed
		// afterwards; a resume with network shows the container. Without network the container is
		// hidden and the banner removed, destroyed and dropped, so pause and destroy skip it.
		NetworkChecker networkChecker=new NetworkChecker(getApplicationContext());

		if(!premiumChecker.isPro()){ // not premium user
			if(networkChecker.isNetworkAvailable()){ // check network condition
				adContainer.setVisibility(View.VISIBLE);
				if (adView == null) {
					// Create an ad.
					adView = new AdView(this);
					adView.setAdUnitId(AD_UNIT_ID);
					adView.setAdSize(AdSize.BANNER);


					AdRequest adRequest = new AdRequest.Builder().build();
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					adContainer.addView(adView, layoutParams);
					adView.loadAd(adRequest);
				} else {
					adView.resume();
				}
			}else{ // no network connection
				adContainer.setVisibility(View.GONE);
				if(adView!=null){
					adContainer.removeView(adView);
					adView.destroy();
					adView=null;
				}
			}
		}else{ // premium user
			// Premium: hide, destroy and drop any banner made earlier, so later lifecycle calls
			// ignore it.
			if(adView!=null){
				adView.setVisibility(View.GONE);
				adView.destroy();
				adView=null;
			}
			adContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStop() {
	     super.onStop();
	     GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

	@Override
	public void update() {
		// Stores the flag for later page-1 selections and enables the finish button right away.
		dataReady=true;
		pagerAdapter.updateStatisticsFinishButton(true);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so the Calligraphy library applies its fonts to views inflated by
		// this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
