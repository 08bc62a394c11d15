package com.ironsource.mediationsdk;

/** Stand-in for the ironSource SDK class ISBannerSize: the width and height in dp are not kept. */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    public ISBannerSize(int width, int height) {
    }
}
