package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK class AdLoadCallback: what a full-screen ad's load answers. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
