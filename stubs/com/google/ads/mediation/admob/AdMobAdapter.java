package com.google.ads.mediation.admob;

/**
 * Stand-in for AdMob's adapter class, which can't be had here: AdMob requests key their network
 * extras by it.
 */
public class AdMobAdapter {
}
