package com.facebook.ads;

/** Stand-in for the Meta Audience Network SDK class AdSize: the width and height are not kept. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    /**
     * No getWidth or getHeight, unlike the SDK class.
     */
    public AdSize(int width, int height) {
    }
}
