/*
 * Shows a main screen whose two image buttons open other screens through the shared interstitial
 * callback, and fills a banner container from whichever ad network the application-wide ad manager
 * selects. On create it also sends one Volley GET request to an address built from stored
 * preferences, and saves the response's "error" flag back into the same preferences. Banner setup
 * is posted to the container so it runs after layout, which lets getAdSize read the container's
 * measured width. The paths for ordinals 0, 2 and 3 put an AdMob banner in place when their own
 * load fails, and the lifecycle methods pause, resume and release whichever banner views exist.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall;

import org.json.JSONException;
import common.QueryJsonObjectRequest;
import org.json.JSONObject;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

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
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleListAct;

import app.chat.random.ChatApp;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import common.AppHelpers;
import app.chat.random.video.call.ads.ActionCallback;
import app.videocall.util.UrlResolver;
import common.AdHelpers;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

public class MainChatAct extends AppCompatActivity {

    /**
     * Fields are public, so the static loadAdMobBanner can reach the container and the current
     * AdMob view through the activity instance passed to it.
     */
    public ImageView liveVideoButton, liveChatButton;
    /**
     * Assigned in onCreate; it stays null if building it throws, because the catch only logs, and
     * the request below is sent with whatever value it holds.
     */
    public String serverUrl;
    public LinearLayout adContainer;
    /**
     * Holds the AdMob banner created most recently; loadAdMobBanner and the fallback listeners
     * replace it, and onPause, onResume and onDestroy act on it only when it is non-null.
     */
    public AdView adMobBanner;
    /**
     * Set only on the ordinal-2 path, and still destroyed in onDestroy even if an AdMob fallback
     * has replaced it on screen.
     */
    public com.facebook.ads.AdView fanBanner;
    /**
     * Set only on the ordinal-3 path; onDestroy releases it through IronSource.destroyBanner
     * instead of a destroy method on the view.
     */
    public IronSourceBannerLayout ironSourceBanner;
    public LinearLayout admobNativeContainer;
    public NativeAdLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.main_chat_act);
        liveVideoButton = findViewById(R.id.livevideo);
        liveChatButton = findViewById(R.id.livechat);
        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdLayout = findViewById(R.id.native_ad_container);

        // The interstitial is loaded here, before any button can be tapped; both button handlers
        // and onBackPressed later call showInterstitial.
        MainApplication.loadInterstitial(this);
        AppHelpers.loadNativeAd(this, admobNativeContainer, nativeAdLayout);


        liveVideoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // The new screen starts only inside onAction, so PeopleDetailAct opens only when
                // showInterstitial invokes the callback.
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onAction() {
                        startActivity(new Intent(MainChatAct.this, PeopleDetailAct.class));
                    }
                }, MainChatAct.this);
            }
        });
        liveChatButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Same pattern as the video button, opening PeopleListAct instead.
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onAction() {
                        startActivity(new Intent(MainChatAct.this, PeopleListAct.class));
                    }
                }, MainChatAct.this);
            }
        });

        try {
            // Reads the preference keyed by CipherClient.livetalk(), falling back to
            // CipherClient.ip() when it is absent, decodes the result with UrlResolver and appends
            // CipherClient.iub2().
            serverUrl = UrlResolver.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new request queue is created on every onCreate; getParams supplies ChatApp.uniqueId
        // under the key uuid.
        Volley.newRequestQueue(this).add(new QueryJsonObjectRequest(Request.Method.GET, serverUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getBoolean throws JSONException when the key is missing or its value cannot
                    // be read as a boolean, and then nothing is saved, so the previously stored
                    // flag stays.
                    boolean error = response.getBoolean("error");
                    // apply writes in the background; the flag is stored under the key returned by
                    // CipherClient.blckedcheck().
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), error).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, which leaves any earlier stored flag unchanged.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("uuid", ChatApp.uniqueId);
                return params;
            }

        });


        // Posting defers banner creation until after the container's first layout pass, so
        // getAdSize reads its real width instead of falling back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner source by ad network ordinal: AdMob (0, 1), Facebook (2), IronSource (3)
                switch (MainApplication.adManager.getBannerType().ordinal()) {

                    case 0:
                        // Reserves the adaptive banner's height before the ad arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(MainChatAct.this));
                        adMobBanner = new AdView(MainChatAct.this);
                        // The primary banner id is tried first; a failure reloads through
                        // loadAdMobBanner with getBannerId, which destroys this failed view before
                        // replacing it.
                        adMobBanner.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adMobBanner);
                        AdSize adSize = getAdSize();
                        AdRequest adRequest = AdHelpers.buildAdRequest(adMobBanner, adSize);
                        adMobBanner.loadAd(adRequest);
                        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                loadAdMobBanner(MainChatAct.this, MainApplication.adManager.getBannerId());

                            }
                        });
                        break;

                    case 1:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(MainChatAct.this));
                        // Uses getBannerId directly, the same id that ordinal 0 falls back to; no
                        // failure listener is attached on this path.
                        loadAdMobBanner(MainChatAct.this, MainApplication.adManager.getBannerId());
                        break;

                    case 2:
                        // The Facebook placement id comes from the WFAud_BANNER preference and
                        // defaults to the R.string.fanbanid resource; the height is fixed at 90.
                        fanBanner = new com.facebook.ads.AdView(MainChatAct.this, MainChatAct.this.getSharedPreferences(MainChatAct.this.getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", MainChatAct.this.getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener listener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // On a Facebook error an AdMob SMART_BANNER replaces the
                                // container's contents.
                                adMobBanner = new AdView(MainChatAct.this);
                                adMobBanner.setAdUnitId(MainApplication.adManager.getBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adMobBanner);
                                AdSize adSize = AdSize.SMART_BANNER;
                                AdRequest adRequest = AdHelpers.buildAdRequest(adMobBanner, adSize);
                                adMobBanner.loadAd(adRequest);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is added only after it has loaded, so the
                                // container holds nothing from this path until then.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fanBanner);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        fanBanner.loadAd(fanBanner.buildLoadAdConfig().withAdListener(listener).build());
                        break;
                    case 3:
                        // IronSource is initialised for the banner unit just before the banner is
                        // created and loaded.
                        IronSource.init(MainChatAct.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(MainChatAct.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Index 0 inserts the banner as the container's first child without
                        // removing existing children, unlike the other paths.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // The view changes run inside runOnUiThread, so they happen on the
                                // UI thread whichever thread delivers the failure callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adMobBanner = new AdView(MainChatAct.this);
                                        adMobBanner.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adMobBanner);
                                        AdSize adSize = AdSize.SMART_BANNER;
                                        AdRequest adRequest = AdHelpers.buildAdRequest(adMobBanner, adSize);
                                        adMobBanner.loadAd(adRequest);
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
        });
    }

    /**
     * Replaces any current AdMob banner with a new one for adUnitId, sized by getAdSize; the old
     * view is destroyed before the field is overwritten, and because the method is static it works
     * on the fields of the activity passed in.
     */
    public static void loadAdMobBanner(MainChatAct ac, String adUnitId) {
        if (ac.adMobBanner != null) {
            ac.adMobBanner.destroy();
        }
        ac.adMobBanner = new AdView(ac);
        ac.adMobBanner.setAdUnitId(adUnitId);
        ac.adContainer.removeAllViews();
        ac.adContainer.addView(ac.adMobBanner);
        AdSize adSize = ac.getAdSize();
        AdRequest adRequest = AdHelpers.buildAdRequest(ac.adMobBanner, adSize);
        ac.adMobBanner.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // AdMob and Facebook banner views are destroyed before super.onDestroy so their loading
        // stops with the activity, and the IronSource banner right after it.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (fanBanner != null) {
            fanBanner.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }

        // Removes a pending interstitial show task from the shared handler and dismisses the
        // shared loading dialog, so neither outlives this activity.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }

        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity only when showInterstitial invokes onAction.
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                finish();
            }
        }, this);
    }

    @Override
    public void onPause() {
        if (adMobBanner != null) {
            // Pauses the AdMob banner before super.onPause; onResume resumes it after
            // super.onResume, mirroring the order.
            adMobBanner.pause();
        }
        super.onPause();
        // The IronSource banner is kept across pauses and destroyed only in onDestroy.
        IronSource.onPause(this);


        // Same cleanup as onDestroy, so a queued interstitial does not appear while the screen is
        // paused.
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
        // Pairs with IronSource.onPause in onPause.
        IronSource.onResume(this);
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    /**
     * Returns an anchored adaptive AdMob size for the current orientation whose width matches the
     * container, in dp.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelpers.getDisplayMetrics(display);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // Converts pixels to dp by truncation: a 1080 px container at density 2.625 gives 411.43,
        // passed as 411.
        int adWidth = (int) (adWidthPixels / density);
        // The SDK picks the height for this width; cases 0 and 1 also use it for the container's
        // minimum height.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
