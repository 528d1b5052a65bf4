package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's status, which can't be had here.
 */
public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
