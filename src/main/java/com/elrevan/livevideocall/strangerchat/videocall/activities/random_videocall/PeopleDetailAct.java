/*
 * Collects a user name and a gender choice, opens a signaling connection under that name, and
 * opens PeopleVCFindAct with the name as "self_username" once the connection reports connected or
 * after a bounded wait. The Next handler starts the connection and a Handler-driven poll. onPause
 * and onDestroy remove that poll and dismiss the dialog, so the poll cannot start the next screen
 * after it has been removed. A banner from one of four ad networks is placed in adContainer after
 * layout, with AdMob as the fallback for the others. The gender buttons only swap images.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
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

import app.net.socket.client.core.SignalingConnection;
import app.videocall.dialogs.ConnectDialog;
import app.videocall.signaling.SignalingManager;

/**
 * The activity keeps its state in public fields, which the static loadAdmobBanner also reads and
 * replaces.
 */
public class PeopleDetailAct extends AppCompatActivity {

    public ImageView nextButton;
    public EditText userNameInput;
    public ImageView clearButton;
    public ImageView maleButton;
    public ImageView femaleButton;

    /**
     * Counts poll checks in the current attempt. It is reset to 1 on success, on giving up and in
     * onPause, so each tap starts a fresh count.
     */
    public int retryCount = 1;
    public int maxRetries = 6;
    /**
     * Guards the Next handler so a second tap during a pending attempt opens no second connection
     * and posts no second poll.
     */
    public boolean connecting = false;

    public AdView adView;
    public LinearLayout adContainer;
    public com.facebook.ads.AdView fanAdView;
    public IronSourceBannerLayout ironSourceBanner;

    /**
     * Built once and reused for every attempt. It is shown when polling starts and dismissed on
     * success, on giving up, on pause and on destroy.
     */
    public ConnectDialog.ConnectDialogBuilder connectDialog;
    /**
     * Kept in fields so onPause and onDestroy can remove the pending poll. Both are replaced on
     * each new attempt.
     */
    public Handler handler;
    public Runnable runnable;


    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_detail_act);
        adContainer = findViewById(R.id.adap_container);
        nextButton = findViewById(R.id.next);
        userNameInput = findViewById(R.id.userlogin);
        clearButton = findViewById(R.id.textnull);

        maleButton = findViewById(R.id.male);
        femaleButton = findViewById(R.id.female);
        nextButton.setEnabled(true);

        connectDialog = new ConnectDialog.ConnectDialogBuilder(PeopleDetailAct.this);
        // Non-cancelable, so the dialog stays until the poll, onPause or onDestroy dismisses it.
        connectDialog.cancelable = false;

        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button sets itself to the selected image and the other to the unselected
                // one. No field records the choice.
                maleButton.setImageResource(R.drawable.male_selected);
                femaleButton.setImageResource(R.drawable.female_no_selected);
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleButton.setImageResource(R.drawable.female_selected);
                maleButton.setImageResource(R.drawable.male_no_selected);
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows an error dialog instead of connecting. A name made only of
                // spaces is not empty and passes.
                if (!userNameInput.getText().toString().equals("")) {
                    if (MainApplication.application.isNetworkConnected()) {

                        // Taps while an attempt is pending fall through and do nothing.
                        if (!connecting) {

                            connecting = true;
                            // The disabled button and the connecting flag together keep one
                            // attempt at a time. Both are restored on every exit path of the poll
                            // and in onPause.
                            nextButton.setEnabled(false);
                            connectDialog.show();
                            // The returned connection is captured by the poll below, which reads
                            // its connected flag. If it is null, the poll cannot succeed and runs
                            // until the retry limit.
                            SignalingConnection connection = SignalingManager.getInstance().connect(userNameInput.getText().toString(), PeopleDetailAct.this);
                            handler = new Handler();
                            // Polls the connection state; after maxRetries attempts it reconnects and continues anyway
                            runnable = new Runnable()
                            {
                                @Override
                                public void run() {
                                    // Runs on the thread whose looper the Handler was created on,
                                    // the click thread, so the view changes and startActivity here
                                    // need no thread switch.
                                    if (connection != null && connection.connected) {


                                        if (connectDialog != null) {
                                            connectDialog.dismiss();
                                        }
                                        connecting = false;
                                        // Reset here so a later tap, after coming back, starts
                                        // counting from 1 again.
                                        retryCount = 1;
                                        nextButton.setEnabled(true);
                                        Intent intent = new Intent(PeopleDetailAct.this, PeopleVCFindAct.class);
                                        intent.putExtra("self_username", userNameInput.getText().toString());
                                        startActivity(intent);
                                    } else {
                                        // Timing example: the first check runs at 1500 ms with
                                        // retryCount 1. Rechecks follow every 500 ms while
                                        // retryCount is 2 to 6, so the sixth and last check falls
                                        // 4000 ms after the tap.
                                        if (retryCount < maxRetries) {
                                            retryCount++;
                                            // Reposts the same runnable field, so
                                            // removeCallbacks(runnable) elsewhere cancels
                                            // whichever check is pending.
                                            handler.postDelayed(runnable, 500);
                                        } else {
                                            retryCount = 1;
                                            if (handler != null && runnable != null) {
                                                handler.removeCallbacks(runnable);
                                            }
                                            // Starts a second connect call with the same name and
                                            // does not wait for its result. The next screen opens
                                            // right after, whatever the connection state.
                                            SignalingManager.getInstance().connect(userNameInput.getText().toString(), PeopleDetailAct.this);
                                            if (connectDialog != null) {
                                                connectDialog.dismiss();
                                            }
                                            connecting = false;
                                            nextButton.setEnabled(true);


                                            Intent intent = new Intent(PeopleDetailAct.this, PeopleVCFindAct.class);
                                            intent.putExtra("self_username", userNameInput.getText().toString());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            };
                            // The first check is delayed 1500 ms, longer than the 500 ms rechecks
                            // that follow.
                            handler.postDelayed(runnable, 1500);
                        }
                    } else {
                        // Connectivity is checked before any state changes, so an offline tap
                        // leaves the button enabled and connecting false.
                        MainApplication.application.showErrorDialog(PeopleDetailAct.this, "No Internet connection!", "Internet connection is required for continue in app", "OK");
                    }

                } else {
                    MainApplication.application.showErrorDialog(PeopleDetailAct.this, "Text is Empty!", "Please! Enter your name", "OK");

                }
            }
        });


        userNameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter is consumed. Its ACTION_UP and all other keys
                // return false and reach the EditText as usual.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Enter hides the keyboard but does not submit; the user still has to tap
                    // Next.
                    imm.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the next Next tap fails the empty check until a name is typed.
                userNameInput.setText("");
            }
        });


        // Posting to the container runs the ad setup after layout, so getAdSize can read the
        // container's real width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Picks the banner network by the position of the configured ad network type
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    case 0:
                        // AdMob banner, falling back to the second AdMob unit on failure
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(PeopleDetailAct.this));
                        adView = new AdView(PeopleDetailAct.this);
                        adView.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        // Emptying the container first leaves this banner as its only child.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // The fallback replaces adView through loadAdmobBanner, which
                                // destroys the failed view before adding the new one.
                                loadAdmobBanner(PeopleDetailAct.this, MainApplication.adManager.getBannerId());
                            }
                        });
                        break;
                    case 1:
                        // AdMob banner only
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(PeopleDetailAct.this));
                        // The minimum height set just above reserves the adaptive banner's height
                        // before it loads.
                        loadAdmobBanner(PeopleDetailAct.this, MainApplication.adManager.getBannerId());
                        break;
                    case 2:
                        // Facebook banner, falling back to AdMob on error
                        fanAdView = new com.facebook.ads.AdView(PeopleDetailAct.this,
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        // The unit id comes from the WFAud_BANNER key in the app's private
                        // preferences named after the package. The fanbanid string resource is
                        // used when that key is absent.
                        com.facebook.ads.AdListener fanListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                // On error the Facebook view is never added. A SMART_BANNER AdMob
                                // view for getBannerId takes its place, built inline rather than
                                // through loadAdmobBanner.
                                adView = new AdView(PeopleDetailAct.this);
                                adView.setAdUnitId(MainApplication.adManager.getBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                AdSize adSize = AdSize.SMART_BANNER;
                                adView.setAdSize(adSize);
                                AdRequest fbGoogleErrorRequest = new AdRequest.Builder().build();
                                adView.loadAd(fbGoogleErrorRequest);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is added only after it loads, so the container
                                // shows nothing from this branch until then.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fanAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        // The listener is attached through the load config, so it must be in place
                        // before loadAd is called.
                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = fanAdView.buildLoadAdConfig().withAdListener(fanListener).build();
                        fanAdView.loadAd(loadAdConfig);
                        break;
                    case 3:
                        // IronSource banner, falling back to AdMob on failure
                        IronSource.init(PeopleDetailAct.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        // IronSource is initialised for banners each time this screen's ad setup
                        // runs, before the banner is created.
                        ironSourceBanner = IronSource.createBanner(PeopleDetailAct.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 without clearing the container, unlike the other
                        // branches.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The fallback is posted to the UI thread, so the view changes run
                                // there whichever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adView = new AdView(PeopleDetailAct.this);
                                        adView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);
                                        AdSize adSize = AdSize.SMART_BANNER;
                                        adView.setAdSize(adSize);
                                        AdRequest ironSourceFailedRequest = new AdRequest.Builder().build();
                                        adView.loadAd(ironSourceFailedRequest);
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
     * This must run after onCreate has set adContainer. It destroys and replaces activity.adView
     * and empties the container before adding the new view.
     */
    public static void loadAdmobBanner(PeopleDetailAct activity, String adUnitId) {
        // The old view is destroyed before the field is overwritten. On the first call adView is
        // null and this step is skipped.
        if (activity.adView != null) {
            activity.adView.destroy();
        }
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(adUnitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        // getAdSize reads adContainer's width. When called from the posted setup the container has
        // been laid out; otherwise the screen width is used.
        AdSize admobSize = activity.getAdSize();
        activity.adView.setAdSize(admobSize);
        AdRequest admobRequest = new AdRequest.Builder().build();
        activity.adView.loadAd(admobRequest);
    }

    @Override
    public void onDestroy() {
        // Each ad view is destroyed only if its branch created it; the fields of networks not
        // chosen stay null.
        if (adView != null) {
            adView.destroy();
        }
        if (fanAdView != null) {
            fanAdView.destroy();
        }
        super.onDestroy();
        // The IronSource banner is destroyed through the SDK rather than on the view itself.
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        // Removing the poll stops a pending check from starting PeopleVCFindAct after the activity
        // is gone.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (connectDialog != null) {
            connectDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels a pending poll and its navigation. The user has to tap again
        // after returning, and that attempt gets the full six checks.
        connecting = false;
        retryCount = 1;
        nextButton.setEnabled(true);
        // Only the AdMob view is paused here and resumed in onResume; the Facebook view gets no
        // pause or resume call.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // The IronSource SDK is told about every pause, whichever banner network was chosen.
        IronSource.onPause(this);

        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (connectDialog != null) {
            connectDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with IronSource.onPause in onPause. It is called on every resume, even when
        // another banner network was chosen.
        IronSource.onResume(this);
        if (adView != null) {
            adView.resume();
        }

    }

    /**
     * Returns an anchored adaptive AdMob banner size for the current orientation, using the width
     * in dp of the container or, before layout, of the full screen.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = this.adContainer.getWidth();
        // A zero width means the container has not been laid out yet.
        if (adWidthPixels == 0.0f) {
            adWidthPixels = (float) displayMetrics.widthPixels;
        }
        // Pixel width divided by density gives dp. For example, 1080 px at density 2.75 gives
        // 392.7, truncated to 392.
        int intWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, intWidth);
    }

}
