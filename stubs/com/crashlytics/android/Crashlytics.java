package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-report SDK, which can't be had here: a logged exception is
 * written to the log instead of being sent.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
