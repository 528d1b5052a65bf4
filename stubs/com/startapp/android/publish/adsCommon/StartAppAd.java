package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Stand-in for StartApp's interstitial, which can't be had here. No ad server can be reached, so
 * every load succeeds at once; showing displays and hides the ad. Callbacks are posted to the main
 * thread, as the SDK does.
 */
public class StartAppAd extends Ad {
    private static boolean autoInterstitial = true;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
        autoInterstitial = false;
    }

    public static void enableAutoInterstitial() {
        autoInterstitial = true;
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(final AdDisplayListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
