/*
 * Shows the third guide layout with a single banner ad and no click handling or interstitial. The
 * banner network is picked at runtime from MainApplication.adManager. onCreate posts the banner
 * setup so the container is measured before getAdaptiveAdSize reads its width. Every banner path
 * falls back to an AdMob banner with the getBannerId unit when its first load fails. onPause,
 * onResume and onDestroy pause, resume and destroy whichever banner views were created.
 */
package com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import common.AdHelpers;

public class ThreeGuideActivity extends AppCompatActivity {

    /**
     * AdMob banner currently in the container, null until a banner path creates one; replaced on
     * fallback and handled by the lifecycle methods.
     */
    public AdView googleAdView;
    /**
     * Created only on the Facebook path; destroyed in onDestroy when set.
     */
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Created only on the ironSource path and kept for IronSource.destroyBanner in onDestroy.
     */
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Container for the single banner; its width feeds getAdaptiveAdSize.
     */
    public LinearLayout adContainer;


    /**
     * Static with the activity passed in so the listeners below can call it; destroys any current
     * AdMob view, then attaches and loads a new one for unitId.
     */
    public static void loadGoogleAd(ThreeGuideActivity activity, String unitId) {
        if (activity.googleAdView != null) {
            activity.googleAdView.destroy();
        }
        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(unitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.googleAdView);
        // Sized only after the view is in the container, using the container width or the screen
        // width when that is still 0.
        AdSize adaptiveAdSize = activity.getAdaptiveAdSize();
        AdRequest adRequest = AdHelpers.buildAdRequest(activity.googleAdView, adaptiveAdSize);
        activity.googleAdView.loadAd(adRequest);
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_three_act);

        adContainer =  findViewById(R.id.adap_container);
        // Deferred with post so the banner is built after layout and adContainer.getWidth() is
        // normally non-zero.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // 0 = AdMob with fallback unit, 1 = AdMob, 2 = Facebook, 3 = ironSource
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    // Primary unit first; on failure the listener calls loadGoogleAd with
                    // getBannerId, which destroys this view and swaps in a new one.
                    case 0:
                        googleAdView = new AdView(ThreeGuideActivity.this);
                        googleAdView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(googleAdView);
                        AdSize adaptiveAdSize = getAdaptiveAdSize();
                        AdRequest adRequest = AdHelpers.buildAdRequest(googleAdView, adaptiveAdSize);
                        googleAdView.loadAd(adRequest);
                        googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                loadGoogleAd(ThreeGuideActivity.this, MainApplication.adManager.getBannerId());
                            }
                        });
                        break;
                    // Regular AdMob unit only, with no fallback.
                    case 1:
                        loadGoogleAd(ThreeGuideActivity.this, MainApplication.adManager.getBannerId());
                        break;
                    case 2:
                        // The placement ID comes from the package-named private preferences under
                        // WFAud_BANNER, falling back to the fanbanid string resource.
                        facebookAdView = new com.facebook.ads.AdView(
                                ThreeGuideActivity.this,
                                getSharedPreferences(
                                        getPackageName(),
                                        Context.MODE_PRIVATE)
                                        .getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Only a loaded Facebook ad is put into the container, and the
                                // container is made visible at that point.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A Facebook error hands the container to an AdMob banner with the
                                // getBannerId unit, built inline rather than through loadGoogleAd.
                                googleAdView = new AdView(ThreeGuideActivity.this);
                                googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(googleAdView);
                                AdSize adaptiveAdSize = getAdaptiveAdSize();
                                AdRequest adRequest = AdHelpers.buildAdRequest(googleAdView, adaptiveAdSize);
                                googleAdView.loadAd(adRequest);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());

                        break;

                    case 3:
                        // Banner-only ironSource init with the configured app key, done before the
                        // banner layout is created.
                        IronSource.init(ThreeGuideActivity.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(ThreeGuideActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The container is not cleared on this path; the banner goes in at index 0
                        // at full width.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
                                // View changes in the fallback are sent to the UI thread with
                                // runOnUiThread instead of running inside the ironSource callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleAdView = new AdView(ThreeGuideActivity.this);
                                        googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(googleAdView);
                                        AdSize adaptiveAdSize = getAdaptiveAdSize();
                                        AdRequest adRequest = AdHelpers.buildAdRequest(googleAdView, adaptiveAdSize);
                                        googleAdView.loadAd(adRequest);
                                    }
                                });
                            }

                            @Override
                            public void onBannerAdClicked() {
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {
                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                            }
                        });
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                }
            }
        });

    }

    /**
     * Destroys the AdMob and Facebook views, then the ironSource banner. Unlike OneGuideActivity,
     * no shared interstitial state from MainApplication is touched here.
     */
    @Override
    public void onDestroy() {
        if (googleAdView != null) {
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
        // The AdMob view pauses before super.onPause and ironSource is told after it; nothing
        // shared from MainApplication is cleared here.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        // Reverse of onPause: super first, then ironSource, then the AdMob view if present.
        super.onResume();
        IronSource.onResume(this);
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }


    /**
     * Turns the available width into dp for an anchored adaptive banner in the current
     * orientation. For example, a 720 px container at density 2.0 gives 720 / 2.0 = 360 dp.
     */
    public final AdSize getAdaptiveAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelpers.getDisplayMetrics(display);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // Zero means the container is not measured yet, so the screen width stands in.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


}
