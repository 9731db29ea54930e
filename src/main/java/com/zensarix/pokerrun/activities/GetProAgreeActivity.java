/*
 * Runs a subscription terms screen: agreeing starts an in-app subscription purchase, checks the
 * returned purchase, stores it and registers the licence with the server. onCreate picks the
 * monthly or yearly SKU from the launch extra and binds the billing service, and onClickTCAgree
 * asks that service for a buy intent. The purchase flow's result comes back in onActivityResult,
 * passes handleResponseCode, and then onPurchaseVerified checks order state, signature and
 * payload. A verified purchase marks the user pro, is saved and starts the asynchronous
 * registration call, answered in onResult. The fields purchase, purchaseType and purchaseSucceeded
 * carry state between these steps.
 */
package com.zensarix.pokerrun.activities;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.zensarix.pokerrun.api.RegisterPROLicenceWithStartDate;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.core.ApiClient;
import com.zensarix.pokerrun.core.SettingsStore;
import com.zensarix.pokerrun.billing.util.BillingHelper;
import com.zensarix.pokerrun.billing.util.InventoryListener;
import com.zensarix.pokerrun.billing.util.Purchase;
import com.zensarix.pokerrun.billing.util.Security;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.NetworkChecker;
import com.zensarix.pokerrun.util.TrackerId;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.inject.Inject;
import com.crashlytics.android.Crashlytics;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONException;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GetProAgreeActivity extends AppCompatActivity implements ServiceCallback {

    private static final String logTag = "GetProAgreeActivity";

    /**
     * Taken from the injector in onCreate; supplies the user id sent as developer payload and the
     * user whose phone id the payload is checked against.
     */
    private SessionState paymentConfig;
    @Inject RegisterPROLicenceWithStartDate userManager;
    @Inject ApiClient apiClient;
    @Inject SettingsStore settingsStore;

    private SessionPrefs proStatus;
    private RaceDatabaseHelper purchaseStore;
    IInAppBillingService billingService;
    Purchase purchase;
    /**
     * Used both to set up BillingHelper and by isPurchaseValid to check the purchase signature.
     */
    private String publicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";
    /**
     * Set from the launch extra: 1 selects the monthly SKU and 12 the yearly one; any other value,
     * including the default 0, closes the screen. It is also sent to the server as the licence
     * type.
     */
    private int purchaseType = 0;

    private NetworkChecker networkChecker;
    BillingHelper billingClient;
    /**
     * Stays null unless purchaseType is 1 or 12; passed to getBuyIntent and so must be set before
     * a purchase starts.
     */
    private String subscriptionSku = null;
    /**
     * Shared between startIntentSenderForResult and onActivityResult, which ignores results
     * carrying any other code.
     */
    private int requestCode = 1000;
    boolean billingReady = false;
    ServiceConnection serviceConnection = new GetProAgreeServiceConnection(this);
    /**
     * Set only once a purchase passes every check, so onResult can tell a paid but unregistered
     * purchase from a failed one.
     */
    private boolean purchaseSucceeded = false;
    boolean alreadyOwned = false;
    boolean pendingPurchase = false;
    /**
     * Set right after bindService so onDestroy unbinds only a connection it made.
     */
    private boolean serviceBound = false;


    InventoryListener purchaseListener = new GetProAgreeInventoryListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_getpro_tc);

        // Dependencies come from the injector by hand here, which also overwrites the @Inject
        // fields.
        paymentConfig = ServiceInjector.getInjector().getInstance(SessionState.class);
        proStatus = new SessionPrefs(getApplicationContext());
        proStatus.pushToInjector();
        apiClient = ServiceInjector.getInjector().getInstance(ApiClient.class);
        userManager = ServiceInjector.getInjector().getInstance(RegisterPROLicenceWithStartDate.class);
        settingsStore = ServiceInjector.getInjector().getInstance(SettingsStore.class);
        purchaseStore = new RaceDatabaseHelper(getApplicationContext());
        networkChecker = new NetworkChecker(getApplicationContext());

        setupActionBar();
        // Without a successful Play services check nothing else is set up: no billing helper, no
        // service bind, and subscriptionSku stays null.
        int playServiceStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (playServiceStatus != ConnectionResult.SUCCESS) {
            //show error
            Dialog errorDilog = GooglePlayServicesUtil.getErrorDialog(playServiceStatus, this, 10);
            // No dialog comes back for an error the user cannot resolve.
            if (errorDilog != null)
                errorDilog.show();
        } else {
            // The helper is built only when online, so billingClient may be null; onDestroy guards
            // for that.
            if (networkChecker.isConnected()) {
                billingClient = new BillingHelper(this, publicKey);
                billingClient.setDebugLogging(false);
                billingClient.startSetup(new GetProAgreeSetupListener(this));
            }

            Intent startIntent = getIntent();
            if (startIntent != null) {
                // A missing extras bundle throws here; the catch leaves purchaseType at 0, which
                // leads to the error toast and finish below.
                try {
                    purchaseType = startIntent.getExtras().getInt("com.zensarix.pokerrun.activities.GetProActivity.extra", 0);
                } catch (Exception nullExtras) {
                    nullExtras.printStackTrace();
                }

                if (purchaseType == 1 || purchaseType == 12) {
                    if (purchaseType == 1) {
                        subscriptionSku = "com.thepokerrunapp.subs.monthly.01";
                    } else {
                        subscriptionSku = "com.thepokerrunapp.subs.yearly.01";
                    }
                    // Binding is explicit to the store package; billingService is only read in
                    // onClickTCAgree once billingReady is true.
                    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.android.vending");
                    bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
                    serviceBound = true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.req_error), Toast.LENGTH_LONG).show();
                    this.finish();
                }
            }
        }
    }

    /**
     * Replaces the action bar with a custom layout holding a title and a back button.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable backgroundColour = new ColorDrawable(this.getResources().getColor(R.color.action_bg));
            actionBar.setBackgroundDrawable(backgroundColour);
            LayoutInflater inflater = LayoutInflater.from(this);
            View customActionBarView = inflater.inflate(R.layout.layout_action, null, false);
            actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            actionBar.setDisplayShowCustomEnabled(true);
            TextView tvTitle = (TextView) customActionBarView
                    .findViewById(R.id.text_action_title);
            ImageButton btnBack = (ImageButton) customActionBarView.findViewById(R.id.action_home_back);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new GetProAgreeCloseListener(this));
            tvTitle.setText(getString(R.string.app_name));
            // Zeroing the toolbar's content insets lets the custom view span the full width; the
            // cast expects the custom view's parent to be a Toolbar.
            Toolbar parent = (Toolbar) customActionBarView.getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the purchase data and its signature from the returned intent and wraps them as a
        // "subs" Purchase; a malformed JSON body is logged and the flow stops.
        if (requestCode == this.requestCode) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
            // Codes 0 and 7 pass; any other code shows an alert or, for 1, just stops.
            if (handleResponseCode(responseCode)) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                if (purchaseData != null) {
                    try {
                        purchase = new Purchase("subs", purchaseData, signature);
                        onPurchaseVerified();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All checks must pass before anything is stored. Example: a purchase state of 2 shows the
     * refunded alert and returns, so proStatus, the database and purchaseSucceeded stay untouched.
     */
    private void onPurchaseVerified() {
        if (handleOrderStatus(purchase.getPurchaseState()) && isPurchaseValid(purchase)) {
            proStatus.setPro(true);
            purchaseStore.insertPurchase(purchase);
            purchaseSucceeded = true;
            registerUser(purchase.getPurchaseTime(), purchaseType);
        }
    }

    private void registerUser(Long startDate, int licenceType) {
        // Offline, no registration is attempted and onResult is never called, so the purchase
        // stays stored but unregistered.
        if (networkChecker.isConnected()) {
            userManager.setStartDate(startDate);
            userManager.setLicenceType(licenceType);
            try {
                userManager.execute((ServiceCallback) this);
            } catch (ServiceException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    private boolean isPurchaseValid(Purchase purchase) {
        // The single & evaluates both sides, so isPayloadValid runs, and can show its alert, even
        // when the signature check already failed.
        return Security.verifyPurchase(publicKey, purchase.getOriginalJson(), purchase.getSignature()) & isPayloadValid(purchase);
    }

    /**
     * Maps a billing response code to pass or fail and shows an error alert on failure. Case 1
     * returns before the alert code, so no dialog appears. Codes 2 and unknown values reach the
     * alert with an empty message.
     */
    private boolean handleResponseCode(int responseKey) {

        boolean success = false;
        String msg = "";
        switch (responseKey) {
            case 0: {
                success = true;
                break;
            }
            case 1: {
                return false;
            }
            case 3: {
                msg = getString(R.string.error_google_billing_api_ver_not_supported);
                break;
            }
            case 4: {
                msg = getString(R.string.error_google_billing_result_item_unavailable);
                break;
            }
            case 5: {
                msg = getString(R.string.error_google_billing_result_dev_err);
                break;
            }
            case 6: {
                //purchase response error
                msg = getString(R.string.error_google_billing_result_response_err);
                break;
            }
            case 7: {
                //already purchased
                success = true;
                break;
            }
            case 8: {
                //item not owned
                msg = getString(R.string.error_google_billing_result_item_is_not_owned);
                break;
            }
            default:
                break;
        }
        if (!success) {
            PokerRunAlertDialog alertDialog = PokerRunAlertDialog.newInstance(msg, MessageFormat.format("{0} {1}",
                    getString(R.string.get_p_title), getString(R.string.error)));
            // OK on this alert goes to GetProAgreeMainPageListener, while Cancel only closes the
            // dialog.
            alertDialog.setPositiveButton(getString(R.string.ok), new GetProAgreeMainPageListener(this));
            alertDialog.setNegativeButton(getString(R.string.cancel), null);
            alertDialog.show(getSupportFragmentManager(), "alert_response");
        }
        return success;
    }

    /**
     * Maps the purchase state to valid or not; only 0 is valid. A state outside 0 to 3 still shows
     * the alert, with an empty message.
     */
    private boolean handleOrderStatus(int responseKey) {
        String msg = "";
        boolean valid = false;
        switch (responseKey) {
            case 0: {
                valid = true;
                break;
            }
            case 1: {
                //cancelled
                msg = getString(R.string.error_google_order_canceled);
                break;
            }
            case 2: {
                //refunded
                msg = getString(R.string.error_google_order_refunded);
                break;
            }
            case 3: {
                //expired
                msg = getString(R.string.error_google_order_expired);
                break;
            }
            default:
                break;
        }
        if (!valid) {
            PokerRunAlertDialog alertDialog = PokerRunAlertDialog.newInstance(msg, getString(R.string.get_p_title));
            alertDialog.setPositiveButton(getString(R.string.ok), new GetProAgreeHomeListener(this));
            alertDialog.setNegativeButton(getString(R.string.cancel), null);
            alertDialog.show(getSupportFragmentManager(), "alert_isPurchased");
        }
        return valid;
    }

    /**
     * The SKU is compared ignoring case; any product other than the monthly one gets the yearly
     * message.
     */
    private void showSubscribedMessage(String fromBillingRequest) {
        String msg;
        if (fromBillingRequest.equalsIgnoreCase("com.thepokerrunapp.subs.monthly.01")) {
            msg = getString(R.string.get_p_act_m);
        } else {
            msg = getString(R.string.get_p_act_y);
        }
        PokerRunAlertDialog alertDialog = PokerRunAlertDialog.newInstance(msg, getString(R.string.get_p_act));
        // The only button uses GetProAgreeClearTaskListener.
        alertDialog.setNeutralButton(getString(R.string.ok), new GetProAgreeClearTaskListener(this));
        alertDialog.show(getSupportFragmentManager(), "alert_purchasedMessage");
    }

    /**
     * Bound as the agree button's click handler; the declared exceptions come from getBuyIntent
     * and startIntentSenderForResult.
     */
    public void onClickTCAgree(View view) throws IntentSender.SendIntentException, RemoteException {
        trackClick("Click", "Agreed");
        // If either flag is set, no new buy intent is requested; an already held purchase goes
        // through the same checks and registration again instead.
        if (!(alreadyOwned || pendingPurchase)) {
            // When billing is not ready the tap does nothing beyond the analytics event.
            if (billingReady) {

                // API version 3 subscription request with the user id as developer payload; the
                // store returns that payload in the purchase data checked later.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
                        subscriptionSku, "subs", paymentConfig.getUserId());
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                // Only response 0 launches the purchase UI; any other code is ignored silently.
                if (response == 0) {
                    startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                }
            }
        } else {
            if (purchase != null) {
                onPurchaseVerified();
            }
        }
    }

    public void onClickTCDisAgree(View view) {
        trackClick("Click", "DisAgree");
        this.finish();
    }


    /**
     * Releases the billing helper and the service binding; a NullPointerException from unbinding
     * is logged rather than rethrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.dispose();
            billingClient = null;
        }
        if(serviceBound && serviceConnection != null) {
            try {
                unbindService(serviceConnection);
            } catch (NullPointerException ne) {
                ne.printStackTrace();
                Crashlytics.logException(ne);
            }
        }
    }

    /**
     * Compares the purchase's developer payload with the current user's phone id, ignoring case,
     * and shows an alert on mismatch.
     */
    boolean isPayloadValid(Purchase purchase) {
        boolean valid = purchase.getDeveloperPayload().equalsIgnoreCase(paymentConfig.getUser().getPhoneId());
        if (!valid) {
            showAlert(getString(R.string.payload_error));
        }
        return valid;
    }

    void showErrorMessage(final String message) {
        showAlert(MessageFormat.format("{0}: {1}", getString(R.string.error), message));
    }

    void showAlert(String message) {
        PokerRunAlertDialog alertDialog = PokerRunAlertDialog.newInstance(message, (String) null);
        alertDialog.setNeutralButton(getString(R.string.ok), null);
        alertDialog.show(getSupportFragmentManager(), "alert");
    }

    /**
     * Handles the asynchronous answer to registration. Registration counts as done only when the
     * call succeeded, the caller is userManager and ResultCode is 0; the purchase is then flagged
     * and the subscribed message shown.
     */
    @Override
    public void onResult(boolean success, ServiceResponse response, ServiceCaller caller) {
        boolean isRegistered = false;
        try {
            if (success && response != null) {
                if (caller == userManager) {
                    Map<String, Object> regData = response.getParsedData();
                    // The cast assumes ResultCode is an Integer; a missing or other type throws
                    // and is caught below, leaving isRegistered false.
                    int accessCode = (int) regData.get("ResultCode");
                    isRegistered = handleRegistrationResult(accessCode);
                }
                if (isRegistered) {
                    purchaseStore.updatePurchaseIsPoker(true);
                    showSubscribedMessage(purchase.getProductId());
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Runs even after an exception above. Example: ResultCode 1 shows the nickname toast,
        // isRegistered stays false, and since the purchase succeeded the unprocessed error alert
        // follows.
        if (purchaseSucceeded && !isRegistered) {
            showErrorMessage(getString(R.string.unprocessed));
        }
    }

    /**
     * Only 0 counts as success. Codes 1, 3 and 4 show a toast, 2 and 401 are logged to
     * Crashlytics, and any other code fails silently.
     */
    private boolean handleRegistrationResult(int resultValue) {
        boolean success = false;
        switch (resultValue) {
            case 0: {
                success = true;
                break;
            }
            case 1: {
                //nickname already in use
                Toast.makeText(getApplicationContext(), getString(R.string.nick_reserved), Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                Crashlytics.log(Log.ERROR, logTag, userManager.getMethodName() + " ->" + getString(R.string.error_2));
                break;
            }
            case 3: {
                Toast.makeText(getApplicationContext(), getString(R.string.error_3_reg), Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                Toast.makeText(getApplicationContext(), getString(R.string.error_4_reg), Toast.LENGTH_SHORT).show();
                break;
            }
            case 401: {
                Crashlytics.log(Log.ERROR, logTag, userManager.getMethodName() + " ->" + getString(R.string.error_401));
                break;
            }
        }
        return success;
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * The category argument is sent as the event label under a fixed category. Example:
     * trackClick("Click", "Agreed") sends action "Agreed" with label "Click".
     */
    private void trackClick(String category, String action) {
        Tracker tracker = ((AnalyticsConfig) this.getApplication()).getTracker(TrackerId.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Pro Terms & Condition - Payment button Clicked")
                .setAction(action)
                .setLabel(category)
                .build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
