/*
 * Settings screen that shows the stored nickname, id, licence label and distance unit, mirrors the
 * GPS provider state on a toggle, and, for users already flagged as pro, asks a server for the
 * licence expiry date. onCreate binds the views, preferences and formatter first, because onResume
 * and onResult write to those same fields. The server reply arrives in onResult, which compares
 * the returned date with now. A future date hides Get Pro, sets the pro flag in preferences and
 * records the expiry in the local purchase table. Some January 1 dates show the Get Pro button
 * again.
 */
package com.zensarix.pokerrun.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.zensarix.pokerrun.api.GetProExpireDateRequest;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.DateFormatter;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.inject.Inject;

import java.util.Calendar;
import java.util.Date;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Settings page
 */
public class SettingActivity extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, ServiceCallback
{
    /**
     * Used as the Crashlytics log tag when the purchase check reports an error.
     */
    private static final String TAG = "SettingActivity";

    /**
     * Formats the expiry date for display.
     */
    private DateFormatter expiryFormatter;
    /**
     * View for showing location status
     */
    private TextView locationStatusView;
    /**
     * View for showing lincence status
     */
    private TextView licenceStatusView;
    /**
     * Toggle location settings
     */
    private ToggleButton locationToggle;
    /**
     * Get Pro button.
     */
    private Button getProButton;
    /**
     * Service for checking PRO key
     */
    @Inject
    GetProExpireDateRequest purchaseService;
    /**
     * For prefernce store
     */
    private SessionPrefs settingsStore;
    /**
     * For network check
     */
    private NetworkChecker networkChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        TextView userNameView;

        //set up layout fields
        userNameView = (TextView)findViewById(R.id.textView_setting_username);
        TextView tvUserid = (TextView)findViewById(R.id.textView_setting_userid);
        licenceStatusView = (TextView)findViewById(R.id.textView_setting_licence_status);
        locationStatusView = (TextView)findViewById(R.id.textView_setting_location_status);
        locationToggle = (ToggleButton)findViewById(R.id.switch_settings_location);
        getProButton = (Button)findViewById(R.id.button_get_pro);
        // The activity itself handles clicks on both the Get Pro button and the location toggle,
        // telling them apart by view id in onClick.
        getProButton.setOnClickListener(this);
        Spinner spDistance = (Spinner)findViewById(R.id.spinner_distance_unit_settings);
        // The spinner position is stored directly as the distance unit, so the order of the
        // spinner entries defines the stored values.
        spDistance.setOnItemSelectedListener(this);

        //inject components
        purchaseService = ServiceInjector.getInjector().getInstance(GetProExpireDateRequest.class);
        //get prefs
        settingsStore = new SessionPrefs(getApplicationContext());
        // Used only in onResult, to show a future expiry date in place of the licence label.
        expiryFormatter = new DateFormatter(getApplicationContext());

        //displays username and user id
        userNameView.setText(settingsStore.getNick());
        tvUserid.setText(settingsStore.getId());
        //sets lincence status
        licenceStatusView.setText(getString(settingsStore.getProLabelRes()));
        //sets distance unit value
        spDistance.setSelection(settingsStore.getDistance());
        //location toggle opens the location settings
        locationToggle.setOnClickListener(this);

        setupActionBar();

        //set up network checker
        networkChecker = new NetworkChecker(getApplicationContext());

        // Only users already marked pro locally trigger the server check. Others see Get Pro, and
        // no request is sent from this screen.
        if (settingsStore.isPro())
        {
            getProButton.setVisibility(View.GONE);
            // The button is hidden before the reply arrives. onResult may show it again for some
            // January 1 expiry dates.
            checkPurchase();
        }
        else
            getProButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onResume()
    {
        // Read in onResume rather than onCreate, so that returning from the system location
        // settings opened by the toggle refreshes both the toggle and its label.
        boolean isLocationEnabled = ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(
                LocationManager.GPS_PROVIDER
        );
        //update location status
        locationToggle.setChecked(isLocationEnabled);
        // The label shows the GPS provider state, not the toggle's own click state.
        locationStatusView.setText(isLocationEnabled ? getString(R.string.on) : getString(R.string.off));

        super.onResume();
    }

    /**
     * Replaces the action bar content with a custom layout holding a title and a back button that
     * closes the screen. Nothing is changed when there is no support action bar.
     */
    private void setupActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.action_bg)));
            View v = LayoutInflater.from(this).inflate(R.layout.layout_action, null, false);
            actionBar.setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            actionBar.setDisplayShowCustomEnabled(true);

            TextView tview = (TextView)v.findViewById(R.id.text_action_title);
            ImageButton imageButton = (ImageButton)v.findViewById(R.id.action_home_back);
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(new SettingFinishClickListener(this));

            tview.setText(getString(R.string.settings));

            // Called after setCustomView, since only then does the inflated view have a parent.
            // Clearing the insets lets the custom layout start at the left edge.
            Toolbar parent = (Toolbar)v.getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        Log.d("dropdown", position + "");
        // onCreate restores this value with setSelection, so the same index round-trips between
        // preferences and the spinner.
        settingsStore.setDistance(position);
    }

    /**
     * With nothing selected, the previously stored unit is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    @Override
    public void onClick(View v)
    {
        // Clicking the toggle does not switch location itself. It opens the system settings, and
        // onResume resets the checked state to the real provider state.
        if (v.getId() == R.id.switch_settings_location)
        {
            //show location settings
            openLocationSettings();
        }
        else if (v.getId() == R.id.button_get_pro)
        {
            startActivity(new Intent(this, GetProActivity.class));
        }


    }

    /**
     * Shows location settings
     */
    private void openLocationSettings()
    {
        // Opens the system screen for location sources, where the user turns GPS on or off.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Performs server validation of purchase
     */
    private void checkPurchase()
    {
        // Without a network the check is skipped silently, and the label from preferences stays.
        // execute is given this activity as the callback, so the reply comes to onResult. A
        // ServiceException is only printed and reported to Crashlytics.
        if (networkChecker.isNetworkAvailable())
        {
            //Server check
            try
            {
                purchaseService.execute(this);
            }
            catch (ServiceException sex)
            {
                sex.printStackTrace();
                Crashlytics.logException(sex);
            }
        }
    }

    /**
     * Unsuccessful results and replies from any other caller are ignored. Any exception raised
     * while handling the reply is printed and reported. This includes a ClassCastException when
     * the ResultCode entry is not a Date. Views already changed before the failure stay changed.
     */
    @Override
    public void onResult(boolean b, ServiceResponse serviceResponse, ServiceCaller caller)
    {
        try
        {
            if (b)
            {
                if (serviceResponse != null && caller == purchaseService)
                {
                    Date expiryDate = (Date)serviceResponse.getParsedData().get("ResultCode");

                        RaceDatabaseHelper rdbHelper = new RaceDatabaseHelper(getApplicationContext());
                        int date, month, year;

                        // Day, month and year are taken in the default time zone for the January 1
                        // checks below. Calendar months start at 0, hence the plus one.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(expiryDate);
                        date = calendar.get(Calendar.DAY_OF_MONTH);
                        month = calendar.get(Calendar.MONTH) + 1;
                        year = calendar.get(Calendar.YEAR);

                        // A value of zero or more means the expiry is now or later. For example,
                        // an expiry one day ahead hides Get Pro and replaces the licence label
                        // with the formatted date.
                        if (expiryDate.compareTo(new Date()) >= 0)
                        {
                            getProButton.setVisibility(View.GONE);
                            licenceStatusView.setText(expiryFormatter.formatDate(expiryDate));

                            if (!settingsStore.isPro())
                            {
                                //set premiumkey flag to true in prefs
                                settingsStore.setPro(true);
                            }

                            //set expiry date to local db
                            if(!rdbHelper.hasUnexpiredPurchase())
                            {
                                // The table is written only when it holds no unexpired purchase.
                                // An existing purchase gets its expiry updated and its poker flag
                                // set. With no purchase at all, a new expiry row is inserted.
                                if (rdbHelper.hasPurchase())
                                {
                                    rdbHelper.updatePurchaseExpiry(expiryDate.getTime());

                                    //mark pro in local db if not yet marked
                                    if (!rdbHelper.anyPurchaseIsPoker())
                                        rdbHelper.updatePurchaseIsPoker(true);
                                }
                                else
                                    rdbHelper.insertPurchaseExpiry(expiryDate.getTime());
                            }
                        }
                        else if (date == 1 && month == 1)
                        {
                            // Past dates that fall on January 1 are matched against specific
                            // years. Each of these shows Get Pro: 2000 also resets the label, and
                            // 1999 and 2002 log an error with the service method name. Any other
                            // past date leaves the screen unchanged.
                            if (year == 2000)//free user
                            {
                                licenceStatusView.setText(getString(R.string.nopro));
                                getProButton.setVisibility(View.VISIBLE);
                            }
                            else if (year == 1999)//not authorized
                            {
                                getProButton.setVisibility(View.VISIBLE);
                                Crashlytics.log(Log.ERROR, TAG, purchaseService.getMethodName() + " ->" + getString(R.string.error_401));
                            }
                            else if (year == 2002)
                            {
                                getProButton.setVisibility(View.VISIBLE);
                                Crashlytics.log(Log.ERROR, TAG, purchaseService.getMethodName() + " ->" + getString(R.string.error_2));
                            }
                        }
                }
            }
        }
        catch (Exception e1)
        {
            // Reporting here keeps a bad reply from crashing the screen.
            e1.printStackTrace();
            Crashlytics.logException(e1);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with the analytics start report in onStart, so each visible period of the screen
        // is tracked.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The system home item closes the screen, like the custom back button in the action
            // bar.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
}
