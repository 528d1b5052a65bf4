package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK's consent store, which can't be had here. The status is kept in
 * the app's preferences; with no consent server, an update answers the stored status and the
 * location counts as unknown. Callbacks are posted to the main thread.
 */
public class ConsentInformation {
    private static ConsentInformation instance = null;

    private final Context context;
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /**
     * The one instance of the app that the context belongs to.
     */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConsentInformation(app);
        }
        return instance;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString("consent_status", consentStatus.name()).apply();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = ConsentStatus.valueOf(
                preferences.getString("consent_status", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
