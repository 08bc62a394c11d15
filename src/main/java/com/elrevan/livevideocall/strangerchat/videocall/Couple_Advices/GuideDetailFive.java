/*
 * Shows one guide detail page from the guide_info_five layout with a banner ad at its container.
 * The only work in onCreate is to post banner setup to the container, so that it runs after layout
 * and getAdaptiveAdSize can usually read the container's real width. The ad manager's banner type
 * picks AdMob, Facebook or IronSource, and each failure path falls back to an AdMob banner in the
 * same container. The ad fields are written by those load callbacks and read by onPause, onResume
 * and onDestroy, which pause, resume or release whichever ad views exist.
 */
package com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import common.AdHelpers;

public class GuideDetailFive extends AppCompatActivity {

    /**
     * Holds whichever Google banner was created last, whether by direct load or by fallback, for
     * the lifecycle methods to act on.
     */
    public AdView googleAdView;
    public com.facebook.ads.AdView facebookAdView;
    public LinearLayout adContainer;
    /**
     * Assigned only on the ordinal-3 path, so onDestroy checks it for null.
     */
    public IronSourceBannerLayout ironSourceBanner;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_info_five);

        adContainer = findViewById(R.id.adap_container);

        // Running inside post defers the choice until the container has been laid out, which
        // matters for the width read by getAdaptiveAdSize.
        adContainer.post(new Runnable() {
            public void run() {
                // Banner network chosen by the ad manager
                int preferredType = MainApplication.adManager.getBannerType().ordinal();

                // Ordinal 0 tries the primary AdMob id and then the regular one, 1 loads AdMob
                // with the regular id, 2 uses Facebook and 3 uses IronSource, each with an AdMob
                // fallback. Any other value adds no banner.
                switch (preferredType) {
                    case 1:
                        loadGoogleBanner(GuideDetailFive.this, MainApplication.adManager.getBannerId());
                        break;
                    case 2:
                        // The Facebook placement id is taken from the package-named preferences
                        // key "WFAud_BANNER", falling back to the fanbanid string resource, at the
                        // 90 dp banner height.
                        facebookAdView = new com.facebook.ads.AdView(GuideDetailFive.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                        // Create a listener to receive banner ad events.
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Fall back to an AdMob banner.
                                googleAdView = new AdView(GuideDetailFive.this);
                                googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                // Emptying the container before adding keeps a single ad view in
                                // it.
                                adContainer.removeAllViews();
                                adContainer.addView(googleAdView);

                                // Get adaptive ad size and use it when loading ad.
                                AdSize adSize = getAdaptiveAdSize();
                                AdRequest adRequest = AdHelpers.buildAdRequest(googleAdView, adSize);

                                googleAdView.loadAd(adRequest);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The ad is loaded and ready to be displayed.
                                adContainer.removeAllViews();
                                // Only this path makes the container visible in code. The other
                                // paths depend on the layout's own visibility.
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // The ad was clicked.
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // The ad impression was logged.
                            }
                        };

                        // Request an ad
                        facebookAdView.loadAd(
                                facebookAdView.buildLoadAdConfig()
                                        .withAdListener(listener)
                                        .build());

                        break;
                    case 3:

                        // The SDK is initialised for the banner unit with the ad manager's app key
                        // before the banner is created and loaded.
                        IronSource.init(GuideDetailFive.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(GuideDetailFive.this, ISBannerSize.BANNER);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The banner is inserted at index 0 with full width and wrap-content
                        // height.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // called after banner ad has been loaded
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // called after banner has attempted to load an ad but has failed.
                                GuideDetailFive.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleAdView = new AdView(GuideDetailFive.this);
                                        googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        // This clears the IronSource banner added earlier, leaving
                                        // only the AdMob view.
                                        adContainer.removeAllViews();
                                        adContainer.addView(googleAdView);

                                        // Get adaptive ad size and use it when loading ad.
                                        AdSize adSize = getAdaptiveAdSize();
                                        AdRequest adRequest = AdHelpers.buildAdRequest(googleAdView, adSize);

                                        googleAdView.loadAd(adRequest);
                                    }
                                });

                            }

                            @Override
                            public void onBannerAdClicked() {
                                // called after a banner has been clicked.
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                                // called when a banner is about to present a full screen content.
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {
                                // called after a full screen content has been dismissed
                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                                // called when a user would be taken out of the application context.
                            }
                        });
                        // Loading starts only after the listener is attached, so a failure reaches
                        // the fallback.
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                    case 0:

                        googleAdView = new AdView(GuideDetailFive.this);
                        // The primary id is used first. The listener set below retries through
                        // loadGoogleBanner with getBannerId.
                        googleAdView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(googleAdView);

                        // Get adaptive ad size and use it when loading ad.
                        AdSize adSize = getAdaptiveAdSize();
                        AdRequest adRequest = AdHelpers.buildAdRequest(googleAdView, adSize);

                        googleAdView.loadAd(adRequest);

                        googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // loadGoogleBanner destroys the failed view before it creates and
                                // loads the replacement.
                                loadGoogleBanner(GuideDetailFive.this, MainApplication.adManager.getBannerId());
                            }
                        });

                        break;
                }

            }
        });

    }

    /**
     * Static helper acting on the given activity. It destroys any existing Google view, builds a
     * new one for bannerId, makes it the container's only child and loads it at the adaptive size.
     */
    public static void loadGoogleBanner(GuideDetailFive guideDetailFive, String bannerId) {
        if (guideDetailFive.googleAdView != null) {
            guideDetailFive.googleAdView.destroy();
        }
        guideDetailFive.googleAdView = new AdView(guideDetailFive);
        guideDetailFive.googleAdView.setAdUnitId(bannerId);
        guideDetailFive.adContainer.removeAllViews();
        guideDetailFive.adContainer.addView(guideDetailFive.googleAdView);

        // Get adaptive ad size and use it when loading ad.
        AdSize adSize = guideDetailFive.getAdaptiveAdSize();
        AdRequest adRequest = AdHelpers.buildAdRequest(guideDetailFive.googleAdView, adSize);

        guideDetailFive.googleAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (googleAdView != null) {
            // Views that were never created are skipped, since their fields remain null.
            googleAdView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
    }

    @Override
    public void onPause() {
        // The Google banner is paused before super.onPause. IronSource is notified after it.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
        com.ironsource.mediationsdk.IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.ironsource.mediationsdk.IronSource.onResume(this);

        // The Google banner resumes only after super.onResume and IronSource's onResume.
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    /**
     * Computes an anchored adaptive size from the container width in dp. For example, 720 px at
     * density 2.0 gives 360 dp, and if the width is still 0 the screen's full pixel width is used
     * instead.
     */
    public final AdSize getAdaptiveAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelpers.getDisplayMetrics(display);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The int cast drops any fraction, so 1080 / 2.75 = 392.7 becomes 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
