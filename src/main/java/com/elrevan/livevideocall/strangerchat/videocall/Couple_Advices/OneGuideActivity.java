/*
 * Shows a guide screen with a tappable image and a single banner ad whose network is picked at
 * runtime from MainApplication.adManager. onCreate loads the interstitial and wires the image
 * click. It then posts the banner setup so the container is laid out before getAdaptiveAdSize
 * reads its width. Each banner path falls back to an AdMob banner with the getBannerId unit when
 * its first load fails. A tap goes through the shared interstitial before TwoGuideActivity opens.
 * The lifecycle methods pause, resume and destroy whichever banner views exist and clear the
 * shared pending-show task and loading dialog.
 */
package com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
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
import app.chat.random.video.call.ads.ActionCallback;

public class OneGuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The guide image; its click is routed through onClick.
     */
    public ImageView bannerImage;
    /**
     * Current AdMob banner, null until a banner path creates one; loadGoogleAd and the fallbacks
     * replace it, and the lifecycle methods pause, resume and destroy it.
     */
    public AdView googleAdView;
    /**
     * Set only on the Facebook path; onDestroy destroys it if present.
     */
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Set only on the ironSource path and kept so onDestroy can pass it to
     * IronSource.destroyBanner.
     */
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Holds the visible banner; its measured width decides the adaptive banner size.
     */
    public LinearLayout adContainer;


    /**
     * Static and taking the activity explicitly so the anonymous listeners can call it; it
     * discards any existing AdMob view and starts loading a fresh one for unitId, sized to the
     * container.
     */
    public static void loadGoogleAd(OneGuideActivity activity, String unitId) {
        if (activity.googleAdView != null) {
            activity.googleAdView.destroy();
        }
        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(unitId);
        // Clearing first keeps the container at a single banner. The earlier view is destroyed and
        // detached here.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.googleAdView);
        // The size is taken after the view is attached, from the container width or, if that is
        // still 0, the screen width.
        AdSize adaptiveAdSize = activity.getAdaptiveAdSize();
        AdRequest adRequest = AdHelpers.buildAdRequest(activity.googleAdView, adaptiveAdSize);
        activity.googleAdView.loadAd(adRequest);
    }


    @Override
    public void onClick(final View view) {
        // Navigation happens only when MainApplication.showInterstitial invokes onAction, not
        // directly on the tap.
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                // Only the guide image leads to the next screen; any other clicked view does
                // nothing once the callback runs.
                if (view.getId() == R.id.imgBannerSix) {
                    startActivity(new Intent(OneGuideActivity.this, TwoGuideActivity.class));
                }
            }
        }, this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_one_act);
        bannerImage = findViewById(R.id.imgBannerSix);
        adContainer = findViewById(R.id.adap_container);
        // Requested on create, before any tap, so an interstitial can be loading by the time
        // onClick asks to show one.
        MainApplication.loadInterstitial(this);

        bannerImage.setOnClickListener(this);
        // Posting defers banner setup past the first layout pass, so adContainer normally has a
        // real width when getAdaptiveAdSize reads it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // 0 = AdMob with fallback unit, 1 = AdMob, 2 = Facebook, 3 = ironSource
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    // Tries the primary unit first; if it fails, the listener calls loadGoogleAd
                    // with getBannerId, which destroys this view and puts a new one in its place.
                    case 0:
                        googleAdView = new AdView(OneGuideActivity.this);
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
                                loadGoogleAd(OneGuideActivity.this, MainApplication.adManager.getBannerId());
                            }
                        });
                        break;
                    // Loads the regular AdMob unit directly, with no further fallback.
                    case 1:
                        loadGoogleAd(OneGuideActivity.this, MainApplication.adManager.getBannerId());
                        break;
                    // The Facebook placement ID is read from private preferences named after the
                    // package, key WFAud_BANNER, defaulting to the fanbanid string resource.
                    case 2:
                        facebookAdView = new com.facebook.ads.AdView(
                                OneGuideActivity.this,
                                getSharedPreferences(
                                        getPackageName(),
                                        Context.MODE_PRIVATE)
                                        .getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view joins the container only after an ad has
                                // loaded, so the container stays as it was while the request is
                                // pending.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // On a Facebook error an AdMob banner with the getBannerId unit
                                // takes the container; it is built inline here rather than through
                                // loadGoogleAd.
                                googleAdView = new AdView(OneGuideActivity.this);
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
                        // ironSource is initialised for banners with the configured app key before
                        // the banner layout is created.
                        IronSource.init(OneGuideActivity.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(OneGuideActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // This path does not clear the container; the banner is inserted at index
                        // 0 at full width.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
                                // The fallback creates and adds views, so it is handed to
                                // runOnUiThread instead of running directly in the ironSource
                                // callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleAdView = new AdView(OneGuideActivity.this);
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

                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Ad views are destroyed before super.onDestroy and the ironSource banner after it; each
        // null check skips networks this screen never used.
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
        // Drops the shared pending interstitial task and closes the shared loading dialog, so a
        // delayed show does not run and the dialog is not left open after this screen is gone.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }


    /**
     * AdMob is paused before super.onPause and ironSource is told after it. The shared task and
     * dialog are cleared as in onDestroy.
     */
    @Override
    public void onPause() {
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause in reverse: ironSource is told after super.onResume, then the AdMob view
        // resumes if one exists.
        IronSource.onResume(this);
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }


    /**
     * Converts the available width from pixels to dp for AdMob's anchored adaptive banner. For
     * example, an unmeasured container on a 1080 px wide screen with density 2.75 gives 1080 /
     * 2.75 = 392.7, truncated to 392 dp.
     */
    public final AdSize getAdaptiveAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelpers.getDisplayMetrics(display);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // A width of 0 means the container has not been measured yet, so the full screen width is
        // used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


}
