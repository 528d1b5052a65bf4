package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad type, which can't be had here: what the listeners
 * are told about.
 */
public interface Ad {
}
