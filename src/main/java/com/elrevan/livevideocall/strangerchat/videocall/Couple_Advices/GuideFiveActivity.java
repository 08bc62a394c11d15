/*
 * Shows a guide screen with three tappable banner images and fills an ad container with one banner
 * chosen by the ordinal of MainApplication.adManager.getAdType(). The choice is made only after
 * the container has been laid out. The primary-id AdMob, Facebook and IronSource paths each fall
 * back to an AdMob banner using getBannerId() when loading fails. computeAdSize turns the
 * container width into an adaptive AdMob size. Taps go through MainApplication.showInterstitial
 * before a detail screen opens, and the lifecycle methods pause, resume and destroy whichever ad
 * views exist and clear the interstitial task and loading dialog shared through MainApplication.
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
 * Registers itself as the click listener for all three banner images, so one onClick tells them
 * apart by view id.
 */
public class GuideFiveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the banner. The AdMob and Facebook paths call removeAllViews before adding their view,
     * while the IronSource path inserts at index 0 without clearing.
     */
    public LinearLayout adContainer;
    /**
     * Current AdMob banner, if any. Every fallback and loadAdMobBanner replace it. The lifecycle
     * methods null-check it because the Facebook and IronSource paths create it only after a
     * failed load.
     */
    public AdView adMobView;
    /**
     * Assigned only on the Facebook path and destroyed in onDestroy.
     */
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Assigned only on the IronSource path and released through IronSource.destroyBanner after
     * super.onDestroy.
     */
    public IronSourceBannerLayout ironSourceBanner;

    public ImageView bannerEightView, bannerFourView, bannerTwoView;
    public TextView joinDownloadText;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_five_act);

        // These three image IDs are the ones onClick maps to detail screens.
        bannerFourView = findViewById(R.id.imgBannerFour);
        bannerTwoView = findViewById(R.id.imgBannerTwo);
        bannerEightView = findViewById(R.id.imgBannerEight);
        joinDownloadText = findViewById(R.id.txtJoinDownload);

        adContainer = findViewById(R.id.adap_container);
        // Requests an interstitial up front, before any tap reaches
        // MainApplication.showInterstitial.
        MainApplication.loadInterstitial(this);

        bannerFourView.setOnClickListener(this);
        bannerTwoView.setOnClickListener(this);
        bannerEightView.setOnClickListener(this);
        // Posting to the container defers ad setup until after layout, so computeAdSize reads the
        // container's real width instead of falling back to the full screen width.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {

                        // Only ordinals 0 to 3 have a case. Any other value leaves the container
                        // without an ad.
                        int adType = MainApplication.adManager.getAdType().ordinal();


                        switch (adType) {
                            // Tries the primary unit first. On failure the listener calls
                            // loadAdMobBanner with the regular id, which destroys this view and
                            // loads one with no listener, so the retry happens at most once.
                            case 0:
                                // ADMOB code
                                adMobView = new AdView(GuideFiveActivity.this);
                                adMobView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adMobView);
                                com.google.android.gms.ads.AdSize adSize = computeAdSize();
                                AdRequest adRequest = AdHelpers.buildAdRequest(adMobView, adSize);
                                adMobView.loadAd(adRequest);
                                adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                        super.onAdFailedToLoad(adError);
                                        loadAdMobBanner(GuideFiveActivity.this, MainApplication.adManager.getBannerId());
                                    }
                                });
                                break;
                            case 1:
                                // Skips the primary unit and loads the regular banner id directly.
                                loadAdMobBanner(GuideFiveActivity.this, MainApplication.adManager.getBannerId());
                                break;
                            case 2:
                                // Facebook code
                                Context appContext = GuideFiveActivity.this;
                                // Reads the unit id from the app's private preferences under
                                // WFAud_BANNER, using the fanbanid string resource when the key is
                                // absent.
                                String ID = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE)
                                        .getString("WFAud_BANNER", appContext.getResources().getString(R.string.fanbanid));

                                // Fixed 90 dp tall banner that does not go through computeAdSize,
                                // unlike the AdMob paths.
                                facebookAdView = new com.facebook.ads.AdView(GuideFiveActivity.this,
                                        ID,
                                        com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                                com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // If Facebook fails to deliver, fall back to AdMob.
                                        adMobView = new AdView(GuideFiveActivity.this);
                                        // The fallback uses the regular banner id and sets no
                                        // listener, so a failure here ends with an empty AdMob
                                        // view.
                                        adMobView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adMobView);
                                        AdSize adSize = computeAdSize();
                                        AdRequest adRequest = AdHelpers.buildAdRequest(adMobView, adSize);
                                        adMobView.loadAd(adRequest);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // The Facebook view is added only once it has loaded, so a
                                        // failed load never puts it in the container.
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

                                // Request an ad
                                facebookAdView.loadAd(
                                        facebookAdView.buildLoadAdConfig()
                                                .withAdListener(facebookAdListener)
                                                .build());

                                break;

                            case 3:

                                // Initialises the SDK for the banner unit on every creation of
                                // this screen, just before the banner is created.
                                IronSource.init(GuideFiveActivity.this,
                                        MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);

                                ironSourceBanner = IronSource.createBanner(GuideFiveActivity.this, ISBannerSize.BANNER);
                                LinearLayout.LayoutParams mAdViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Full width and wrap-content height, placed first among the
                                // container's children.
                                adContainer.addView(ironSourceBanner, 0, mAdViewLayoutParams);
                                ironSourceBanner.setBannerListener(new BannerListener() {
                                    @Override
                                    public void onBannerAdLoaded() {

                                    }

                                    @Override
                                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                        // The view changes are wrapped in runOnUiThread because
                                        // views may only be touched on the main thread, and this
                                        // listener is not relied on to run there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adMobView = new AdView(GuideFiveActivity.this);
                                                adMobView.setAdUnitId(MainApplication.adManager.getBannerId());
                                                // Drops the failed IronSource banner before the
                                                // AdMob view takes its place.
                                                adContainer.removeAllViews();
                                                adContainer.addView(adMobView);
                                                AdSize adSize = computeAdSize();
                                                AdRequest adRequest = AdHelpers.buildAdRequest(adMobView, adSize);
                                                adMobView.loadAd(adRequest);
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

                }
        );

    }

    /**
     * Swaps in a fresh AdMob banner for the given unit id. It destroys any existing view first,
     * clears the container, sizes the new view with computeAdSize and then loads it. Being static,
     * it reaches all state through the activity, whose adContainer must already be set.
     */
    public static void loadAdMobBanner(final GuideFiveActivity activity, String adUnitId) {
        if (activity.adMobView != null) {
            activity.adMobView.destroy();
        }
        activity.adMobView = new AdView(activity);
        activity.adMobView.setAdUnitId(adUnitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adMobView);
        AdSize adSize = activity.computeAdSize();
        AdRequest adRequest = AdHelpers.buildAdRequest(activity.adMobView, adSize);
        activity.adMobView.loadAd(adRequest);

    }
    @Override
    public void onClick(final View v) {
        // Navigation happens inside the callback given to showInterstitial, so the tapped view is
        // captured as final and read only when that callback runs.
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                Intent i;

                int id = v.getId();

                // imgBannerEight opens GuideDetailTwo, imgBannerFour opens GuideDetailFour and
                // imgBannerTwo opens GuideDetailOne. Any other id returns without starting
                // anything.
                if (id == R.id.imgBannerEight) {
                    i = new Intent(GuideFiveActivity.this, GuideDetailTwo.class);
                } else if (id == R.id.imgBannerFour) {
                    i = new Intent(GuideFiveActivity.this, GuideDetailFour.class);
                } else if (id != R.id.imgBannerTwo) {
                    return;
                } else {
                    i = new Intent(GuideFiveActivity.this, GuideDetailOne.class);
                }
                startActivity(i);
            }
        }, this);
    }

    @Override
    public void onDestroy() {
        // AdMob and Facebook views are released before super.onDestroy, while the activity is
        // still intact; the IronSource banner is released after it.
        if (adMobView != null) {
            adMobView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }

        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }

        // pendingShowTask and loadingDialog are static on MainApplication. Removing the task and
        // dismissing the dialog stops a queued interstitial show or its dialog from outliving this
        // screen.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Pausing before super.onPause and resuming after super.onResume keep the AdMob view
        // active only while the screen is in the foreground.
        if (adMobView != null) {
            adMobView.pause();
        }

        super.onPause();
        IronSource.onPause(this);

        // Repeats the destroy-time cleanup, so leaving the screen cancels a queued show even when
        // the activity survives.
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
        // IronSource is notified on every resume, whichever network was chosen.
        IronSource.onResume(this);
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    /**
     * Determine the adaptive ad size based on the ad container's width.
     */
    public final AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelpers.getDisplayMetrics(display);

        float density = outMetrics.density;

        // Reads zero if the container has not been measured yet.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp by dividing by density and truncating. For example, 1080 px at
        // density 2.75 gives 392.7, which becomes 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }



}
