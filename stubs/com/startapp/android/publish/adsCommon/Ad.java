package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for StartApp's ad type, which can't be had here: what the listeners are told about.
 */
public class Ad {
}
