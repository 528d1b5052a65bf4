package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for StartApp's banner view, which can't be had here: a solid 50dp placeholder with the
 * network's name. No ad server can be reached, so it reports itself loaded at once; callbacks are
 * posted to the main thread, as the SDK does.
 */
public class Banner extends TextView {
    private final BannerListener listener;
    private String adTag;

    public Banner(Activity activity, final BannerListener listener) {
        super(activity);
        this.listener = listener;
        setText("StartApp");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFE65100);
        setHeight(Math.round(50 * getResources().getDisplayMetrics().density));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(Banner.this);
            }
        });
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }
}
