package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's interstitial, which can't be had here. No ad server can be reached, so
 * every load succeeds at once; showing opens and closes the ad. Callbacks are posted to the main
 * thread, as the SDK does.
 */
public class InterstitialAd {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener();
    private String adUnitId;
    private AdRequest request;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
