package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for AdMob's banner view, which can't be had here: a solid placeholder with the
 * network's name, as high as the asked size. No ad server can be reached, so every load succeeds
 * at once; callbacks are posted to the main thread, as the SDK does.
 */
public class AdView extends TextView {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener();
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
        setText("AdMob");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
    }

    public void setAdSize(AdSize adSize) {
        setHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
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
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mainThread.removeCallbacksAndMessages(null);
    }
}
