package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Meta Audience Network SDK class NativeAd: no network. A load answers "no fill"
 * (onError) unless a test set AudienceNetworkAds.setTestFill(true); then onMediaDownloaded and
 * onAdLoaded are called and the headline is "Ad". Answers are posted to the main looper.
 */
public class NativeAd implements Ad {
    private boolean loaded;

    /**
     * Both arguments are ignored; the SDK requests the ad by its placement id.
     */
    public NativeAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        boolean fill = AudienceNetworkAds.testFill;
        NativeAdListener listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loaded = true;
                if (listener != null) {
                    listener.onMediaDownloaded(this);
                    listener.onAdLoaded(this);
                }
            } else if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public String getAdHeadline() {
        return loaded ? "Ad" : null;
    }

    public void destroy() {
        loaded = false;
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
