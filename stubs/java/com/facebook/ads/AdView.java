package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Stand-in for the Meta Audience Network SDK banner view AdView: a plain TextView, no network. A load
 * answers "no fill" (onError) unless a test set AudienceNetworkAds.setTestFill(true); then it shows
 * "Ad" and calls onAdLoaded. Answers are posted to the main looper; a destroyed view gets none.
 */
public class AdView extends TextView implements Ad {
    private boolean destroyed;

    /**
     * Placement id and size are ignored; the SDK requests and sizes the banner by them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        boolean fill = AudienceNetworkAds.testFill;
        AdListener listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (fill) {
                setText("Ad");
                if (listener != null) listener.onAdLoaded(this);
            } else if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        setText("");
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        private final AdListener listener;

        private AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
