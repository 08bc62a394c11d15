package com.ironsource.mediationsdk;

/** Stand-in for the ironSource SDK class ISBannerSize: a width and height in dp. */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    private final int width;
    private final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
