/*
 * Runs the home screen. On creation it requests an interstitial and a native ad, and it routes
 * both buttons and the back key through MainApplication.showInterstitial, so that navigating or
 * finishing happens in the callback. Once adapContainer is laid out, a banner is placed in it,
 * with the ad network chosen by the ordinal of the configured banner type. Every path except the
 * plain AdMob one falls back to an AdMob banner on failure. The banner fields let the lifecycle
 * methods pause, resume and destroy whichever banner is live, and pause and destroy also clear
 * MainApplication's pending task and loading dialog.
 */
package com.elrevan.livevideocall.strangerchat.videocall.main_activities;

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
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices.AdviceMainActivity;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.MainChatAct;

import common.AppHelpers;
import app.chat.random.video.call.ads.ActionCallback;

public class MainActivity extends AppCompatActivity  {
    /**
     * Set only in the Facebook banner path, and destroyed in onDestroy.
     */
    public com.facebook.ads.AdView facebookAdView;
    public ImageView startVcButton;
    public ImageView guideButton;
    public LinearLayout admobNativeLayout;
    public NativeAdLayout nativeAdLayout;
    /**
     * Set only in the IronSource path, and released through IronSource.destroyBanner in onDestroy.
     */
    public IronSourceBannerLayout ironSourceBanner;

    /**
     * Current AdMob banner, replaced by loadAdmobBanner and by the fallback listeners; it is
     * paused, resumed and destroyed along with the activity.
     */
    public AdView adView;
    /**
     * Single host for whichever banner is shown; its width sizes the adaptive AdMob banner.
     */
    public LinearLayout adapContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        startVcButton = findViewById(R.id.startvc);
        guideButton = findViewById(R.id.vcallguide);

        adapContainer = findViewById(R.id.adap_container);

        admobNativeLayout = findViewById(R.id.admobNative);
        nativeAdLayout = findViewById(R.id.native_ad_container);

        // Requested here, before any click or back press can call showInterstitial.
        MainApplication.loadInterstitial(this);
        AppHelpers.loadNativeAd(MainActivity.this,admobNativeLayout,nativeAdLayout);

        // Navigation runs only inside onAction, so the chat screen opens after the interstitial
        // step reports completion, not on the click itself.
        startVcButton.setOnClickListener(view -> MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                startActivity(new Intent(MainActivity.this, MainChatAct.class));
            }
        },MainActivity.this));

        guideButton.setOnClickListener((view -> MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                startActivity(new Intent(MainActivity.this, AdviceMainActivity.class));
            }
        },MainActivity.this)));

        // Posting defers the banner setup until after the container has been laid out, so
        // computeAdSize can read its real width instead of falling back to the screen width.
        adapContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner network picked by the ad configuration, by its position
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    // Position 0 is an adaptive AdMob banner with the primary unit id; if it fails
                    // to load, loadAdmobBanner retries with the regular banner id.
                    case 0:
                        // Reserves the adaptive banner's height in the container before any ad has
                        // loaded.
                        adapContainer.setMinimumHeight(computeAdSize().getHeightInPixels(MainActivity.this));
                        adView = new AdView(MainActivity.this);
                        adView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        adapContainer.removeAllViews();
                        adapContainer.addView(adView);
                        AdSize adSize = computeAdSize();


                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                loadAdmobBanner(MainActivity.this, MainApplication.adManager.getBannerId());
                            }
                        });
                        break;

                    // Position 1 goes straight to an adaptive AdMob banner with the regular id,
                    // with no further fallback.
                    case 1:

                        adapContainer.setMinimumHeight(computeAdSize().getHeightInPixels(MainActivity.this));
                        loadAdmobBanner(MainActivity.this, MainApplication.adManager.getBannerId());

                        break;

                    case 2:
                        // The Facebook placement id is read from the app's private preferences
                        // under the key WFAud_BANNER, with the fanbanid string resource used when
                        // the key is absent.
                        String fanBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                .getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                        facebookAdView = new com.facebook.ads.AdView(MainActivity.this, fanBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // On a Facebook error, an AdMob banner with the regular id
                                // replaces it, sized with the fixed SMART_BANNER size rather than
                                // the adaptive size.
                                adView = new AdView(MainActivity.this);
                                adView.setAdUnitId(MainApplication.adManager.getBannerId());
                                adapContainer.removeAllViews();
                                adapContainer.addView(adView);

                                AdSize adSize2 = AdSize.SMART_BANNER;

                                adView.setAdSize(adSize2);
                                AdRequest adRequest2 = new AdRequest.Builder().build();
                                adView.loadAd(adRequest2);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is attached only once it has loaded, so the
                                // container shows nothing from this path until then.
                                adapContainer.removeAllViews();
                                adapContainer.setVisibility(View.VISIBLE);
                                adapContainer.addView(facebookAdView);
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

                    case 3:

                        // IronSource is initialised here for the banner unit only, right before
                        // its banner is created.
                        IronSource.init(MainActivity.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(MainActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams bannerParams = new
                                LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 without clearing the container, spanning its full
                        // width.
                        adapContainer.addView(ironSourceBanner, 0, bannerParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The fallback banner is built and swapped inside runOnUiThread,
                                // because view changes must happen on the main thread.
                                runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      adView = new AdView(MainActivity.this);
                                                      adView.setAdUnitId(MainApplication.adManager.getBannerId());
                                                      adapContainer.removeAllViews();
                                                      adapContainer.addView(adView);

                                                      AdSize adSize2 = AdSize.SMART_BANNER;

                                                      adView.setAdSize(adSize2);
                                                      AdRequest adRequest2 = new AdRequest.Builder().build();
                                                      adView.loadAd(adRequest2);
                                                  }
                                              }
                                );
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
                    // Any other ordinal leaves the container without a banner.
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Static helper that takes the activity explicitly. It destroys any earlier adView so that
     * only one AdMob banner is live, then makes a new adaptive banner with the given unit id the
     * container's only child. Because it reads adapContainer and computeAdSize, it must run after
     * onCreate has set the container.
     */
    public static void loadAdmobBanner(final MainActivity main, String unitID) {
        if (main.adView != null) {
            main.adView.destroy();
        }
        main.adView = new AdView(main);
        main.adView.setAdUnitId(unitID);
        main.adapContainer.removeAllViews();
        main.adapContainer.addView(main.adView);
        AdSize adSize = main.computeAdSize();


        main.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        main.adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from onAction, so back waits for the interstitial step to
        // finish.
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                MainActivity.this.finish();
            }
        },MainActivity.this);
    }


    @Override
    public void onDestroy() {
        // AdMob and Facebook views are destroyed before super.onDestroy while they are still
        // attached, and the IronSource banner right after it.
        if (adView != null) {
            adView.destroy();
        }

        if (facebookAdView != null) {
            facebookAdView.destroy();
        }

        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }

        // MainApplication.handler and pendingShowTask are shared static state; removing the task
        // stops it from running after this activity is gone, and the loading dialog is dismissed
        // for the same reason.
        if(MainApplication.handler != null && MainApplication.pendingShowTask != null)
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);

        if (MainApplication.loadingDialog != null)
            MainApplication.loadingDialog.dismiss();

    }




    @Override
    public void onPause() {
        // The AdMob banner is paused before super.onPause and resumed after super.onResume.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

        IronSource.onPause(this);

        // The same cleanup as in onDestroy runs on every pause, so a task pending on
        // MainApplication.handler is dropped as soon as the screen leaves the foreground, not only
        // when it is destroyed.
        if(MainApplication.handler != null && MainApplication.pendingShowTask != null)
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);

        if (MainApplication.loadingDialog != null)
            MainApplication.loadingDialog.dismiss();

    }

    @Override
    public void onResume() {
        super.onResume();

        IronSource.onResume(this);

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Returns an anchored adaptive AdMob size for the current orientation, derived from the
     * container's width in density-independent pixels.
     */
    public final AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adapContainer.getWidth();

        // The width is 0 before the container has been laid out, and the full screen width stands
        // in for it then.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp and truncates: 1080 px at density 2.75 gives 392.7, so the banner
        // is requested at 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
