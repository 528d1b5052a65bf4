package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's banner view, which can't be had here: a solid
 * placeholder with the network's name, as high as the asked size. No ad server can be reached, so
 * every load succeeds at once; callbacks are posted to the main thread, as the SDK does.
 */
public class AdView extends TextView implements Ad {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setText("Facebook");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
        setHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        mainThread.removeCallbacksAndMessages(null);
    }
}
