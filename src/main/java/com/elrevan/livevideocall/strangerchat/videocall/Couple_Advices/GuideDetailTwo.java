/*
 * Shows a second guide screen with two tappable images, each leading to its own guide activity
 * after MainApplication's interstitial step. A banner container is filled once, after layout, by a
 * network chosen from the ordinal of MainApplication.adManager's banner type. Every path except
 * the second Google one ends on or falls back to a Google banner when loading fails. The Google,
 * Facebook and IronSource views are held in fields so onPause, onResume and onDestroy can manage
 * whichever were created. Pause and destroy also cancel a pending task and dismiss a loading
 * dialog that live statically on MainApplication and are shared with other screens.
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

public class GuideDetailTwo extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are the two tap targets; both share this activity as listener, and onClick tells them
     * apart by view id.
     */
    public ImageView bannerTwoImage,bannerFourImage;
    /**
     * This is null until a Google path runs. It is replaced by loadGoogleBanner and by the
     * Facebook and IronSource failure callbacks, and the lifecycle methods pause, resume and
     * destroy it.
     */
    public AdView googleAdView;
    /**
     * Assigned only on the Facebook path; onDestroy destroys it if present.
     */
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Assigned only on the IronSource path; onDestroy releases it through
     * IronSource.destroyBanner.
     */
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Holds the current banner. Its measured width drives computeAdSize, and it is emptied before
     * each Google or Facebook view is added.
     */
    public LinearLayout guideAdContainer;


    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_detail_two);
        bannerFourImage=findViewById(R.id.imgBannerFour);
        bannerTwoImage=findViewById(R.id.imgBannerTwo);
        guideAdContainer = findViewById(R.id.adap_container);

        // The interstitial load is requested here, before any tap, through the shared helper whose
        // show method onClick relies on.
        MainApplication.loadInterstitial(this);
        bannerFourImage.setOnClickListener(this);
        bannerTwoImage.setOnClickListener(this);





/*------------------------------------Banner Ads------------------------------------------*/
        guideAdContainer.post(new Runnable() {
            @Override
            public void run() {


                // Posting to the container defers this until after onCreate returns, on the main
                // thread, giving layout a chance to measure the container. Ordinals other than 0
                // to 3 match no case and leave the container unchanged.
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    case 0:
                        // Google banner, falling back to the second Google unit
                        googleAdView = new AdView(GuideDetailTwo.this);
                        googleAdView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        guideAdContainer.removeAllViews();
                        guideAdContainer.addView(googleAdView);
                        AdSize adSizegoogle = computeAdSize();
                        googleAdView.setAdSize(adSizegoogle);
                        AdRequest adRequestgoogle = new AdRequest.Builder().build();
                        googleAdView.loadAd(adRequestgoogle);
                        // A failed primary load hands off to loadGoogleBanner with getBannerId.
                        // The helper destroys this view first, and the replacement has no
                        // listener, so the fallback happens at most once.
                        googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                loadGoogleBanner(GuideDetailTwo.this, MainApplication.adManager.getBannerId());
                            }
                        });
                        break;

                    // The placement ID comes from the private preferences file named after the
                    // package, under key WFAud_BANNER. The fanbanid string resource is used as the
                    // default.
                    case 2:
                        // Facebook banner
                        facebookAdView = new com.facebook.ads.AdView(GuideDetailTwo.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A Facebook error switches to a Google banner for getBannerId,
                                // built inline with no listener, so a failure of that unit is not
                                // retried.
                                googleAdView = new AdView(GuideDetailTwo.this);
                                googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                guideAdContainer.removeAllViews();
                                guideAdContainer.addView(googleAdView);
                                AdSize adSizef = computeAdSize();
                                googleAdView.setAdSize(adSizef);
                                AdRequest adRequestf = new AdRequest.Builder().build();
                                googleAdView.loadAd(adRequestf);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is shown only after a successful load,
                                // replacing whatever the container held and making the container
                                // visible.
                                guideAdContainer.removeAllViews();
                                guideAdContainer.setVisibility(View.VISIBLE);
                                guideAdContainer.addView(facebookAdView);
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
                        loadGoogleBanner(GuideDetailTwo.this, MainApplication.adManager.getBannerId());
                        break;

                    case 3:
                        // IronSource banner
                        IronSource.init(GuideDetailTwo.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(GuideDetailTwo.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        guideAdContainer.addView(ironSourceBanner, 0, bannerLayoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // runOnUiThread keeps the view changes on the main thread
                                // regardless of which thread the SDK uses for this callback, since
                                // Android views may only be touched there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleAdView = new AdView(GuideDetailTwo.this);
                                        googleAdView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        guideAdContainer.removeAllViews();
                                        guideAdContainer.addView(googleAdView);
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
                        // The load is issued after the listener is attached, so failures reach the
                        // fallback above.
                        IronSource.loadBanner(ironSourceBanner);
                        break;

                }
            }

            /*------------------------------------Banner Ads------------------------------------------*/
        });



    }
    /**
     * This is static and takes the activity as a parameter, so it can be called from anonymous
     * listeners. The old googleAdView is destroyed before the field is reassigned, the new view is
     * added before sizing, and a plain request is then loaded.
     */
    public static void loadGoogleBanner(GuideDetailTwo activity, String unitkey) {
        if (activity.googleAdView != null) {
            activity.googleAdView.destroy();
        }
        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(unitkey);
        activity.guideAdContainer.removeAllViews();
        activity.guideAdContainer.addView(activity.googleAdView);
        AdSize adSize = activity.computeAdSize();
        activity.googleAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.googleAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {

        // Starting the next activity is left to the callback given to showInterstitial, so a tap
        // navigates only once that helper calls onAction.
        MainApplication.showInterstitial(new ActionCallback() {


            @Override
            public void onAction() {
                // The tapped id selects the destination: imgBannerTwo opens TwoGuideActivity and
                // imgBannerFour opens OneGuideActivity. Any other id returns without starting
                // anything.
                int id= v.getId();
                Intent intent;
                if(id==R.id.imgBannerTwo){
                    intent=new Intent(GuideDetailTwo.this, TwoGuideActivity.class);
                }else if(id==R.id.imgBannerFour){
                    intent=new Intent(GuideDetailTwo.this, OneGuideActivity.class);

                }else {
                    return;
                }
                startActivity(intent);

            }

        }, this);


    }
    /**
     * Returns an anchored adaptive Google banner size for the current orientation, using the
     * container's width converted to dp.
     */
    public final AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = guideAdContainer.getWidth();
        // An unmeasured container reports 0, in which case the screen width from the display
        // metrics is used.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        float density = outMetrics.density;
        // The division truncates toward zero. For example, a 1440 px container at density 3.5
        // gives 411.4, so 411 dp, and a 0 width on a 1080 px screen at density 3.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }
    @Override
    public void onDestroy() {
        // The Google and Facebook views are destroyed before super.onDestroy, and IronSource's
        // banner after it. Null checks cover paths where a view was never created.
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
        // The handler task and loading dialog are static on MainApplication. Cancelling and
        // dismissing them here keeps them from acting on this finished screen.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog!=null){
            MainApplication.loadingDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        // The Google banner is paused before super.onPause; onResume resumes it only after
        // super.onResume.
        if (googleAdView != null) {
            googleAdView.pause();
        }

        super.onPause();
        // IronSource receives pause and resume on every visit, whichever banner path was taken.
        IronSource.onPause(this);
        // The pending task and dialog are also cleared on pause, so leaving the screen without
        // destroying it stops them too.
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
        // IronSource is notified before the Google view is resumed, mirroring the order used in
        // onPause.
        IronSource.onResume(this);

        if (googleAdView != null) {
            googleAdView.resume();
        }
    }






}
