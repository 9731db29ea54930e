/*
 * Runs the app's main screen: a three-page ViewPager with matching tab buttons, footer shortcuts
 * to add, search, settings and about screens, scaled background images, and a banner ad for
 * non-pro users. onCreate wires views and listeners, schedules a daily repeating notification
 * broadcast, opens settings when launched with a true "setting" extra, and starts an asynchronous
 * pro-expiry request whose answer arrives in onResult. onResult updates the pro flag in
 * SessionPrefs and the purchase rows in RaceDatabaseHelper. onResume reads that flag to decide
 * whether to build, resume or tear down the banner. A tab selection, whether by button or by
 * swipe, reaches onPageSelected, which restyles the buttons and may show that tab's tip dialog.
 */
package com.zensarix.pokerrun.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zensarix.pokerrun.adapter.PageAdapter;
import com.zensarix.pokerrun.api.GetProExpireDateRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.FreeProAlertDialog;
import com.zensarix.pokerrun.dialog.TipsAlertDialog;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.ImageScaleTransform;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.zensarix.pokerrun.util.NotificationReceiver;
import com.zensarix.pokerrun.util.TrackerId;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.util.Calendar;
import java.util.Date;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainPageActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ServiceCallback {
    /**
     * Tag used for the error entries that onResult sends to Crashlytics.
     */
    private final static String TAG = "MainPageActivity";

    private ViewPager viewPager;

    /**
     * The tab's pager index is appended to form each tip key, for example
     * "MainPageActivity.tips.1" for the upcoming tab.
     */
    private static final String TIPS_KEY_PREFIX = "MainPageActivity.tips.";

    /**
     * Full display size in pixels, filled in onCreate before either background loader reads it.
     */
    private int screenWidth;
    private int screenHeight;
    private Button btnMyRun ;
    private Button btnUpComing ;
    private Button btnFinish ;

    /**
     * Although annotated for injection, this is assigned explicitly in onCreate. onResult matches
     * the callback's caller against this exact instance, so the object that executes must be the
     * one stored here.
     */
    @Inject GetProExpireDateRequest billingClient;
    private SessionPrefs appPrefs;
    private RaceDatabaseHelper userPrefs;
    /**
     * Null whenever no banner exists. onResume creates or resumes it, onPause pauses it, and
     * onResume or onDestroy destroys it.
     */
    private AdView adView ;
    private NetworkChecker networkChecker;
    private RelativeLayout adContainer;
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymain);

        // The cast requires the application object to be an AnalyticsConfig; any other application
        // class throws ClassCastException here.
        AnalyticsConfig appAnalytics = (AnalyticsConfig) getApplication();
        appAnalytics.getTracker(TrackerId.APP_TRACKER);

        billingClient = ServiceInjector.getInjector().getInstance(GetProExpireDateRequest.class);

        // The metrics must be read before the background loaders run, since both size their images
        // from these values.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager)findViewById(R.id.pager_container_views);
        adContainer = (RelativeLayout)findViewById(R.id.mainpage_ads);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);

        btnMyRun = (Button)findViewById(R.id.btn_my_run);
        btnUpComing = (Button)findViewById(R.id.btn_up_coming);
        btnFinish = (Button)findViewById(R.id.btn_finish);

        btnUpComing.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnMyRun.setOnClickListener(this);

        // Main background
        loadMainBackground();

        // Footer
        loadFooterBackground();

        // Action bar
        setupActionBar() ;

        // All four footer buttons, like the tab buttons, are routed through onClick.
        findViewById(R.id.btn_footer_menu_add).setOnClickListener(this);
        findViewById(R.id.btn_footer_menu_search).setOnClickListener(this);
        findViewById(R.id.btn_footer_menu_setting).setOnClickListener(this);
        findViewById(R.id.btn_footer_menu_info).setOnClickListener(this);

        // appPrefs must exist before checkBilling, the free-user check and onResume, all of which
        // read it.
        appPrefs = new SessionPrefs(getApplicationContext());
        appPrefs.pushToInjector();

        userPrefs = new RaceDatabaseHelper(getApplicationContext());
        networkChecker = new NetworkChecker(getApplicationContext());

        // Notification
        scheduleNotification();

        // Going directly to the settings page?
        if (shouldOpenSettings()) {
            // Settings starts on top of this screen, but onCreate still goes on to run the billing
            // check and the tab setup.
            startActivity(new Intent(this, SettingActivity.class));
        }
        // Runs only when the network is available; otherwise no billing result arrives for this
        // creation.
        checkBilling();
        if (appPrefs.checkAndResetFreeUserAlert()) {
            showFreeUserAlert();
        }
        // setCurrentItem to the page already shown does not fire onPageSelected, so selectMyRunTab
        // also styles the first tab and shows its tip directly.
        selectMyRunTab();
    }

    private void selectMyRunTab() {
        viewPager.setCurrentItem(0,true);
        selectMyRunTabTips();
    }

    /**
     * Swaps the default title for a custom full-size view. The cast on its parent relies on the
     * support action bar hosting custom views in a Toolbar, and the zero insets let the view span
     * the full width.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action_bg));
            actionBar.setBackgroundDrawable(colorDrawable);
            View actionTitle = LayoutInflater.from(MainPageActivity.this).inflate(R.layout.layout_action, null, false);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(actionTitle, params);
            actionBar.setDisplayShowCustomEnabled(true);
            final TextView actionTitleTxt = (TextView) actionTitle.findViewById(R.id.text_action_title);
            actionTitleTxt.setText(getString(R.string.title2));
            Toolbar toolbar = (Toolbar) actionTitle.getParent();
            toolbar.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * The PendingIntent is rebuilt with the same request code and target, so cancel removes any
     * alarm left by an earlier onCreate before a new one is set. The alarm first fires about one
     * day of elapsed realtime from now and then roughly daily; it is inexact and wakes the device.
     */
    private void scheduleNotification() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, 30);
            Intent notificationIntent = new Intent(this, NotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1253, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarm.cancel(pendingIntent);

            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Returns false when the intent is null, has no "setting" extra, or throws while the extra is
     * read; any such exception is logged to Crashlytics instead of being thrown.
     */
    private boolean shouldOpenSettings() {
        boolean openSettings = false;

        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("setting")) {
            try {
                openSettings = intent.getExtras().getBoolean("setting", false);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        return openSettings;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_main_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.action_main_getpro) {
            startActivity(new Intent(this, GetProActivity.class));
        } else if (id == R.id.action_main_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Places a new Race in the SessionState instance obtained from the injector before
     * AddPokerRunActivity starts.
     */
    public void openAddPokerRun() {
        Race newRun = new Race();
        ServiceInjector.getInjector().getInstance(SessionState.class).setRace(newRun);

        Intent newActivity = new Intent(this, AddPokerRunActivity.class);
        startActivity(newActivity);
    }

    /**
     * Sends the shared subject and body as text/plain through a chooser, so the user picks the
     * receiving app.
     */
    public void sharePokerRun(View v) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = getString(R.string.share_body);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_select)));

    }

    /**
     * Set by the first back press of a logged-in user; a second press while it is still true
     * passes to the default back handling.
     */
    boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {
        // When the user is not logged in, back presses are ignored.
        if (appPrefs.isLoggedIn()) {
            if (backPressedOnce) {
                super.onBackPressed();
                onStop();
                return;
            }

            this.backPressedOnce = true;
            // The Handler binds to the main thread's looper, so MainPageResetRunnable runs there
            // 2000 ms later.
            new Handler().postDelayed(new MainPageResetRunnable(this), 2000);
        }
    }

    /**
     * The row is inserted first so that isTipsAlertActive always has a record for this key. The
     * dialog appears only while that record is not active.
     */
    public void showTips(String tipsMsg, String tipsIdLabel) {
        if (!userPrefs.tipsAlertExists(tipsIdLabel)) {
            userPrefs.insertTipsAlert(tipsIdLabel);
        }

        if (!userPrefs.isTipsAlertActive(tipsIdLabel)) {
            TipsAlertDialog alert = TipsAlertDialog.newInstance(tipsMsg, tipsIdLabel);
            alert.show(getSupportFragmentManager(), "tips_main_activity");
        }
    }

    /**
     * Non-pro users get one banner that is built on the first online resume and only resumed after
     * that; an online resume shows the container. When offline, the container is hidden and the
     * banner is removed, destroyed and dropped. Pro users have the banner hidden, destroyed and
     * dropped.
     */
    @Override
    protected void onResume () {
        super.onResume();
        // check is pro user
        if (!appPrefs.isPro()){
            if (networkChecker.isNetworkAvailable()) {
                adContainer.setVisibility(View.VISIBLE);
                if (adView != null) {
                    adView.resume();
                } else {
                    // Built only when no banner exists yet, so later resumes reuse this instance.
                    // It is added to the container before loadAd and spans the container's width
                    // at the standard banner height.
                    adView = new AdView(MainPageActivity.this);
                    adView.setAdUnitId(AD_UNIT_ID);
                    adView.setAdSize(AdSize.BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RelativeLayout.LayoutParams adParams =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.FILL_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );
                    adContainer.addView(adView, adParams);
                    adView.loadAd(adRequest);
                }
            } else {
                //hidden ads
                adContainer.setVisibility(View.GONE);
                if (adView != null){
                    adContainer.removeView(adView);
                    adView.destroy();
                    adView = null;
                }
            }
        }
        else {
            if (adView != null){
                adView.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                adView.destroy();
                adView = null;
            }
        }
    }
    /**
     * pause and destroy are skipped for pro users, whose banner onResume has already destroyed and
     * cleared.
     */
    @Override
    protected void onPause () {
        if (!appPrefs.isPro()){
            if (adView != null ) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        if (!appPrefs.isPro()){
            if (adView != null) {
                adView.destroy();
            }
        }
    }
    /**
     * Uses its own NetworkChecker. execute registers this activity as the callback, and a
     * ServiceException is logged rather than rethrown, so onCreate carries on.
     */
    private void checkBilling() {
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());

        try {
            // First check on the network
            if (networkChecker.isNetworkAvailable()) {
                billingClient.execute(this);
            }
        }
        catch (ServiceException se) {
            se.printStackTrace();
            Crashlytics.logException(se);
        }
    }

    /**
     * Acts only on a successful, non-null response from billingClient; any other result is
     * ignored. Any exception, such as a missing or non-Date "ResultCode" value, is caught and
     * logged, leaving the pro state unchanged.
     */
    @Override
    public void onResult(boolean success, ServiceResponse response, ServiceCaller caller) {

        try {
            if (success && response != null) {
                if (caller == billingClient) {
                    // The expiry date is read from the parsed data under the key "ResultCode".
                    Date expDate = (Date) response.getParsedData().get("ResultCode");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(expDate);
                    int goodDay = calendar.get(Calendar.DATE);
                    // Calendar.MONTH counts from zero, so adding one gives 1 for January, which
                    // the date checks below expect.
                    int goodMonth = calendar.get(Calendar.MONTH)  + 1;
                    int goodYear = calendar.get(Calendar.YEAR);

                    // Compared against the device's current time.
                    Date serverDate = new Date();
                    // An expiry equal to the current moment still counts as valid, because
                    // compareTo returns 0 and the test is >= 0.
                    if (expDate.compareTo(serverDate) >= 0) {
                        if (!appPrefs.isPro()){
                            appPrefs.setPro(true);
                        }
                        // Valid pro user: keep the stored purchase in sync
                        if (!userPrefs.hasUnexpiredPurchase())
                        {
                            if (userPrefs.hasPurchase()) // Just update date
                            {
                                userPrefs.updatePurchaseExpiry(expDate.getTime());
                                if (!userPrefs.anyPurchaseIsPoker()){
                                    // Update poker run
                                    userPrefs.updatePurchaseIsPoker(true);
                                }
                            }
                            else // insert new entry
                            {
                                userPrefs.insertPurchaseExpiry(expDate.getTime());
                            }
                        }
                    }
                    else {
                        // For past dates, only 1 January is checked. Year 2000 clears the
                        // purchases and the pro flag, years 1999 and 2002 log an error, and any
                        // other past date changes nothing.
                        if ((goodDay==1) && (goodMonth==1)) {
                            if (goodYear==2000) {

                                // No longer pro version!
                                if (userPrefs.hasPurchase()){
                                    // Well, remove all since no longer pro.
                                    userPrefs.deleteAllPurchases();
                                }
                                if (appPrefs.isPro()) {
                                    appPrefs.setPro(false);
                                }
                            }
                            else if (goodYear == 1999) {
                                // The log line joins the request's method name with the error
                                // string.
                                Crashlytics.log(Log.ERROR, TAG, billingClient.getMethodName() + " ->" + getString(R.string.error_401));
                            }
                            else if (goodYear == 2002) {
                                Crashlytics.log(Log.ERROR, TAG, billingClient.getMethodName() + " ->" + getString(R.string.error_2));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows the alert for users of the free version.
     */
    private void showFreeUserAlert() {
        // Shown under the tag "freeUserAttendFeeAlert" in the support fragment manager.
        FreeProAlertDialog trialExpiredAlert = new FreeProAlertDialog();
        trialExpiredAlert.show(getSupportFragmentManager(), "freeUserAttendFeeAlert");
    }
    @Override
    protected void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        // Tab buttons only move the pager; their styling and tips follow from onPageSelected.
        // Pressing the button of the current tab changes nothing, because the page does not
        // change.
        switch (v.getId()) {
            case R.id.btn_my_run  :
                viewPager.setCurrentItem(0,true);
                break;
            case R.id.btn_up_coming:
                viewPager.setCurrentItem(1,true);
                break;
            case R.id.btn_finish:
                viewPager.setCurrentItem(2,true);
                break;
            case R.id.btn_footer_menu_add:
                openAddPokerRun() ;
                break;
            case R.id.btn_footer_menu_search:
                openSearch();
                break;
            case R.id.btn_footer_menu_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btn_footer_menu_info:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * The same pattern serves all three tabs: show the tab's tip, select its button, color it with
     * the header color and reset the other two to the default text color. The key suffix matches
     * the pager position.
     */
    private void selectMyRunTabTips() {
        String msgTips = getString(R.string.myrun_tips);
        String tipsId = TIPS_KEY_PREFIX + "0";
        showTips(msgTips, tipsId);

        btnMyRun.setSelected(true);
        btnUpComing.setSelected(false);
        btnFinish.setSelected(false);

        btnMyRun.setTextColor(getResources().getColor(R.color.header));
        btnUpComing.setTextColor(getResources().getColor(R.color.text_default));
        btnFinish.setTextColor(getResources().getColor(R.color.text_default));
    }

    private void selectFinishTab() {
        String msgTips = getString(R.string.finish_tips);
        String tipsId = TIPS_KEY_PREFIX + "2";
        showTips(msgTips, tipsId);

        btnFinish.setSelected(true);
        btnUpComing.setSelected(false);
        btnMyRun.setSelected(false);

        btnFinish.setTextColor(getResources().getColor(R.color.header));
        btnUpComing.setTextColor(getResources().getColor(R.color.text_default));
        btnMyRun.setTextColor(getResources().getColor(R.color.text_default));
    }

    private void selectUpComingTab() {
        String msgTips = getString(R.string.forthcoming_tips);
        String tipsId = TIPS_KEY_PREFIX + "1";
        showTips(msgTips, tipsId);

        btnUpComing.setSelected(true);
        btnFinish.setSelected(false);
        btnMyRun.setSelected(false);

        btnUpComing.setTextColor(getResources().getColor(R.color.header));
        btnMyRun.setTextColor(getResources().getColor(R.color.text_default));
        btnFinish.setTextColor(getResources().getColor(R.color.text_default));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 match the three tabs; any other position is ignored.
        switch (position) {
            case 0:
                selectMyRunTabTips();
                break;
            case 1:
                selectUpComingTab();
                break;
            case 2:
                selectFinishTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to text views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Picasso decodes the image to a square whose side is the square root of the screen area,
     * rounded up, center-cropped, and then passes it to ImageScaleTransform. For example, 1080 by
     * 1920 gives 2,073,600 pixels and a side of 1440.
     */
    private void loadMainBackground() {
        int pixelCount = screenWidth * screenHeight;
        int imgSize = (int) Math.ceil(Math.sqrt(pixelCount));

        Picasso.with(this)
                .load(R.drawable.main_bg)
                .transform(new ImageScaleTransform(screenWidth, screenHeight))
                    .resize(imgSize, imgSize)
                        .centerCrop()
                            .into((ImageView) findViewById(R.id.img_bg_main));
    }

    /**
     * Sizes the footer image the same way, using the footer's height from resources. For example,
     * a width of 1080 and a height of 150 gives 162,000 pixels, a square root of about 402.49, and
     * a side of 403.
     */
    private void loadFooterBackground() {
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.footer_element_height);
        int pixelCount = screenWidth*footerHeight;

        int imgSize = (int) Math.ceil(Math.sqrt(pixelCount));

        Picasso.with(this)
                .load(R.drawable.tab_bg)
                .transform(new ImageScaleTransform(screenWidth, footerHeight))
                    .resize(imgSize, imgSize)
                        .centerCrop()
                            .into((ImageView) findViewById(R.id.img_footer_bg));
    }
}
