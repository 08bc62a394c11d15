/*
 * Shows one guide screen with a tappable image and a single banner ad whose network is chosen at
 * run time. onCreate wires the image to an interstitial-gated jump to the next guide screen, then
 * posts a task that reads the configured banner type and builds an AdMob, Audience Network or
 * IronSource banner in the ad container. The primary AdMob path and both other networks fall back
 * to an AdMob banner with the regular banner id when loading fails. The lifecycle methods pause,
 * resume and release whichever banner views exist, and cancel the application's pending ad task
 * and loading dialog.
 */
package com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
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
import app.videocall.dialogs.ConnectingAdDialog;
import common.AdHelpers;

public class TwoGuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Receives the banner view; the AdMob and Audience Network paths clear it with removeAllViews
     * before adding theirs, and its width sizes the adaptive AdMob banner.
     */
    public LinearLayout adContainer;
    /**
     * Each banner field stays null until its network's branch runs, so the lifecycle methods must
     * null-check them before releasing.
     */
    public IronSourceBannerLayout ironSourceBanner;

    public ImageView bannerImage;

    public AdView adMobView;

    public com.facebook.ads.AdView fanAdView;

    /**
     * Destroys any earlier AdMob view before replacing it, so a fallback after a failed primary
     * load does not leave the old view alive. The view is attached to the container before the
     * size is computed.
     */
    public static void loadAdMobBanner(TwoGuideActivity twoGuideActivity, String adUnitId) {
        if (twoGuideActivity.adMobView != null) {
            twoGuideActivity.adMobView.destroy();
        }
        twoGuideActivity.adMobView = new AdView(twoGuideActivity);
        twoGuideActivity.adMobView.setAdUnitId(adUnitId);
        twoGuideActivity.adContainer.removeAllViews();
        twoGuideActivity.adContainer.addView(twoGuideActivity.adMobView);
        AdSize adaptiveBannerSize = twoGuideActivity.getAdaptiveBannerSize();
        AdRequest request = AdHelpers.buildAdRequest(twoGuideActivity.adMobView, adaptiveBannerSize);
        twoGuideActivity.adMobView.loadAd(request);
    }

    /**
     * Every tap goes through the application's interstitial helper first; the view id is checked
     * only in the callback, so only the guide image opens ThreeGuideActivity and other views do
     * nothing afterwards.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                if (view.getId() == R.id.imgBannerEight) {
                    startActivity(new Intent(TwoGuideActivity.this, ThreeGuideActivity.class));
                }
            }
        }, this);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.two_guide_act);
        this.bannerImage = findViewById(R.id.imgBannerEight);
        this.adContainer = findViewById(R.id.adap_container);
        // Interstitial loading starts before the click listener is attached, so a later tap has
        // something to show.
        MainApplication.loadInterstitial(this);
        this.bannerImage.setOnClickListener(this);
        // Posting to the container defers banner setup until after the layout pass, so
        // getAdaptiveBannerSize usually reads the real container width instead of 0.
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Ordinal 0 is AdMob with the primary id and a fallback, 1 plain AdMob with the
                // regular id, 2 Audience Network, 3 IronSource; any other ordinal leaves the
                // container empty.
                int ordinal = MainApplication.adManager.getBannerType().ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                // IronSource is initialised for the banner unit each time this
                                // branch runs, before the banner is created.
                                IronSource.init(TwoGuideActivity.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                                TwoGuideActivity twoGuideActivity = TwoGuideActivity.this;
                                twoGuideActivity.ironSourceBanner = IronSource.createBanner(twoGuideActivity, ISBannerSize.BANNER);
                                // Inserted at index 0 with match_parent width (-1) and
                                // wrap_content height (-2).
                                TwoGuideActivity.this.adContainer.addView(TwoGuideActivity.this.ironSourceBanner, 0, new LinearLayout.LayoutParams(-1, -2));
                                TwoGuideActivity.this.ironSourceBanner.setBannerListener(new BannerListener() {
                                    @Override // com.ironsource.mediationsdk.sdk.BannerListener
                                    public void onBannerAdClicked() {
                                    }

                                    @Override // com.ironsource.mediationsdk.sdk.BannerListener
                                    public void onBannerAdLeftApplication() {
                                    }

                                    @Override // com.ironsource.mediationsdk.sdk.BannerListener
                                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                        // The fallback touches the view hierarchy, so it is run on
                                        // the UI thread; removeAllViews also removes the failed
                                        // IronSource banner before the AdMob view is added.
                                        TwoGuideActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                TwoGuideActivity.this.adMobView = new AdView(TwoGuideActivity.this);
                                                TwoGuideActivity.this.adMobView.setAdUnitId(MainApplication.adManager.getBannerId());
                                                TwoGuideActivity.this.adContainer.removeAllViews();
                                                TwoGuideActivity.this.adContainer.addView(TwoGuideActivity.this.adMobView);
                                                AdRequest request = AdHelpers.buildAdRequest(TwoGuideActivity.this.adMobView, TwoGuideActivity.this.getAdaptiveBannerSize());
                                                TwoGuideActivity.this.adMobView.loadAd(request);
                                            }
                                        });
                                    }

                                    @Override // com.ironsource.mediationsdk.sdk.BannerListener
                                    public void onBannerAdLoaded() {
                                    }

                                    @Override // com.ironsource.mediationsdk.sdk.BannerListener
                                    public void onBannerAdScreenDismissed() {
                                    }

                                    @Override // com.ironsource.mediationsdk.sdk.BannerListener
                                    public void onBannerAdScreenPresented() {
                                    }
                                });
                                // The load starts only after the listener is set, so the failure
                                // callback that triggers the AdMob fallback cannot be missed.
                                IronSource.loadBanner(TwoGuideActivity.this.ironSourceBanner);
                            }
                        } else {
                            TwoGuideActivity twoGuideActivity = TwoGuideActivity.this;
                            // The placement id is read from the app's private preferences under
                            // "WFAud_BANNER", with the string resource as default, and the fixed
                            // 90 dp banner height is used.
                            twoGuideActivity.fanAdView = new com.facebook.ads.AdView(twoGuideActivity, twoGuideActivity.getSharedPreferences(TwoGuideActivity.this.getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", TwoGuideActivity.this.getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                            AdListener fanListener = new AdListener() {
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The view joins the container only after it has loaded, and
                                    // the container is made visible at that point.
                                    TwoGuideActivity.this.adContainer.removeAllViews();
                                    TwoGuideActivity.this.adContainer.setVisibility(View.VISIBLE);
                                    TwoGuideActivity.this.adContainer.addView(TwoGuideActivity.this.fanAdView);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // On any Audience Network error the screen falls back to an
                                    // AdMob banner with the regular banner id.
                                    TwoGuideActivity.this.adMobView = new AdView(TwoGuideActivity.this);
                                    TwoGuideActivity.this.adMobView.setAdUnitId(MainApplication.adManager.getBannerId());
                                    TwoGuideActivity.this.adContainer.removeAllViews();
                                    TwoGuideActivity.this.adContainer.addView(TwoGuideActivity.this.adMobView);
                                    AdRequest request = AdHelpers.buildAdRequest(TwoGuideActivity.this.adMobView, TwoGuideActivity.this.getAdaptiveBannerSize());
                                    TwoGuideActivity.this.adMobView.loadAd(request);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };
                            TwoGuideActivity activity = TwoGuideActivity.this;
                            activity.fanAdView.loadAd(activity.fanAdView.buildLoadAdConfig().withAdListener(fanListener).build());
                        }
                    } else {
                        TwoGuideActivity.loadAdMobBanner(TwoGuideActivity.this, MainApplication.adManager.getBannerId());
                    }
                } else {
                    // If this primary-id request fails, the listener hands over to loadAdMobBanner
                    // with the regular id, which destroys this view first.
                    TwoGuideActivity.this.adMobView = new AdView(TwoGuideActivity.this);
                    TwoGuideActivity.this.adMobView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                    TwoGuideActivity.this.adContainer.removeAllViews();
                    TwoGuideActivity.this.adContainer.addView(TwoGuideActivity.this.adMobView);
                    AdRequest request = AdHelpers.buildAdRequest(TwoGuideActivity.this.adMobView, TwoGuideActivity.this.getAdaptiveBannerSize());
                    TwoGuideActivity.this.adMobView.loadAd(request);
                    TwoGuideActivity.this.adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            TwoGuideActivity.loadAdMobBanner(TwoGuideActivity.this, MainApplication.adManager.getBannerId());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // All three banner views are released here. Any may still be null when its network was not
        // the one chosen.
        AdView adView = this.adMobView;
        if (adView != null) {
            adView.destroy();
        }
        com.facebook.ads.AdView fanView = this.fanAdView;
        if (fanView != null) {
            fanView.destroy();
        }
        super.onDestroy();
        IronSourceBannerLayout banner = this.ironSourceBanner;
        if (banner != null) {
            IronSource.destroyBanner(banner);
        }
        // Removing the application's pending show task stops it from firing after this screen is
        // gone, and the loading dialog is dismissed so it does not outlive the activity.
        if (!(MainApplication.handler == null || MainApplication.pendingShowTask == null)) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        ConnectingAdDialog.ConnectingAdDialogBuilder connectingAdDialogBuilder = MainApplication.loadingDialog;
        if (connectingAdDialogBuilder != null) {
            connectingAdDialogBuilder.dismiss();
        }
    }

    @Override
    public void onPause() {
        AdView adView = this.adMobView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Leaving the screen also cancels the pending interstitial task and closes the loading
        // dialog, the same cleanup onDestroy does.
        IronSource.onPause(this);
        if (!(MainApplication.handler == null || MainApplication.pendingShowTask == null)) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        ConnectingAdDialog.ConnectingAdDialogBuilder connectingAdDialogBuilder = MainApplication.loadingDialog;
        if (connectingAdDialogBuilder != null) {
            connectingAdDialogBuilder.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told about the resume as well as the AdMob view, matching the two calls in
        // onPause.
        IronSource.onResume(this);
        AdView adView = this.adMobView;
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Converts the container width in pixels to dp, falling back to the screen width while the
     * container is unmeasured. Example: 1080 px at density 3.0 gives 360 dp; a 0-width container
     * on a 1440 px, density 3.5 screen gives 1440 / 3.5 = 411.4, truncated to 411.
     */
    public final AdSize getAdaptiveBannerSize() {
        DisplayMetrics metrics = AdHelpers.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float density = metrics.density;
        float width = (float) this.adContainer.getWidth();
        if (width == 0.0f) {
            width = (float) metrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density));
    }
}
