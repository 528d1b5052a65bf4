package com.fenveno.photoframe.fantasyphotoeditor;

import android.os.Bundle;

import helper.AdConfig;
import helper.AdDataSource;

/**
 * App-wide ad state: the settings loaded by the home screen's Start, where they come from, the
 * consent choice and the rotation of interstitial and banner networks (1 AdMob, 2 Facebook,
 * 3 StartApp).
 */
public class Global {
    public static AdConfig adConfig = null;
    public static AdDataSource adDataSource = null;
    public static boolean isTablet = false;
    public static boolean nonPersonalizedAds = false;

    private static Global instance = null;

    public int currentAdNetwork = 1;
    public int bannerType = 1;

    public static synchronized Global getInstance() {
        if (instance == null) {
            instance = new Global();
        }
        return instance;
    }

    /**
     * Starts both rotations on the first network, in the order 1, 2, 3, whose interstitial (and
     * banner) is enabled. When none is, the value stays as it was.
     */
    public void applyAdConfig(AdConfig config) {
        currentAdNetwork = firstEnabled(config.isAdmobEnabled() && config.isAdmobInterstitialEnabled(),
                config.isFacebookEnabled() && config.isFacebookInterstitialEnabled(),
                config.isStartAppEnabled() && config.isStartAppInterstitialEnabled(), currentAdNetwork);
        bannerType = firstEnabled(config.isAdmobEnabled() && config.isAdmobBannerEnabled(),
                config.isFacebookEnabled() && config.isFacebookBannerEnabled(),
                config.isStartAppEnabled() && config.isStartAppBannerEnabled(), bannerType);
    }

    private static int firstEnabled(boolean admob, boolean facebook, boolean startApp, int otherwise) {
        return admob ? 1 : facebook ? 2 : startApp ? 3 : otherwise;
    }

    /**
     * The extras that AdMob's adapter takes to serve non-personalized ads.
     */
    public static Bundle getNonPersonalizedAdsExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
