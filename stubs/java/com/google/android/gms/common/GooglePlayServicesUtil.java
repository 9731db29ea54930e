// Stand-in for Google Play services' GooglePlayServicesUtil: the device is taken to have Play
// services (SUCCESS), since the stand-ins in com.google.android.gms serve in their place.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always gives SUCCESS without looking at the device, unlike Play services, which checks
        // the installed version.
        return ConnectionResult.SUCCESS;
    }

    /** A dialog that tells the status code; requestCode is unused here. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
