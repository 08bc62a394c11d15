/*
 * Shows a guide layout and fills its ad container with one banner chosen by the ordinal of
 * MainApplication.adManager.getAdType(), deferred until the container has been laid out. The
 * primary-id AdMob, Facebook and IronSource paths fall back to an AdMob banner with getBannerId()
 * when loading fails, either through loadAdMobBanner or an inline copy of its steps. computeAdSize
 * converts the container width to dp for an adaptive banner. The lifecycle methods pause, resume
 * and destroy whichever views were created, and unlike GuideFiveActivity they leave
 * MainApplication's interstitial task and loading dialog untouched.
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
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import common.AdHelpers;

public class GuideFourActivity extends AppCompatActivity {

    /**
     * Receives the chosen banner. The AdMob and Facebook paths clear it first, while IronSource
     * inserts its banner at index 0.
     */
    public LinearLayout adContainer;
    /**
     * Whichever AdMob banner is current. It stays null on the Facebook and IronSource paths unless
     * their loads fail, hence the null checks in the lifecycle methods.
     */
    public AdView adMobView;
    /**
     * Created only when the ordinal is 2.
     */
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Created only when the ordinal is 3, and released after super.onDestroy.
     */
    public IronSourceBannerLayout ironSourceBanner;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_four_act);

        adContainer = findViewById(R.id.adap_container);

        // Runs after the first layout, so adContainer.getWidth() is already measured when
        // computeAdSize is called.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Ordinals outside 0 to 3 fall through the switch and leave the container
                        // empty.
                        int adType = MainApplication.adManager.getAdType().ordinal();

                        switch (adType) {
                            // A failed primary load calls loadAdMobBanner with the regular id.
                            // That destroys this view and installs one without a listener, so
                            // there is no further retry.
                            case 0:
                                // ADMOB code
                                adMobView = new AdView(GuideFourActivity.this);
                                adMobView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());

                                adContainer.removeAllViews();
                                adContainer.addView(adMobView);
                                AdSize adSize = computeAdSize();
                                AdRequest adRequest = AdHelpers.buildAdRequest(adMobView, adSize);
                                adMobView.loadAd(adRequest);
                                adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                        super.onAdFailedToLoad(adError);
                                        loadAdMobBanner(GuideFourActivity.this, MainApplication.adManager.getBannerId());
                                    }
                                });
                                break;
                            case 1:
                                // Goes straight to the regular banner id without trying the
                                // primary one.
                                loadAdMobBanner(GuideFourActivity.this, MainApplication.adManager.getBannerId());
                                break;
                            case 2:
                                // Facebook code
                                Context appContext = GuideFourActivity.this;
                                // Uses the id stored under WFAud_BANNER in the app's private
                                // preferences, or the fanbanid string resource when nothing is
                                // stored.
                                String ID = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE)
                                        .getString("WFAud_BANNER", appContext.getResources().getString(R.string.fanbanid));

                                // Fixed 90 dp tall banner, not sized from the container width.
                                facebookAdView = new com.facebook.ads.AdView(GuideFourActivity.this,
                                        ID,
                                        com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                                com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // If Facebook fails to deliver, fall back to AdMob.
                                        adMobView = new AdView(GuideFourActivity.this);
                                        // Same steps as loadAdMobBanner except that no previous
                                        // AdMob view is destroyed, since none exists on this path.
                                        adMobView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adMobView);
                                        AdSize adSize = computeAdSize();
                                        AdRequest adRequest = AdHelpers.buildAdRequest(adMobView, adSize);
                                        adMobView.loadAd(adRequest);

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Clears the container before adding the loaded view, so
                                        // nothing placed earlier stays beside it.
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

                                // The banner unit is initialised with the app key each time this
                                // screen is created on the IronSource path.
                                IronSource.init(GuideFourActivity.this,
                                        MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);

                                ironSourceBanner = IronSource.createBanner(GuideFourActivity.this, ISBannerSize.BANNER);
                                LinearLayout.LayoutParams mAdViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Added at position 0 with full width and wrap-content height,
                                // without removing existing children.
                                adContainer.addView(ironSourceBanner, 0, mAdViewLayoutParams);
                                ironSourceBanner.setBannerListener(new BannerListener() {
                                    @Override
                                    public void onBannerAdLoaded() {

                                    }

                                    @Override
                                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                        // Hops to the main thread before creating and attaching
                                        // the AdMob view, because views must be changed there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adMobView = new AdView(GuideFourActivity.this);
                                                adMobView.setAdUnitId(MainApplication.adManager.getBannerId());
                                                // Removes the failed IronSource banner so only the
                                                // AdMob fallback remains.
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
     * Destroys any current AdMob view, then creates, attaches, sizes and loads a new one for the
     * given unit id. It needs the activity's adContainer to be set and is only called after
     * onCreate has assigned it.
     */
    public static void loadAdMobBanner(final GuideFourActivity activity, String adUnitId) {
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
    public void onDestroy() {
        // AdMob and Facebook views are destroyed before super.onDestroy, while the activity is
        // still valid; the IronSource banner is destroyed after it.
        if (adMobView != null) {
            adMobView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        // The AdMob and Facebook views are released before this call and the IronSource banner
        // after it. Each is guarded because only the chosen path creates it.
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
    }

    @Override
    public void onPause() {
        // Pauses the AdMob view before the activity pauses; onResume resumes it after the activity
        // resumes.
        if (adMobView != null) {
            adMobView.pause();
        }

        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told about every resume, even when another network supplied the banner.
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

        // Zero until the container is measured; the post in onCreate normally avoids that.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Divides pixels by density and truncates. A 720 px container at density 2.0 gives 360 dp,
        // and 1080 px at 2.625 gives 411.4, which becomes 411.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }




}
