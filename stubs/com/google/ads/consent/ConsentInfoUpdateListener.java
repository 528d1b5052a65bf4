package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's update listener, which can't be had here: a(ConsentStatus) on an
 * update, a(String) on a failure.
 */
public interface ConsentInfoUpdateListener {

    void a(ConsentStatus consentStatus);

    void a(String errorDescription);
}
