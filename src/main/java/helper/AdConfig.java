package helper;

import org.json.JSONObject;

/**
 * The ad settings: which networks, and which of their ad kinds, are on; the share link; and how
 * many banner failures the limited banner path allows.
 */
public class AdConfig {
    private final JSONObject settings;

    public AdConfig(JSONObject settings) {
        this.settings = settings;
    }

    private boolean isOn(String name) {
        return settings.optBoolean(name, false);
    }

    public boolean isAdmobEnabled() {
        return isOn("admob_enabled");
    }

    public boolean isAdmobInterstitialEnabled() {
        return isOn("admob_interstitial_enabled");
    }

    public boolean isAdmobBannerEnabled() {
        return isOn("admob_banner_enabled");
    }

    public boolean isFacebookEnabled() {
        return isOn("facebook_enabled");
    }

    public boolean isFacebookInterstitialEnabled() {
        return isOn("facebook_interstitial_enabled");
    }

    public boolean isFacebookBannerEnabled() {
        return isOn("facebook_banner_enabled");
    }

    public boolean isStartAppEnabled() {
        return isOn("startapp_enabled");
    }

    public boolean isStartAppInterstitialEnabled() {
        return isOn("startapp_interstitial_enabled");
    }

    public boolean isStartAppBannerEnabled() {
        return isOn("startapp_banner_enabled");
    }

    public boolean isStartAppAutoInterstitial() {
        return isOn("startapp_auto_interstitial");
    }

    /**
     * The link that shared photos carry, or null when none is set.
     */
    public String getShareUrl() {
        return settings.isNull("share_url") ? null : settings.optString("share_url");
    }

    public int getBannerFailLimit() {
        return settings.optInt("banner_fail_limit", 0);
    }
}
