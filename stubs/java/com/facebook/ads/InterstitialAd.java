package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Meta Audience Network SDK class InterstitialAd: no network. A load answers
 * "no fill" (onError) unless a test set AudienceNetworkAds.setTestFill(true); then isAdLoaded() is
 * true and onAdLoaded is called. show() of a loaded ad reports displayed, then dismissed, to the
 * listener of its load. The no-argument loadAd() loads with no listener, as in the SDK. Answers are
 * posted to the main looper.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Both arguments are ignored; the SDK uses the placement id to request the ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig().build());
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        boolean fill = AudienceNetworkAds.testFill;
        InterstitialAdListener loadListener = config.listener;
        listener = loadListener;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loaded = true;
                if (loadListener != null) loadListener.onAdLoaded(this);
            } else if (loadListener != null) {
                loadListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * No screen is shown: displayed and dismissed are posted back to back, where the SDK opens a
     * full-screen ad and reports dismissal only when the user closes it.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Events go to the listener attached when each one happens, as the app attaches its
        // dismissal listener right after show().
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
        });
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
