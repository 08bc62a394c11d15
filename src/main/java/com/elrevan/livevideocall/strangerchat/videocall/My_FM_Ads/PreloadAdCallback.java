/*
 * Receives the result of a fallback AdMob interstitial load. It stores a loaded ad in
 * MainApplication.preloadedAdmobAd for showInterstitial and clears that field on failure.
 */
package com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.chat.random.video.call.ads.PreloadFullScreenCallback;

public class PreloadAdCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    public PreloadAdCallback(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        MainApplication.preloadedAdmobAd = interstitialAd;
        // A PreloadFullScreenCallback built from this callback handles the ad's full-screen
        // events.
        MainApplication.preloadedAdmobAd.setFullScreenContentCallback(new PreloadFullScreenCallback(this));
    }
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // A null field makes showInterstitial skip the fallback show.
        MainApplication.preloadedAdmobAd = null;
    }
}
