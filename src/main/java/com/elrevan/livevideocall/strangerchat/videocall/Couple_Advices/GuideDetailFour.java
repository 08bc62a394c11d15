/*
 * Shows a guide page with one tappable image that opens GuideDetailFive, and fills an ad container
 * with a single banner chosen by the ordinal of the banner type configured on
 * MainApplication.adManager. The choice is deferred with post until the container has been laid
 * out, so getAdaptiveAdSize can size Google banners from the container's real width. On failure,
 * the Google, Facebook and IronSource paths each fall back to a Google banner built from
 * getBannerId, and each fallback clears the container first. The fields keep whichever views were
 * created so that the lifecycle methods can pause, resume and destroy them.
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

public class GuideDetailFour extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tappable image that leads to the next guide page; its clicks go to onClick.
     */
    public ImageView imgBannerEight;
    public LinearLayout adContainer;
    /**
     * Latest Google banner; loadAdaptiveBanner and each fallback reassign it, so onPause, onResume
     * and onDestroy act on the newest view.
     */
    public AdView googleAdView;
    /**
     * Facebook banner, created only on the ordinal 2 path.
     */
    public com.facebook.ads.AdView facebookAdView;
    /**
     * IronSource banner, created only on the ordinal 3 path and released through
     * IronSource.destroyBanner in onDestroy.
     */
    public IronSourceBannerLayout ironSourceBanner;

    @Override
    public void onClick(View v) {

        // Only imgBannerEight is handled; a click from any other view id does nothing.
        switch (v.getId()) {
            case R.id.imgBannerEight:
                startActivity(new Intent(this, GuideDetailFive.class));
                break;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_info_four);

        adContainer = findViewById(R.id.adap_container);

        imgBannerEight = findViewById(R.id.imgBannerEight);

        imgBannerEight.setOnClickListener(this);

        // Posting to the container runs this after the first layout pass on the main thread, so
        // adContainer.getWidth() is normally non-zero by the time getAdaptiveAdSize reads it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                // The configured banner network is matched by its position in the enum
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    // Ordinal 0 loads the primary Google unit and retries once on the getBannerId
                    // unit if that load fails.
                    case 0:
                        googleAdView = new AdView(GuideDetailFour.this);
                        googleAdView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());

                        // Step 5 - Add google banner ad view to your activity layout.
                        adContainer.removeAllViews();
                        adContainer.addView(googleAdView);
                        // The size is computed from the container's width, so the container must
                        // already hold its final layout for the banner to fill it.
                        AdSize adSize = getAdaptiveAdSize();
                        googleAdView.setAdSize(adSize);

                        // Step 6 - Create Ad Request.
                        AdRequest adRequest = new AdRequest.Builder().build();


                        // Step 7 - Load ad into Banner View.
                        googleAdView.loadAd(adRequest);

                        googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // The failed view is destroyed before it is replaced. The
                                // replacement gets no listener, so a second failure ends the chain
                                // with no further retry.
                                super.onAdFailedToLoad(loadAdError);

                                /// Calling the secondary google banner as the google banner failed

                                if (googleAdView != null) {
                                    googleAdView.destroy();
                                }
                                googleAdView = new AdView(GuideDetailFour.this);
                                googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());


                                // Step 5 - Add google banner ad view to your activity layout.
                                adContainer.removeAllViews();
                                adContainer.addView(googleAdView);
                                AdSize adSize = getAdaptiveAdSize();
                                googleAdView.setAdSize(adSize);

                                // Step 6 - Create Ad Request.
                                AdRequest adRequest = new AdRequest.Builder().build();


                                // Step 7 - Load ad into Banner View.
                                googleAdView.loadAd(adRequest);
                            }
                        });
                        break;
                    case 1:
                        // Ordinal 1 goes straight to a Google banner with the getBannerId unit and
                        // has no fallback.
                        loadAdaptiveBanner(GuideDetailFour.this, MainApplication.adManager.getBannerId());
                        break;
                    case 2:

                    /* FACEBOOK BANNER */
                        String fbBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                        // The unit id comes from the app's private preferences under key
                        // WFAud_BANNER, or from the fanbanid string resource when that key is
                        // unset. The view uses the 90 dp banner height.
                        facebookAdView = new com.facebook.ads.AdView(GuideDetailFour.this, fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        // A Facebook load error replaces the container's contents with a Google
                        // banner using the getBannerId unit.
                        com.facebook.ads.AdListener adListener1 = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {

                                /// Calling google Banner as a fb banner failed

                                googleAdView = new AdView(GuideDetailFour.this);
                                googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());


                                // Step 5 - Add google banner ad view to your activity layout.
                                adContainer.removeAllViews();
                                adContainer.addView(googleAdView);
                                AdSize adSize = getAdaptiveAdSize();
                                googleAdView.setAdSize(adSize);

                                // Step 6 - Create Ad Request.
                                AdRequest adRequest = new AdRequest.Builder().build();


                                // Step 7 - Load ad into Banner View.
                                googleAdView.loadAd(adRequest);


                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view joins the container only after a successful
                                // load, and the container is made visible at that point.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfigBuilder =
                                facebookAdView.buildLoadAdConfig()
                                        .withAdListener(adListener1);
                        // The listener is attached through the load config, so it is in place
                        // before loading starts.
                        facebookAdView.loadAd(loadAdConfigBuilder.build());
                        break;
                    case 3:
                        /* IRONSOURCE BANNER */
                        IronSource.init(GuideDetailFour.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);

                        // IronSource is initialised with the configured app key for the banner
                        // unit only, and this must happen before createBanner.
                        ironSourceBanner = IronSource.createBanner(GuideDetailFour.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The banner is inserted as the first child at full width and wrap height,
                        // without clearing any existing children.
                        adContainer.addView(ironSourceBanner, 0, bannerLayoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // currently not used
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The failure callback is moved onto the UI thread, because the
                                // fallback changes the view hierarchy, which Android only allows
                                // on the main thread.
                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        //// Calling google banner if iron source banner failed


                                        googleAdView = new AdView(GuideDetailFour.this);
                                        googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());


                                        // Step 5 - Add google banner ad view to your activity layout.
                                        adContainer.removeAllViews();
                                        adContainer.addView(googleAdView);
                                        AdSize adSize = getAdaptiveAdSize();
                                        googleAdView.setAdSize(adSize);

                                        // Step 6 - Create Ad Request.
                                        AdRequest adRequest = new AdRequest.Builder().build();


                                        // Step 7 - Load ad into Banner View.
                                        googleAdView.loadAd(adRequest);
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
                        // Loading starts only after the listener is set, so a failure always
                        // reaches the fallback.
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                }
            }
        });
    }

    /**
     * Static helper that takes the activity explicitly. It destroys any previous Google view,
     * builds a new one for bannerId, puts it alone in the container, sizes it and starts the load.
     * adContainer must already be set, as onCreate does before posting.
     */
    public static void loadAdaptiveBanner(GuideDetailFour activity, String bannerId) {
        if (activity.googleAdView != null) {
            activity.googleAdView.destroy();
        }
        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(bannerId);


        // Step 5 - Add google banner ad view to your activity layout.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.googleAdView);
        AdSize adSize = activity.getAdaptiveAdSize();
        activity.googleAdView.setAdSize(adSize);

        // Step 6 - Create Ad Request.
        AdRequest adRequest = new AdRequest.Builder().build();


        // Step 7 - Load ad into Banner View.
        activity.googleAdView.loadAd(adRequest);
    }

    /**
     * Releases whichever Google or Facebook view was created last, then the IronSource banner.
     * Views that a fallback replaced were already destroyed when replaced.
     */
    @Override
    public void onDestroy() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }

        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        // Google and Facebook views are destroyed before the superclass teardown runs.
        super.onDestroy();
        // The IronSource banner is released through the SDK's static destroyBanner call instead of
        // through a method on the view.
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
    }

    @Override
    public void onPause() {
        // The Google banner is paused before the superclass runs; the IronSource SDK is notified
        // afterwards.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Resumes IronSource and the current Google banner; the IronSource banner is kept until
     * onDestroy.
     */
    @Override
    public void onResume() {
        // The superclass resumes first, then the SDKs, which reverses the order used in onPause.
        super.onResume();
        IronSource.onResume(this);
        if (googleAdView != null) {
            googleAdView.resume();
        }


    }

    /**
     * Converts the container's pixel width to dp and asks the Google SDK for an anchored adaptive
     * size for the current orientation. For example, 1080 px at density 2.75 gives 392.7, which is
     * truncated to 392 dp.
     */
    public final AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            // With a zero width, a 720 px screen at density 2.0 gives 360 dp.
            adWidthPixels = outMetrics.widthPixels;
        }

        // The int cast truncates, so the banner never asks for more dp than the measured width.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

}
