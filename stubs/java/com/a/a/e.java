// Stand-in for the crash reporter's entry point (Crashlytics, obfuscated name e in this build):
// a(Context) = start, a(Throwable) = logException, a(int, String, String) = log. Writes to
// android.util.Log; nothing is sent anywhere.
package com.a.a;

import android.content.Context;
import android.util.Log;

public class e {
    private static final String TAG = "CrashReport";

    public static void a(Context context) {
        Log.i(TAG, "crash reporting started");
    }

    public static void a(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }

    public static void a(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }
}
