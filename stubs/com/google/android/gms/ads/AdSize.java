package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner size, which can't be had here: a width and a height in dp.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
