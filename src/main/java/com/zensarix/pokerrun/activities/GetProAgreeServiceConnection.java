/*
 * Binds the in-app billing service for the agreement screen and checks that subscriptions are
 * supported. On connect it stores the service proxy on the activity and sets billingReady only on
 * a zero response. Any other response shows an alert and finishes the screen. On disconnect it
 * clears the proxy.
 */
package com.zensarix.pokerrun.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.zensarix.pokerrun.app.R;
import com.crashlytics.android.Crashlytics;

class GetProAgreeServiceConnection implements ServiceConnection {
    private final GetProAgreeActivity activity;

    GetProAgreeServiceConnection(GetProAgreeActivity getProAgreeActivity) {
        this.activity = getProAgreeActivity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.billingService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingService = IInAppBillingService.Stub.asInterface(service);
        // Starts at -100 so that a RemoteException falls through to the not-supported branch
        // instead of marking billing ready.
        int responseCode = -100;
        try {
            // Asks billing API version 3 whether the subs item type is supported for this package.
            responseCode = activity.billingService.isBillingSupported(3, activity.getPackageName(), "subs");
        } catch (RemoteException ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        if (responseCode == 0) {
            activity.billingReady = true;
        } else {
            // bummer, billing not supported
            activity.showAlert(activity.getString(R.string.error_google_billing_not_supported));
            activity.finish();
        }
    }
}
