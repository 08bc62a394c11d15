/*
 * Shows a guide screen with one tappable image that opens GuideDetailFour through
 * MainApplication's interstitial helper, and fills a container with a banner ad. The ad network is
 * chosen once, after layout, from the ordinal of MainApplication.adManager's banner type. The four
 * handled paths are Google primary, Google secondary, Facebook and IronSource, and every one
 * except the second ends on or falls back to a Google banner when loading fails. Whichever ad
 * views are created are kept in fields so the lifecycle methods can pause, resume and destroy
 * them. Pause and destroy also cancel a shared pending task and dismiss a shared loading dialog
 * held statically on MainApplication.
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
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import app.chat.random.video.call.ads.ActionCallback;

public class GuideDetailThree extends AppCompatActivity implements View.OnClickListener {

    /**
     * Single tap target; its click goes through the interstitial callback before any navigation.
     */
    public ImageView bannerImage;
    /**
     * Holds the current banner; its measured width feeds computeAdSize, and the Google and
     * Facebook paths empty it before adding their view.
     */
    public LinearLayout adContainer;
    /**
     * Current Google banner, or null until a Google path runs; it is replaced by loadGoogleBanner
     * and the fallback callbacks, and paused, resumed and destroyed by the lifecycle methods.
     */
    public AdView googleAdView;
    /**
     * Set only on the Facebook path and destroyed in onDestroy.
     */
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Set only on the IronSource path and released through IronSource.destroyBanner in onDestroy.
     */
    public IronSourceBannerLayout ironSourceBanner;


    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_info_three);
        bannerImage=findViewById(R.id.imgBannerSix);
        adContainer = findViewById(R.id.adap_container);

        // The interstitial is requested in onCreate, before any tap, through the same shared
        // helper class that onClick later uses to show it.
        MainApplication.loadInterstitial(this);
        bannerImage.setOnClickListener(this);


/*------------------------------------Banner Ads------------------------------------------*/
        adContainer.post(new Runnable() {
            @Override
            public void run() {


                // This runs in a Runnable posted to adContainer, so it executes on the main thread
                // after onCreate returns and the container has had a chance to be laid out for
                // computeAdSize. Only ordinals 0 to 3 are handled; any other value leaves the
                // container as inflated.
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    case 0:
                        // Google banner, falling back to the second Google unit
                        googleAdView = new AdView(GuideDetailThree.this);
                        googleAdView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(googleAdView);
                        AdSize adSizegoogle = computeAdSize();
                        googleAdView.setAdSize(adSizegoogle);
                        AdRequest adRequestgoogle = new AdRequest.Builder().build();
                        googleAdView.loadAd(adRequestgoogle);
                        // On failure the helper destroys this failed view and loads the
                        // getBannerId unit in its place. That second view gets no listener, so a
                        // second failure ends the chain.
                        googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                loadGoogleBanner(GuideDetailThree.this, MainApplication.adManager.getBannerId());
                            }
                        });
                        break;

                    // The Facebook placement ID is read from the app's private preferences file
                    // named after the package, under key WFAud_BANNER. The fanbanid string
                    // resource is used when the key is absent.
                    case 2:
                        // Facebook banner
                        facebookAdView = new com.facebook.ads.AdView(GuideDetailThree.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A Facebook error rebuilds the container with a Google banner for
                                // getBannerId, done inline rather than through loadGoogleBanner
                                // and without a listener, so a failure here is final.
                                googleAdView = new AdView(GuideDetailThree.this);
                                googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(googleAdView);
                                AdSize adSizef = computeAdSize();
                                googleAdView.setAdSize(adSizef);
                                AdRequest adRequestf = new AdRequest.Builder().build();
                                googleAdView.loadAd(adRequestf);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view joins the container only after it has loaded.
                                // Old children are cleared first and the container is forced
                                // visible.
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
                        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());
                        break;

                    case 1:
                        // Second Google unit only
                        loadGoogleBanner(GuideDetailThree.this, MainApplication.adManager.getBannerId());
                        break;

                    case 3:
                        // IronSource banner
                        IronSource.init(GuideDetailThree.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(GuideDetailThree.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adContainer.addView(ironSourceBanner, 0, bannerLayoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // runOnUiThread makes the view changes run on the main thread
                                // whatever thread delivers this callback, because Android views
                                // may only be touched there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleAdView = new AdView(GuideDetailThree.this);
                                        googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(googleAdView);
                                        AdSize adSizeg = computeAdSize();
                                        googleAdView.setAdSize(adSizeg);
                                        AdRequest adRequestg = new AdRequest.Builder().build();
                                        googleAdView.loadAd(adRequestg);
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

            /*------------------------------------Banner Ads------------------------------------------*/




        });

    }

    /**
     * This is static and takes the activity explicitly, so anonymous listeners can call it. The
     * previous googleAdView is destroyed before the field is overwritten. The container is emptied
     * and the new view added before the size is computed and the request sent.
     */
    public static void loadGoogleBanner(GuideDetailThree activity, String unitkey) {
        if (activity.googleAdView != null) {
            activity.googleAdView.destroy();
        }
        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(unitkey);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.googleAdView);
        AdSize adSize = activity.computeAdSize();
        activity.googleAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.googleAdView.loadAd(adRequest);
    }


    /**
     * Builds an anchored adaptive banner size for the current orientation from the container width
     * in dp.
     */
    public final AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = adContainer.getWidth();
        // A width of 0 means the container has not been measured yet, so the full screen width is
        // used instead.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        float density = outMetrics.density;
        // Pixels are converted to dp with truncation. For example, 1080 px at density 2.75 gives
        // 392.7, so 392 dp, and an unmeasured container on a 720 px screen at density 2.0 gives
        // 360 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }

    @Override
    public void onClick(View v) {

        // Navigation happens only inside the callback passed to showInterstitial, so the next
        // screen opens only if that helper invokes onAction.
        MainApplication.showInterstitial(new ActionCallback() {


            @Override
            public void onAction() {
                // The id check keeps the navigation tied to the one image this listener was
                // registered on.
                if (v.getId() == R.id.imgBannerSix) {
                    startActivity(new Intent(GuideDetailThree.this, GuideDetailFour.class));
                }


            }

        }, this);


    }
    @Override
    public void onDestroy() {
        // The Google and Facebook views are destroyed before super.onDestroy, and the IronSource
        // banner after it.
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
        // handler, pendingShowTask and loadingDialog are static on MainApplication and shared
        // across screens. Removing the task and dismissing the dialog here stops them from acting
        // after this activity has gone.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog!=null){
            MainApplication.loadingDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        // The Google view is paused before super.onPause, mirroring onResume, which resumes it
        // after super.onResume.
        if (googleAdView != null) {
            googleAdView.pause();
        }

        super.onPause();
        // IronSource is told about pause even when no IronSource banner was created on this
        // screen.
        IronSource.onPause(this);
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog!=null){
            MainApplication.loadingDialog.dismiss();
        }

    }
    @Override
    public void onResume() {

        super.onResume();
        // This forwards resume to IronSource unconditionally, matching the unconditional onPause
        // call.
        IronSource.onResume(this);

        if (googleAdView != null) {
            googleAdView.resume();
        }
    }


}
