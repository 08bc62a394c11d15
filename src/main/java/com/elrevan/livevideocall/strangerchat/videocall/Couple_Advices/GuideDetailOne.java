/*
 * Shows a guide page with two tappable images that open ThreeGuideActivity or OneGuideActivity,
 * and each navigation is gated behind MainApplication.showInterstitial. The page also fills an ad
 * container with one banner chosen by the ordinal of the configured banner type. An interstitial
 * is requested in onCreate before any click listener is attached. The banner choice waits for the
 * container's layout via post so that getAdaptiveAdSize sees its real width. On failure, the
 * Google, Facebook and IronSource paths each fall back to a Google banner from getBannerId.
 * onPause and onDestroy also clear MainApplication's shared pending-show task and loading dialog.
 */
package com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices;

import android.annotation.SuppressLint;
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
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import app.chat.random.video.call.ads.ActionCallback;

public class GuideDetailOne extends AppCompatActivity implements View.OnClickListener {

    /**
     * Two tappable images, each mapped to a different guide screen in onClick.
     */
    public ImageView imgBannerFour, imgBannerEight;
    public LinearLayout adContainer;
    /**
     * Latest Google banner; loadAdaptiveBanner and each fallback reassign it, so the lifecycle
     * methods handle the newest view.
     */
    public AdView adView;
    /**
     * Facebook banner, created only on the ordinal 2 path.
     */
    public com.facebook.ads.AdView fbAdView;
    /**
     * IronSource banner, created only on the ordinal 3 path and released in onDestroy.
     */
    public IronSourceBannerLayout ironSourceBanner;

    @Override
    public void onClick(final View v) {
        // Navigation only happens when showInterstitial invokes onAction. v is final so that the
        // callback can read its id later.
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.imgBannerEight:
                        intent = new Intent(GuideDetailOne.this, ThreeGuideActivity.class);
                        break;
                    case R.id.imgBannerFour:
                        intent = new Intent(GuideDetailOne.this, OneGuideActivity.class);
                        break;
                    default:
                        // Unknown ids return before startActivity, so startActivity never receives
                        // a null intent.
                        return;
                }
                startActivity(intent);
            }
        },GuideDetailOne.this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_info_one);

        imgBannerFour = findViewById(R.id.imgBannerFour);
        imgBannerEight = findViewById(R.id.imgBannerEight);
        adContainer = findViewById(R.id.adap_container);

        // The interstitial is requested before the click listeners exist, so every tap follows the
        // load request.
        MainApplication.loadInterstitial(GuideDetailOne.this);

        imgBannerFour.setOnClickListener(this);
        imgBannerEight.setOnClickListener(this);

        // Posting defers the banner choice until after layout on the main thread, so
        // getAdaptiveAdSize normally reads a non-zero container width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                // The configured banner network is matched by its position in the enum
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    // Ordinal 0 loads the primary Google unit and retries once with the
                    // getBannerId unit on failure.
                    case 0:
                        adView = new AdView(GuideDetailOne.this);
                        adView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());

                        // Step 5 - Add google banner ad view to your activity layout.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        AdSize adSize = getAdaptiveAdSize();
                        adView.setAdSize(adSize);

                        // Step 6 - Create Ad Request.
                        AdRequest adRequest = new AdRequest.Builder().build();


                        // Step 7 - Load ad into Banner View.
                        adView.loadAd(adRequest);

                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // The failed view is destroyed and replaced. The new view has no
                                // listener, so a second failure ends the chain without another
                                // retry.
                                super.onAdFailedToLoad(loadAdError);

                                /// Calling the secondary google banner as the google banner failed

                                if (adView != null) {
                                    adView.destroy();
                                }
                                adView = new AdView(GuideDetailOne.this);
                                adView.setAdUnitId(MainApplication.adManager.getBannerId());


                                // Step 5 - Add google banner ad view to your activity layout.
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                AdSize adSize = getAdaptiveAdSize();
                                adView.setAdSize(adSize);

                                // Step 6 - Create Ad Request.
                                AdRequest adRequest = new AdRequest.Builder().build();


                                // Step 7 - Load ad into Banner View.
                                adView.loadAd(adRequest);
                            }
                        });
                        break;
                    case 1:
                        // Ordinal 1 uses a Google banner with the getBannerId unit directly and
                        // has no fallback.
                        loadAdaptiveBanner(GuideDetailOne.this, MainApplication.adManager.getBannerId());
                        break;

                    case 2:

                    /* FACEBOOK BANNER */
                        String fbBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                        // The unit id comes from private preferences under key WFAud_BANNER,
                        // falling back to the fanbanid string resource. The view uses the 90 dp
                        // banner height.
                        fbAdView = new com.facebook.ads.AdView(GuideDetailOne.this, fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener1 = new com.facebook.ads.AdListener() {
                            // A Facebook error swaps the container's contents for a Google banner
                            // with the getBannerId unit.
                            @Override
                            public void onError(Ad ad, AdError adError) {

                                /// Calling google Banner as a fb banner failed

                                adView = new AdView(GuideDetailOne.this);
                                adView.setAdUnitId(MainApplication.adManager.getBannerId());


                                // Step 5 - Add google banner ad view to your activity layout.
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                AdSize adSize = getAdaptiveAdSize();
                                adView.setAdSize(adSize);

                                // Step 6 - Create Ad Request.
                                AdRequest adRequest = new AdRequest.Builder().build();


                                // Step 7 - Load ad into Banner View.
                                adView.loadAd(adRequest);


                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is added only once its ad has loaded, and the
                                // container is forced visible then.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fbAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfigBuilder =
                                fbAdView.buildLoadAdConfig()
                                        .withAdListener(adListener1);
                        // The listener travels with the load config, so it is registered before
                        // loading begins.
                        fbAdView.loadAd(loadAdConfigBuilder.build());
                        break;
                    case 3:

                    /* IRONSOURCE BANNER */
                        IronSource.init(GuideDetailOne.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);

                        // IronSource must be initialised with the app key, for the banner unit
                        // only, before createBanner is called.
                        ironSourceBanner = IronSource.createBanner(GuideDetailOne.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 at full width and wrap height; existing children are
                        // not removed here.
                        adContainer.addView(ironSourceBanner, 0, bannerLayoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // currently not used
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The fallback is moved onto the UI thread because it edits the
                                // view hierarchy.
                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        //// Calling google banner if iron source banner failed


                                        adView = new AdView(GuideDetailOne.this);
                                        adView.setAdUnitId(MainApplication.adManager.getBannerId());


                                        // Step 5 - Add google banner ad view to your activity layout.
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);
                                        AdSize adSize = getAdaptiveAdSize();
                                        adView.setAdSize(adSize);

                                        // Step 6 - Create Ad Request.
                                        AdRequest adRequest = new AdRequest.Builder().build();


                                        // Step 7 - Load ad into Banner View.
                                        adView.loadAd(adRequest);
                                    }
                                });
                            }

                            @Override
                            public void onBannerAdClicked() {
                                // currently not used
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                                // currently not used
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {
                                // currently not used
                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                                // currently not used
                            }
                        });
                        // The listener is set before loading, so a failure always triggers the
                        // Google fallback.
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                }
            }
        });

    }

    /**
     * Static helper that takes the activity as a parameter. It destroys any previous Google view,
     * creates one for bannerId, makes it the container's only child, sizes it and loads it. It
     * relies on adContainer having been found in onCreate.
     */
    public static void loadAdaptiveBanner(GuideDetailOne activity, String bannerId) {
        if (activity.adView != null) {
            activity.adView.destroy();
        }
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(bannerId);


        // Step 5 - Add google banner ad view to your activity layout.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        AdSize adSize = activity.getAdaptiveAdSize();
        activity.adView.setAdSize(adSize);

        // Step 6 - Create Ad Request.
        AdRequest adRequest = new AdRequest.Builder().build();


        // Step 7 - Load ad into Banner View.
        activity.adView.loadAd(adRequest);
    }

    /**
     * Releases the latest Google and Facebook views and the IronSource banner, then cancels any
     * queued interstitial show and closes its loading dialog.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
        // The IronSource banner is released after the superclass teardown, through the SDK's
        // static call.
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        // handler and pendingShowTask are static fields on MainApplication shared beyond this
        // screen. Both null checks keep this a no-op when neither has been set.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        // The dialog is static too, so it is dismissed here so that it does not outlive this
        // activity.
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    /**
     * Pauses the Google banner and IronSource, and cancels any interstitial that is still
     * queued.
     */
    @Override
    public void onPause() {
        // The Google banner is paused before the superclass runs, and IronSource after it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        // Repeating the cleanup from onDestroy here also covers leaving the screen without
        // destroying it, so no interstitial is shown after the user has moved away.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    /**
     * Resumes IronSource and the current Google banner; the IronSource banner is kept until
     * onDestroy.
     */
    @Override
    public void onResume() {
        // The superclass resumes first, then IronSource and the Google banner, which reverses the
        // pause order.
        super.onResume();
        IronSource.onResume(this);
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Converts the container's pixel width to dp and returns the Google anchored adaptive size for
     * the current orientation. For example, a 1440 px container at density 3.5 gives 411.4, which
     * is truncated to 411 dp.
     */
    public final AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            // An unlaid-out container falls back to the screen width, so 1080 px at density 3.0
            // gives 360 dp.
            adWidthPixels = outMetrics.widthPixels;
        }

        // The int cast truncates toward zero, so the requested width never exceeds the measured
        // one.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

}
