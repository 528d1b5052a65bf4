package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's form listener, which can't be had here: a() loaded, b() opened,
 * a(ConsentStatus, Boolean) closed with the choice, a(String) failed.
 */
public interface ConsentFormListener {

    void a();

    void b();

    void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void a(String errorDescription);
}
