package com.google.android.gms.ads.nativead;

/** Stand-in for the Google Mobile Ads SDK class NativeAd (made by the stand-in AdLoader on a fill). */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
