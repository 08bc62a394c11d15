/*
 * Shows a guide menu with three image entries and a banner ad container. onCreate binds the views,
 * asks MainApplication to load an interstitial, and posts the banner setup to the container so it
 * runs after the first layout pass. The banner network comes from the ad manager's banner type,
 * and every failure path ends by placing an AdMob banner in the same container. The three ad
 * fields are shared between the load callbacks and the lifecycle methods that pause, resume and
 * destroy them. onPause and onDestroy also clear MainApplication's pending show task and loading
 * dialog. A tapped entry opens its guide screen only after the interstitial step calls back.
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
import android.widget.TextView;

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
import app.chat.random.video.call.ads.ActionCallback;

/**
 * One OnClickListener serves all three image entries and tells them apart by view id inside the
 * interstitial callback.
 */
public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the Google banner most recently created by any load path, so onPause, onResume and
     * onDestroy act on whichever one is current.
     */
    public AdView googleAdView;
    public com.facebook.ads.AdView facebookAdView;
    public LinearLayout adContainer;
    /**
     * Set only when the banner type's ordinal is 3; otherwise it stays null and onDestroy skips
     * it.
     */
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * These ids are the cases matched in onClick's switch.
     */
    public ImageView bannerFiveImage, bannerSixImage, bannerEightImage;

    public TextView joinDownloadText;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_act);

        bannerFiveImage = findViewById(R.id.imgBannerFive);
        bannerSixImage = findViewById(R.id.imgBannerSix);
        bannerEightImage = findViewById(R.id.imgBannerEight);
        joinDownloadText = findViewById(R.id.txtJoinDownload);
        adContainer = findViewById(R.id.adap_container);

        // Requested in onCreate, before any click, because onClick always routes navigation
        // through MainApplication.showInterstitial.
        MainApplication.loadInterstitial(this);

        bannerFiveImage.setOnClickListener(this);
        bannerSixImage.setOnClickListener(this);
        bannerEightImage.setOnClickListener(this);


        // Posting to the container delays the switch until after layout, so getAdaptiveAdSize
        // usually reads a real container width instead of 0.
        adContainer.post(new Runnable() {
            public void run() {
                // Banner network chosen by the ad manager
                int preferredType = MainApplication.adManager.getBannerType().ordinal();

                // Ordinal 0 tries the primary AdMob id and then the regular one, 1 uses AdMob
                // directly, 2 uses Facebook and 3 uses IronSource, with AdMob as the fallback for
                // both. Any other ordinal leaves the container as inflated.
                switch (preferredType) {
                    case 1:
                        loadGoogleBanner(GuideActivity.this, MainApplication.adManager.getBannerId());
                        break;
                    case 2:
                        // The placement id is read from the package-named preferences under
                        // "WFAud_BANNER", and the fanbanid string resource is used when that key
                        // is absent. The banner is 90 dp tall.
                        facebookAdView = new com.facebook.ads.AdView(GuideActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                        // Create a listener to receive banner ad events.
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Fall back to an AdMob banner.
                                googleAdView = new AdView(GuideActivity.this);
                                // The fallback uses getBannerId, the same id that ordinal 1 loads.
                                googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                // Clearing first keeps at most one ad view in the container.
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
                                // Of the banner paths, only this one sets the container visible
                                // explicitly. The others rely on the visibility set in the layout.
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

                        // Initialises the SDK for the banner unit only, on every onCreate that
                        // reaches this case, before a banner can be created.
                        IronSource.init(GuideActivity.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(GuideActivity.this, ISBannerSize.BANNER);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Index 0 places the banner first in the container, and it fills the width
                        // at its own height.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // called after banner ad has been loaded
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // called after banner has attempted to load an ad but has failed.
                                GuideActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleAdView = new AdView(GuideActivity.this);
                                        googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        // This also removes the IronSource banner that was added
                                        // at index 0.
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
                        // The listener is set before loading so that a failure reaches the
                        // fallback above.
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                    case 0:

                        googleAdView = new AdView(GuideActivity.this);
                        // The primary id is tried first. If it fails, the listener below switches
                        // to getBannerId.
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
                                // loadGoogleBanner destroys this failed view before building a new
                                // one with the regular id.
                                loadGoogleBanner(GuideActivity.this, MainApplication.adManager.getBannerId());
                            }
                        });

                        break;
                }

            }
        });

    }

    /**
     * Static helper that works on the given activity's fields. It destroys any current Google
     * view, creates a new one for bannerId, replaces the container's contents and loads it at the
     * adaptive size. It is used by ordinal 1 and by the ordinal-0 failure path.
     */
    public static void loadGoogleBanner(GuideActivity guideActivity, String bannerId) {
        if (guideActivity.googleAdView != null) {
            guideActivity.googleAdView.destroy();
        }
        guideActivity.googleAdView = new AdView(guideActivity);
        guideActivity.googleAdView.setAdUnitId(bannerId);
        guideActivity.adContainer.removeAllViews();
        guideActivity.adContainer.addView(guideActivity.googleAdView);

        // Get adaptive ad size and use it when loading ad.
        AdSize adSize = guideActivity.getAdaptiveAdSize();
        AdRequest adRequest = AdHelpers.buildAdRequest(guideActivity.googleAdView, adSize);

        guideActivity.googleAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // The AdMob and Facebook views are released here; the IronSource banner is released
        // after super.onDestroy.
        if (googleAdView != null) {
            // Each ad view is released only if its load path ran, because each field stays null
            // otherwise.
            googleAdView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }

        // Removing MainApplication's pending show task from the shared handler stops it from
        // running after this screen is gone.
        if (MainApplication.handler != null) {
            if (MainApplication.pendingShowTask != null) {
                MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
            }
        }

        // The app-wide loading dialog is dismissed so it is not left showing over a finished
        // screen.
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The Google banner is paused before super.onPause, and IronSource is told afterwards.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
        com.ironsource.mediationsdk.IronSource.onPause(this);

        // The same cleanup as in onDestroy runs here, so leaving the screen by any route cancels
        // the pending task and dialog.
        if (MainApplication.handler != null) {
            if (MainApplication.pendingShowTask != null) {
                MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
            }
        }

        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        com.ironsource.mediationsdk.IronSource.onResume(this);

        // Resumes the Google banner after super.onResume, reversing the order used in onPause.
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    /**
     * Converts the container's pixel width to dp for an anchored adaptive banner. For example, a
     * width of 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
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

        // The cast truncates toward zero, so the requested width never exceeds the available
        // width.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onClick(View v) {
        // Navigation happens only in onAction, after the interstitial flow hands control back.
        // The tapped view, read inside the callback, decides the destination.
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                Intent i;
                // The clicked view v is captured by the callback and read only when onAction runs.
                // An id outside these three cases starts nothing.
                switch (v.getId()) {

                    case R.id.imgBannerFive: {
                        i = new Intent(GuideActivity.this, OneGuideActivity.class);
                        startActivity(i);
                    }
                    break;
                    case R.id.imgBannerSix: {
                        i = new Intent(GuideActivity.this, TwoGuideActivity.class);
                        startActivity(i);
                    }
                    break;
                    case R.id.imgBannerEight: {
                        i = new Intent(GuideActivity.this, ThreeGuideActivity.class);
                        startActivity(i);
                    }
                    break;

                }
            }
        }, GuideActivity.this);
    }
}
