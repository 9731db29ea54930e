/*
 * Screen that shows a user's Pro subscription or lets them pick a monthly or yearly plan. On
 * creation it either fills the Pro panel from the local purchase database or checks Google Play
 * services and starts in-app billing setup behind a loading dialog. A plan button logs an
 * analytics event and hands off to GetProAgreeActivity with 1 or 12 as the licence type, then
 * closes this screen. The expiry lookup and licence registration requests both report back to
 * onResult, which tells them apart by comparing the caller with each field. An expiry answer can
 * store the expiry, set or clear the Pro flag, or send a registration whose plan comes from the
 * isMonthly and isYearly flags that showProState sets.
 */
package com.zensarix.pokerrun.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.billing.util.BillingHelper;
import com.zensarix.pokerrun.billing.util.InventoryListener;
import com.zensarix.pokerrun.billing.util.Purchase;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.api.GetProExpireDateRequest;
import com.zensarix.pokerrun.api.RegisterPROLicenceWithStartDate;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.DateFormatter;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.zensarix.pokerrun.util.TrackerId;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Show and deal with Pro subscriptions.
 */
public class GetProActivity extends AppCompatActivity
        implements View.OnClickListener, ServiceCallback {
    /**
     * Intent extra holding the licence type as an int, 1 for the monthly button and 12 for the
     * yearly one.
     */
    public static final String EXTRA_KEY = "com.zensarix.pokerrun.activities.GetProActivity.extra";
    private static final String TAG = "GetProActivity";
    /**
     * onCreate also assigns both services from ServiceInjector, so they are set before any click
     * or result arrives.
     */
    @Inject
    RegisterPROLicenceWithStartDate purchaseService;
    @Inject
    GetProExpireDateRequest expiryService;

	/**
	 * The two panels are always toggled as a pair, one VISIBLE and the other GONE.
	 */
	LinearLayout freeLayout, proLayout;
	Button monthlyButton, yearlyButton;
	TextView subType, subDate, subOrder;
	
	/**
	 * Visible while an expiry request is out; hidden once onResult gets an expiry answer or when a
	 * stored expiry is shown.
	 */
	private ProgressBar expiryProgress;
	private TextView subtypeLabel;
	private TextView expiryDateText;
	TextView purchaseDate;
	private TextView purchaseOrder;

    /**
     * Holds the Pro flag; every write here first checks the current value so it only writes on a
     * change.
     */
    SessionPrefs proStatusStore;
    private RaceDatabaseHelper subscriptionStore;
	private SessionState accountManager;
    private DateFormatter dateFormatter;
    private NetworkChecker connectivityChecker;

    /**
     * Created lazily by showProgress and set back to null by dismissProgress and onDestroy.
     */
    private ProgressDialog loadingDialog;
    /**
     * Only created when the Play services check in setupBilling returns 0.
     */
    BillingHelper billingHelper;
    /**
     * showSubscriptionInfo reads this without a null check, so it must be set before that call.
     */
    Purchase purchase;
    /**
     * Set by showProState from the stored product id, at most one true; when both stay false, an
     * expiry answer with year 2000 resets the screen to free.
     */
    boolean isMonthly = false;
    boolean isYearly = false;
    InventoryListener billingListener = new GetProInventoryListener(this);
	/**
	 * showProState only calls setupBilling while this is false.
	 */
	boolean billingSetupTried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpro);
		
		// Services come from the injector before any view work, since showProState may call
		// queryExpiry during this same onCreate.
		purchaseService = ServiceInjector.getInjector().getInstance(RegisterPROLicenceWithStartDate.class);
		expiryService = ServiceInjector.getInjector().getInstance(GetProExpireDateRequest.class);
		accountManager = ServiceInjector.getInjector().getInstance(SessionState.class);

		monthlyButton = (Button) findViewById(R.id.button_get_p_3months);
		yearlyButton = (Button) findViewById(R.id.button_get_p_12months);

		freeLayout = (LinearLayout) findViewById(R.id.linearLyt_activity_free);
		proLayout = (LinearLayout) findViewById(R.id.linearLyt_activity_pro);
		subtypeLabel = (TextView) findViewById(R.id.textV_act_getpro_subtype);
		subType = (TextView) findViewById(R.id.textV_sub_type_getpro);
		subOrder = (TextView) findViewById(R.id.textV_sub_order);
		subDate = (TextView) findViewById(R.id.textV_sub_date);

		expiryDateText = (TextView) findViewById(R.id.textV_act_get_p_sub_date_expire);
		expiryProgress = (ProgressBar) findViewById(R.id.progressbar_act_get_p_sub_date_expire);
		purchaseDate = (TextView) findViewById(R.id.textV_act_get_p_sub_date);
		purchaseOrder = (TextView) findViewById(R.id.textV_act_get_p_sub_order);

		// The stores and helpers use the application context, and they must exist before the
		// purchase check below reads subscriptionStore.
		proStatusStore = new SessionPrefs(this.getApplicationContext());
        connectivityChecker = new NetworkChecker(this.getApplicationContext());
        subscriptionStore = new RaceDatabaseHelper(this.getApplicationContext());
        dateFormatter = new DateFormatter(this.getApplicationContext());

        yearlyButton.setOnClickListener(this);
		monthlyButton.setOnClickListener(this);

		// A stored unexpired purchase goes straight to the Pro panel; otherwise billing setup
		// runs.
		if (!subscriptionStore.hasUnexpiredPurchase()) {
            setupBilling();
        } else {
            showProState();
        }
		
		setupActionBar();

	}
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    private void setupActionBar() {
		// getSupportActionBar can return null when the theme has no action bar, so the whole
		// custom title is then skipped.
		final ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
					R.color.action_bg)));
			LayoutInflater inflator = LayoutInflater.from(GetProActivity.this);
			View v = inflator.inflate(R.layout.layout_action, null, false);
			actionBar.setCustomView(v, new ActionBar.LayoutParams(
					android.app.ActionBar.LayoutParams.MATCH_PARENT,
					android.app.ActionBar.LayoutParams.MATCH_PARENT));
			actionBar.setDisplayShowCustomEnabled(true);
			TextView tv = (TextView) v
					.findViewById(R.id.text_action_title);
			ImageButton imgButton = (ImageButton) v
					.findViewById(R.id.action_home_back);
			imgButton.setVisibility(View.VISIBLE);
			imgButton.setOnClickListener(new GetProCloseListener(this));
			tv.setText(this.getString(R.string.app_name));
			// With a height of 0, setContentInsetsAbsolute(0, 0) removes the toolbar's start and
			// end insets so the custom view fills its full width.
			int actionBarHeight = 0;
			((Toolbar) v.getParent()).setContentInsetsAbsolute(0, actionBarHeight);
		}

    }

    private void showProState() {

        // Reaching this method means details are being shown, so the Pro flag is forced on.
        if (!proStatusStore.isPro()) {

            proStatusStore.setPro(true);

        }
        proLayout.setVisibility(View.VISIBLE);
        freeLayout.setVisibility(View.GONE);

		// Stays true only when the product id is one of the two known ids and a purchase time is
		// stored; any gap sends the screen back to billing setup.
		boolean showValues = true;

        if (subscriptionStore.getFirstPurchaseProdId() != null) {
            //  Aim is to show details of any purchase...

            purchaseOrder.setText(subscriptionStore.getFirstPurchaseOrderId());
        } else {
            showValues = false;
        }
        if (subscriptionStore.getFirstPurchaseProdId() != null) {
            // Product ids are matched ignoring case, and the match also picks which registration a
            // later year-2000 expiry answer will send.
            if (subscriptionStore.getFirstPurchaseProdId().equalsIgnoreCase("com.thepokerrunapp.subs.monthly.01")) {
                subtypeLabel.setText(getString(R.string.get_active_monthly));
                isYearly =false; isMonthly = true;
            } else if (subscriptionStore.getFirstPurchaseProdId().equalsIgnoreCase("com.thepokerrunapp.subs.yearly.01")) {
                subtypeLabel.setText(getString(R.string.get_active_yearly));
                isYearly =true; isMonthly = false;
            } else {
                showValues = false;
            }
        } else {	//  value not set
            showValues = false;
        }
        if (subscriptionStore.getFirstPurchaseTime() != null) {
            //  Aim is to set the purchase date...
            Date date = new Date(Long.parseLong(subscriptionStore.getFirstPurchaseTime()));
            purchaseDate.setText(dateFormatter.formatDate(date));
        } else {//  value not set
            showValues = false;
        }
		// Missing or unknown details fall back to billing setup, unless the flag says setup was
		// already tried.
		if (!showValues) {
		//  Set up billing if haven't already
			if (!billingSetupTried) {
				setupBilling();
			}
		}

        // A stored expiry is shown at once; otherwise queryExpiry asks the server and onResult
        // fills expiryDateText.
        if (subscriptionStore.getFirstPurchaseExpiry() != null) {
            Date date = new Date(Long.parseLong(subscriptionStore.getFirstPurchaseExpiry()));
            expiryProgress.setVisibility(View.GONE);
            expiryDateText.setText(dateFormatter.formatDate(date));
        } else {//  value not set
            queryExpiry();
        }
    }

    private void setupBilling() {

		// The call returns 0 when Play services are usable; any other value is an error code,
		// passed to getErrorDialog with request code 10.
		int checkValue = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this.getBaseContext());
		if (checkValue != 0) {	//  Google Play services not available

			freeLayout.setVisibility(View.VISIBLE);
			// No dialog comes back for an error the user cannot resolve.
			android.app.Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(checkValue, this, 10);
			if (errorDialog != null)
				errorDialog.show();


		} else {

            // The helper gets this activity and a key string, and debug logging is turned off.
            billingHelper = new
                BillingHelper(this,"YOUR_BASE64_ENCODED_PUBLIC_KEY");
            billingHelper.enableDebugLogging(false);

            // The dialog goes up before the asynchronous setup starts; the setup listener gets
            // this activity and can dismiss it.
            showProgress();    //  Might dismiss later depending...

            billingHelper.startSetup(new GetProSetupListener(this));

        }
    }

	/**
	 * Writes the purchase to the database only when no unexpired one is stored, so a stored
	 * purchase is not replaced; the screen is then filled from the Purchase object itself.
	 */
	void showSubscriptionInfo(String subtype) {
		//	Pro status and product id only persisted for first purchase...
		if (!subscriptionStore.hasUnexpiredPurchase()) {
			subscriptionStore.insertPurchase(purchase);
		}
		if (!proStatusStore.isPro()) {
			proStatusStore.setPro(true);
		}

		proLayout.setVisibility(View.VISIBLE);
		freeLayout.setVisibility(View.GONE);

		purchaseOrder.setText(purchase.getOrderId());
		subtypeLabel.setText(subtype);
		// getPurchaseTime is in epoch milliseconds, which is what Date expects.
		Date purchaseDateValue = new Date(purchase.getPurchaseTime());
		Date usedDate = purchaseDateValue;
        purchaseDate.setText(dateFormatter.formatDate(usedDate));
	}

	/**
	 * Compares the purchase's account id, ignoring case, with the phone id of the session user.
	 */
	boolean isOwnedBy(Purchase purchase) {
        //  Was the purchase made by the current user?
		return purchase.getAccountId().equalsIgnoreCase(accountManager.getUser().getPhoneId());
	}

	@Override
	public void onClick(View v) {

        // Built before the switch; for an unknown view id it is simply never started.
        Intent intent = new Intent(GetProActivity.this, GetProAgreeActivity.class);

        int id =   v.getId();
		switch (id) {
		case R.id.button_get_p_3months:	//  PASS 1 AS LICENCE TYPE...

            // The event is only sent when the button has text, and that text is sent as the event
            // action.
            if (!monthlyButton.getText().toString().isEmpty())
                trackPurchaseClick("Monthly", monthlyButton.getText().toString());

            intent.putExtra(EXTRA_KEY, 1);
            startActivity(intent);
            // Finishing means returning from the agreement screen does not land back on this one.
            finish();
			break;
		case R.id.button_get_p_12months:	//  PASS 12 AS LICENCE TYPE...

            if (!yearlyButton.getText().toString().isEmpty())
                trackPurchaseClick("Yearly", yearlyButton.getText().toString());

            intent.putExtra(EXTRA_KEY, 12);
            startActivity(intent);
            finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a licence registration with a start time in epoch milliseconds and a month count of 1
	 * or 12; offline it sends nothing and gives no message, and the answer arrives in onResult
	 * with object equal to purchaseService.
	 */
	private void startPurchase(Long time1, int months) {

        if (connectivityChecker.isConnected()) {   //  Check for NetworkStatus

            purchaseService.setStartDate(time1);
            purchaseService.setLicenceType(months);
            try {
                purchaseService.execute(this);
            } catch (ServiceException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
	
	/**
	 * Offline nothing is sent; online the spinner is only shown once execute has not thrown.
	 */
	final void queryExpiry() {	//  Also use to update pro subscription value

        if (connectivityChecker.isConnected()) {   //  Check for NetworkStatus
            try {
                expiryService.execute(this);
                expiryProgress.setVisibility(View.VISIBLE);
            } catch (ServiceException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Expects boolean success and ServiceCaller for callback to differentiate between types
     * @param success True if response parsed OK
     * @param data parsed response
     * @param object the request that answered
     */
    @Override
    public void onResult(boolean success, ServiceResponse data, ServiceCaller object) {

        // A failed or empty response changes nothing, so a spinner shown by queryExpiry stays
        // visible.
        if (success && data != null) {
            try {
                // Identity comparison with the fields, so these must be the same instances that
                // were executed.
                if (object == purchaseService) {	//  handle purchase result...
                    // The purchase answer carries an Integer under "ResultCode"; another type
                    // throws ClassCastException, which the catch below logs.
                    int resultCode = ((Integer) data.getParsedData().get("ResultCode")).intValue();
                    // Only code 0 counts as registered; other codes only show or log a message
                    // inside handleResultCode.
                    if (handleResultCode(resultCode)) {
                        subscriptionStore.updatePurchaseIsPoker(true);
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.pro_registered_update),
                                Toast.LENGTH_LONG).show();
                        // Asks again for the expiry so the screen and database pick up the server
                        // date after registration.
                        queryExpiry();	//  see if is linked here too...
                    }
                } else if (object == expiryService) {	//  handle expiry request result...
                    expiryProgress.setVisibility(View.GONE);
                    // For the expiry request the same key holds a Date rather than an Integer.
                    Date dateFromW = (Date)  data.getParsedData().get("ResultCode");

                    // Day, month and year are read in the device's default time zone; MONTH is
                    // zero-based, hence the + 1.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dateFromW);
                    int date = cal.get(Calendar.DATE);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int year = cal.get(Calendar.YEAR);
                    Date now = new Date();
                    // An expiry of today or later counts as active: for example a date one month
                    // ahead is shown, sets the Pro flag and is saved.
                    if (dateFromW.compareTo(now) >= 0)
                    {
                        expiryDateText.setText(dateFormatter.formatDate(dateFromW));
                        if (!proStatusStore.isPro()) {
                            proStatusStore.setPro(true);
                        }
                        // The database is only written when no unexpired purchase is stored; an
                        // existing purchase row gets the expiry, otherwise an expiry-only row is
                        // inserted.
                        if (!subscriptionStore.hasUnexpiredPurchase()) {
                            if (subscriptionStore.hasPurchase()) {
                                subscriptionStore.updatePurchaseExpiry(dateFromW.getTime());
                                if (!subscriptionStore.anyPurchaseIsPoker())
                                    subscriptionStore.updatePurchaseIsPoker(true);
                            } else {	//  Doesn't have purchase details
                                subscriptionStore.insertPurchaseExpiry(dateFromW.getTime());
                            }
                        }
                    } else if (date == 1 && month == 1) {
                        //  The year of a 1 January date carries a status code
                        switch (year) {
                            // Year 2000 re-registers with the stored first purchase time and the
                            // plan found by showProState; a missing time makes
                            // Long.parseLong(null) throw NumberFormatException, which the outer
                            // catch logs.
                            case 2000:
                                if (isMonthly)
                                    startPurchase(Long.parseLong(subscriptionStore.getFirstPurchaseTime()), 1);
                                else if (isYearly)
                                    startPurchase(Long.parseLong(subscriptionStore.getFirstPurchaseTime()), 12);
                                else {	//  Reset back to free...
                                    // With no known plan the screen goes back to the free panel
                                    // and the Pro flag is cleared.
                                    freeLayout.setVisibility(View.VISIBLE);
                                    proLayout.setVisibility(View.GONE);
                                    if (proStatusStore.isPro()) {
                                        proStatusStore.setPro(false);
                                    }
                                }

                                break;
                            // Years 1999 and 2002 are only logged to Crashlytics with the expiry
                            // method name; any other year is ignored.
                            case 1999:
                                Crashlytics.log(Log.ERROR, TAG,
                                        expiryService.getMethodName() + " ->"  +
                                                getString(R.string.error_401));
                                break;
                            case 2002:
                                Crashlytics.log(Log.ERROR, TAG,
                                        expiryService.getMethodName() + " ->"  +
                                                getString(R.string.error_2));
                                break;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception in parsing or updating the screen is logged, and the screen stays
                // as far as it got.
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    }

    /**
     * Maps the server's registration code to a user message or a Crashlytics log; codes not listed
     * return false with no message.
     */
    private boolean handleResultCode(int resultCode) {
        boolean registered = false;

        switch (resultCode) {
            case 0:
                registered = true;
                break;
            case 1:
                Toast.makeText(getApplicationContext(),
                        getString(R.string.nick_reserved), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Code 2 is logged only, so the user sees nothing.
                Crashlytics.log(Log.ERROR, TAG,
                        purchaseService.getMethodName() + " ->"  +
                                getString(R.string.error_2));
                break;
            case 3:
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_3_reg),
                        Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_4_reg),
                        Toast.LENGTH_SHORT).show();
                break;
            case 401:
                Crashlytics.log(Log.ERROR, TAG,
                        purchaseService.getMethodName() + " ->"  +
                                getString(R.string.error_401));
                break;
        }
        return registered;

    }

    /**
	 * Show failure alert
	 * 
	 * @param message
	 *            error message
	 */
	void showError(String message) {
		// Builds "<error label>: <message>" with MessageFormat; the message is passed as an
		// argument, not as part of the pattern.
		showAlert(MessageFormat.format("{0}: {1}", getString(R.string.error), message));
	}
	
	void showAlert(String message) {
        // Shown as a fragment under the tag "alert", with a single OK button.
        PokerRunAlertDialog dialog = PokerRunAlertDialog.newInstance(message,(String) null);
        dialog.setPositiveButton(getString(R.string.ok), null);
        dialog.show(getSupportFragmentManager(), "alert");
	}

    /**
     * Shows the price loading dialog
     */
    private void showProgress() {
        // The dialog is reused when present and dismissed before being set up again, so repeated
        // calls show one dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.dismiss();
        loadingDialog.setMessage(getString(R.string.loadprice));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMax(100);
        loadingDialog.show();

    }
	 
	/**
	 * Setting the field to null makes a second call do nothing and makes the next showProgress
	 * build a new dialog.
	 */
	final void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.hide();
            loadingDialog = null;
        }
	}

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog still on screen from outliving its activity window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with reportActivityStart in onStart.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		// The home item closes the screen; all other items go to the superclass.
		case android.R.id.home:
            finish();
			return true;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


    private void trackPurchaseClick(String purchaseDuration, String price) {
        // The cast requires the application object to implement AnalyticsConfig; the duration
        // becomes the event label.
        Tracker t = ((AnalyticsConfig) getApplication()).getTracker(TrackerId.APP_TRACKER);
        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Get Pro Page - Payment button Clicked")
                .setAction(price)
                .setLabel(purchaseDuration)
                .build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
