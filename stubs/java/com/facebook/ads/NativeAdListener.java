package com.facebook.ads;

/** Stand-in for the Meta Audience Network SDK interface NativeAdListener. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
