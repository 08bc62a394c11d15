package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK class InterstitialAd: no network; loads and shows as
 * FullScreenAd says.
 */
public class InterstitialAd extends FullScreenAd {

    private InterstitialAd() {
    }

    /**
     * The context, ad unit id and request are ignored here.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        answer(loadCallback, InterstitialAd::new);
    }
}
