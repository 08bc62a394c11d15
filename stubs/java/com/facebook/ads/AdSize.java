package com.facebook.ads;

/** Stand-in for the Meta Audience Network SDK class AdSize: a width (-1: full width) and height in dp. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
