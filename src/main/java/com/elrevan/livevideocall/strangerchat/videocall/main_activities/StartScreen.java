/*
 * Home screen that ties four image buttons to start, share, rate and privacy actions, fills a
 * native ad slot and a banner slot, and sends forward and back navigation through
 * MainApplication's interstitial. The start button first calls checkPermissionsARC. Only when the
 * phone-state, camera and audio permissions are all held does it show the interstitial and then
 * open MainActivity. A request sent from there is answered in onRequestPermissionsResult under
 * code 3. After layout, a posted task picks a banner network from the ad manager's banner type and
 * falls back to an AdMob banner when the chosen network fails, while the lifecycle methods pause,
 * resume and destroy whichever banner views exist.
 */
package com.elrevan.livevideocall.strangerchat.videocall.main_activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

import app.chat.random.video.call.ads.ActionCallback;
import app.shared.core.base.common.listeners.CancelButtonListener;
import app.shared.core.base.common.listeners.GrantButtonListener;
import common.AppHelpers;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class StartScreen extends AppCompatActivity {

    public ImageView privacyButton;
    public ImageView rateButton;
    public ImageView shareButton;
    public ImageView getStartButton;
    public MaterialRatingBar mrb;
    public Button cancel;
    public Button ok;

    /**
     * Starts at -1, and checkPermissionsARC sends the system permission request only while it is
     * -1. Within this class it is never reassigned, so each failing check sends a new request.
     */
    public int Per_Gran = -1;
    /**
     * Set to the most recently created instance in onCreate, giving static access to this screen.
     */
    public static StartScreen current;
    public LinearLayout admobNativeContainer;

    /**
     * Each banner field is filled only by the network branch chosen in onCreate's posted task or
     * by the AdMob fallback, and stays null otherwise. The lifecycle methods therefore null-check
     * each one before use.
     */
    public AdView admobBannerView;
    public com.facebook.ads.AdView facebookBannerView;
    public IronSourceBannerLayout ironSourceBanner;

    public NativeAdLayout fbNativeContainer;

    /**
     * Returns true at once below API 23, where these permissions are granted at install time.
     * Otherwise it returns false if any of the three is missing, and when Per_Gran is -1 it first
     * asks the system for all three under request code 3. The false result is returned straight
     * away and the user's answer arrives later in onRequestPermissionsResult, so the start button
     * must be tapped again after granting.
     */
    public static boolean checkPermissionsARC(StartScreen startscreen, Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean allGranted = true;
        if (sdkInt >= Build.VERSION_CODES.M) {
            // A check result of 0 is PackageManager.PERMISSION_GRANTED, so any non-zero result
            // marks a missing permission.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") != 0 || ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0 || ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                allGranted = false;
            }
            if (!allGranted) {
                if (startscreen.Per_Gran == -1) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 3);
                    return false;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the adaptive anchored banner size for the container width in dp. For example, a
     * 1080-pixel width at density 2.75 gives 392.7, which the int cast truncates to 392 dp. The
     * library then returns the banner size for that width in the current orientation.
     */
    public final AdSize getAdSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // the container has no width yet before layout, so use the screen width
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(StartScreen.this, (int) (adWidthPixels / density));
    }

    /**
     * Banner slot. getAdSize reads its width and every banner branch adds views to it, so it must
     * be assigned in onCreate before the posted banner task runs.
     */
    public LinearLayout adContainer;

    /**
     * Replaces whatever the container shows with a new AdMob banner and no listener, so a failure
     * here ends the chain. It destroys and overwrites any previous admobBannerView, and pause,
     * resume and destroy then act only on this newest view.
     */
    public static void loadAdMobBanner(StartScreen screen, String bannerId) {
        if (screen.admobBannerView != null) {
            screen.admobBannerView.destroy();
        }
        screen.admobBannerView = new AdView(screen);
        screen.admobBannerView.setAdUnitId(bannerId);
        screen.adContainer.removeAllViews();
        screen.adContainer.addView(screen.admobBannerView);
        // The size is computed after the view is attached, but getAdSize still measures the
        // container, not the new banner view.
        AdSize adSize = screen.getAdSize();
        screen.admobBannerView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        screen.admobBannerView.loadAd(adRequest);
    }

    /**
     * Back does not finish this screen directly. It shows the interstitial, and when
     * MainApplication calls back it opens ExitScreen on top of this screen.
     */
    @Override
    public void onBackPressed() {
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onAction() {
                StartScreen.this.startActivity(new Intent(StartScreen.this, ExitScreen.class));
            }
        }, StartScreen.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen);
        // From here on the static field refers to this instance, before any ad loading starts.
        current = this;

        getStartButton = findViewById(R.id.getstart);
        shareButton = findViewById(R.id.shareapp);
        rateButton = findViewById(R.id.rate);
        privacyButton = findViewById(R.id.privacy);
        adContainer = findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        fbNativeContainer = findViewById(R.id.native_ad_container);

        // The interstitial is requested early so it has time to load before the start or back
        // action calls showInterstitial.
        MainApplication.loadInterstitial(StartScreen.this);
        AppHelpers.loadNativeAd(StartScreen.this, admobNativeContainer, fbNativeContainer);

        getStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false result means the request was just sent or a permission is still denied.
                // The tap is dropped here, and nothing resumes it after the user answers.
                if (!checkPermissionsARC(StartScreen.this, StartScreen.this)) {
                    return;
                }
                // MainActivity opens only from the interstitial callback, so navigation waits
                // until MainApplication finishes its ad flow.
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onAction() {
                        StartScreen.this.startActivity(new Intent(StartScreen.this, MainActivity.class));
                    }
                }, StartScreen.this);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure while building or launching the chooser is caught and ignored, so
                // the tap then does nothing visible.
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    String shareMessage = "Live Video call - Global Call at:\n";
                    String storeLink = "https://play.google.com/store/apps/details?id=com.elrevan.livevideocall.strangerchat.videocall";
                    shareMessage = shareMessage + storeLink;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.toString();
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds an untitled rating dialog at full width with wrapped height. It ignores
                // back presses and outside touches, so only its Cancel or OK buttons close it.
                final Dialog dialog = new Dialog(StartScreen.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.star_rating);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                WindowManager.LayoutParams windowAttributes = dialog.getWindow().getAttributes();
                layoutParams.copyFrom(windowAttributes);
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                mrb = new MaterialRatingBar(StartScreen.this);
                mrb = dialog.findViewById(R.id.rating_bar);
                cancel = dialog.findViewById(R.id.b_cancel);
                ok = dialog.findViewById(R.id.b_ok);
                dialog.show();
                // The width and height overrides are applied after show(), replacing the window's
                // attributes with the copied and adjusted ones.
                dialog.getWindow().setAttributes(layoutParams);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.7f);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The float rating is truncated, so 3.5 stars counts as 3. Zero leaves the
                        // dialog open with a toast, 1 to 3 closes it with a thank-you toast, and 4
                        // or 5 closes it and opens the store listing.
                        int ratingNumber = (int) mrb.getRating();
                        if (ratingNumber == 0) {
                            Toast.makeText(getApplicationContext(), "No any rating", Toast.LENGTH_SHORT).show();
                        } else if (ratingNumber > 0 && ratingNumber <= 3) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Thanks for Rating", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            // Tries the market scheme first. If no app handles it, the
                            // ActivityNotFoundException branch opens the web listing for the same
                            // package name instead.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://app-publisher.example/2022/01/privacy-policy.html";
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                StartScreen.this.startActivity(privacyIntent);

            }
        });
        // Posting delays banner setup until after the container's first layout pass, so getAdSize
        // can use its real width rather than the screen-width fallback.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // ordinal of the configured banner network
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    // Case 0 loads the primary AdMob id. If that fails, its listener calls
                    // loadAdMobBanner with the secondary id, which attaches no listener, so at
                    // most one retry happens.
                    case 0:
                        // Reserves the adaptive banner's height in the container before the ad
                        // content arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(StartScreen.this));
                        admobBannerView = new AdView(StartScreen.this);
                        admobBannerView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(admobBannerView);
                        AdSize adSize = getAdSize();
                        admobBannerView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        admobBannerView.loadAd(adRequest);

                        admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                loadAdMobBanner(StartScreen.this, MainApplication.adManager.getBannerId());
                            }
                        });
                        break;

                    // Case 1 loads the secondary AdMob id directly, with no fallback after it.
                    case 1:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(StartScreen.this));
                        loadAdMobBanner(StartScreen.this, MainApplication.adManager.getBannerId());
                        break;

                    // Case 2 uses a Facebook banner whose placement id is read from the app's
                    // package-named preferences under WFAud_BANNER, defaulting to the fanbanid
                    // string resource. The view enters the container only after it loads.
                    case 2:
                        facebookBannerView = new com.facebook.ads.AdView(StartScreen.this, getSharedPreferences(getPackageName(),
                                MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // On Facebook failure this falls back to an AdMob banner with the
                                // secondary id. It uses the fixed SMART_BANNER size rather than
                                // the adaptive size from getAdSize.
                                admobBannerView = new AdView(StartScreen.this);
                                admobBannerView.setAdUnitId(MainApplication.adManager.getBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(admobBannerView);
                                AdSize adSize = AdSize.SMART_BANNER;
                                admobBannerView.setAdSize(adSize);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                admobBannerView.loadAd(adRequest);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Clearing first leaves the loaded Facebook banner as the only
                                // child of the container.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookBannerView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };

                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig =
                                facebookBannerView.buildLoadAdConfig().withAdListener(adListener).build();
                        facebookBannerView.loadAd(loadAdConfig);
                        break;

                    // Case 3 initialises IronSource for banners with the configured app key. It
                    // then inserts the banner at index 0 without clearing the container, attaches
                    // the listener, and loads.
                    case 3:
                        IronSource.init(StartScreen.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(StartScreen.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        adContainer.addView(ironSourceBanner, 0, layoutParams);

                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The failure handler builds and attaches views, so it is moved
                                // onto the UI thread. It replaces the container's contents with a
                                // secondary-id AdMob banner of SMART_BANNER size.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        admobBannerView = new AdView(StartScreen.this);
                                        admobBannerView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(admobBannerView);
                                        AdSize adSize = AdSize.SMART_BANNER;
                                        admobBannerView.setAdSize(adSize);
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        admobBannerView.loadAd(adRequest);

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
     * AdMob and Facebook banners are destroyed before super, the IronSource banner right after
     * it. MainApplication's pending show task and loading dialog are also cleared so they cannot
     * act on this finished activity.
     */
    @Override
    public void onDestroy() {
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    /**
     * The IronSource banner is kept across pauses and destroyed only in onDestroy, so it is still
     * there after onResume.
     */
    @Override
    public void onPause() {
        if (admobBannerView != null) {
            admobBannerView.pause();
        }
        super.onPause();
        // IronSource is told about every pause, whichever banner network was chosen.
        IronSource.onPause(StartScreen.this);
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    /**
     * Acts only on request code 3 from checkPermissionsARC and rechecks the three permissions
     * itself rather than reading the results array. The checks are chained, so a missing
     * phone-state permission makes all three flags false. If any permission is missing, a dialog
     * is shown whose Grant and Cancel buttons are handled by GrantButtonListener and
     * CancelButtonListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] ResultOfPermissions) {
        if (requestCode == 3) {
            boolean allGranted = true;
            boolean phoneStateGranted = ContextCompat.checkSelfPermission(StartScreen.this.getApplicationContext(), "android.permission.READ_PHONE_STATE") == 0;
            boolean cameraGranted = phoneStateGranted && ContextCompat.checkSelfPermission(StartScreen.this.getApplicationContext(), "android.permission.CAMERA") == 0;
            boolean audioGranted = cameraGranted && ContextCompat.checkSelfPermission(StartScreen.this.getApplicationContext(), "android.permission.RECORD_AUDIO") == 0;
            if (!phoneStateGranted || !cameraGranted || !audioGranted) {
                allGranted = false;
            }
            if (!allGranted) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(StartScreen.this, R.style.AlertDialog);
                builder.setTitle("Permissions Access");
                builder.setMessage("Please allow these permissions for working this app");
                builder.setPositiveButton("Grant", new GrantButtonListener(StartScreen.this));
                builder.setNegativeButton("Cancel", new CancelButtonListener(StartScreen.this));
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, ResultOfPermissions);
    }

    @Override
    public void onResume() {
        // IronSource and the AdMob banner are resumed. The Facebook banner gets no pause or resume
        // call in this class.
        super.onResume();
        IronSource.onResume(StartScreen.this);
        if (admobBannerView != null) {
            admobBannerView.resume();
        }
    }
}
