package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad error, which can't be had here: handed to
 * AdListener.onError when an ad fails.
 */
public class AdError {
}
