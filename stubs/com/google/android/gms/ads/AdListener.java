package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener, which can't be had here. The stand-ins call d() when an ad
 * has loaded, e() when it opens, a() when it closes and onAdFailedToLoad(int) when it fails.
 */
public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void n() {
    }
}
