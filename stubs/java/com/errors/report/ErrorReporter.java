// Stand-in for the error reporter that some screens call (same role as com.a.a.e):
// logException writes to android.util.Log; nothing is sent anywhere.
package com.errors.report;

import android.util.Log;

public class ErrorReporter {
    public static void logException(Throwable throwable) {
        Log.e("ErrorReporter", "logged exception", throwable);
    }
}
