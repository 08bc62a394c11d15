package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.function.Consumer;

/**
 * Stand-in for the ironSource SDK class IronSource: no network. Interstitial and banner loads answer
 * "no fill" (onInterstitialAdLoadFailed 509, onBannerAdLoadFailed 606) unless a test has called
 * setTestFill(true); a shown interstitial reports opened, show succeeded, then closed. Answers are
 * posted to the main looper and go to the interstitial listener set at that time. Init and settings
 * calls do nothing.
 */
public final class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL, BANNER
    }

    private static boolean testFill;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {
    }

    /** Only tests call this: true makes later loads fill, false (the default) answers "no fill". */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public static void init(Activity activity, String key, AD_UNIT... units) {
    }

    /** No advertising id is available here. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setMetaData(String key, String value) {
    }

    public static void setUserId(String id) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        boolean fill = testFill;
        // The ready flag is set by a post queued ahead of the listener events, so it already holds
        // when onInterstitialAdReady runs; the SDK instead fetches an ad over the network.
        new Handler(Looper.getMainLooper()).post(() -> interstitialReady = fill);
        if (fill) {
            toInterstitialListener(InterstitialListener::onInterstitialAdReady);
        } else {
            toInterstitialListener(l -> l.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show")));
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            toInterstitialListener(l -> l.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        // Cleared at once, so a second show before a new load fails; unlike the SDK, no ad screen
        // appears between the opened and closed events.
        interstitialReady = false;
        toInterstitialListener(InterstitialListener::onInterstitialAdOpened);
        toInterstitialListener(InterstitialListener::onInterstitialAdShowSucceeded);
        toInterstitialListener(InterstitialListener::onInterstitialAdClosed);
    }

    private static void toInterstitialListener(Consumer<InterstitialListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) event.accept(interstitialListener);
        });
    }

    /**
     * The size is dropped here.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.destroyed) {
                return;
            }
            if (fill) {
                banner.showAd();
                if (banner.bannerListener != null) banner.bannerListener.onBannerAdLoaded();
            } else if (banner.bannerListener != null) {
                banner.bannerListener.onBannerAdLoadFailed(new IronSourceError(606, "No fill"));
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        banner.removeAllViews();
    }
}
