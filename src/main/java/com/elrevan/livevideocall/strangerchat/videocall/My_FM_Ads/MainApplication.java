/*
 * Runs app-wide setup and drives interstitial ads across four networks chosen by AdManager's ad
 * type: AdMob, a preload-only AdMob path, Audience Network and ironSource. loadInterstitial
 * fetches the chosen network's ad into static fields. On any load failure it falls back to an
 * AdMob ad with the preload id through PreloadAdCallback, which fills preloadedAdmobAd.
 * showInterstitial counts calls in adCounter; once the count reaches AdManager's threshold it
 * shows the primary ad after a 2250 ms non-cancelable dialog, or else the preloaded ad, and the
 * caller's ActionCallback runs either at once or when the ad closes. onCreate must have set
 * adManager before either helper is called.
 */
package com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import app.chat.random.ChatApp;
import app.videocall.dialogs.ConnectingAdDialog;

import app.chat.random.video.call.ads.ActionCallback;
import app.chat.random.video.call.ads.AdManager;

import java.util.ArrayList;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

/**
 * All ad state is static, so activities can call the ad helpers without an instance; application
 * refers to the instance only once onCreate has run.
 */
public class MainApplication extends ChatApp {
    public static MainApplication application;
    /**
     * Created in onCreate; it supplies the ad type, the ad ids and the show threshold, so both
     * static ad methods need onCreate to have run first.
     */
    public static AdManager adManager;
    /**
     * Holds the dialog most recently shown before a primary ad; each queued task dismisses its own
     * captured copy instead of reading this field.
     */
    public static ConnectingAdDialog.ConnectingAdDialogBuilder loadingDialog;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Replaced by every showInterstitial call that queues a delayed primary ad, together with
     * pendingShowTask.
     */
    public static Handler handler;
    public static InterstitialAd admobInterstitial;
    public static boolean termsAccepted = false;
    public static boolean isLoadingAd = false;
    public static Runnable pendingShowTask = null;
    /**
     * Counts showInterstitial calls since the last ad was shown; it is reset to 0 only after an ad
     * is shown.
     */
    public static int adCounter = 0;
    /**
     * Fallback AdMob ad filled by PreloadAdCallback; it is shown when the primary network has
     * nothing ready.
     */
    public static InterstitialAd preloadedAdmobAd = null;
    /**
     * Kept so that showInterstitial can reload a dismissed AdMob ad with the same callback that
     * loadInterstitial created.
     */
    public static InterstitialAdLoadCallback admobLoadCallback = null;
    /**
     * Shared fallback callback, replaced on each loadInterstitial call, so every fallback load
     * stores its ad in preloadedAdmobAd.
     */
    public static InterstitialAdLoadCallback preloadCallback = null;

    /**
     * Returns false if the text contains, ignoring case, any term from the blocked-term set saved
     * in the app's private preferences, and true when no set is saved. For example, with the terms
     * {"spam"}, the text "No SPAM here" gives false.
     */
    public static boolean isTextAllowed(String text) {
        Application application = ChatApp.instance;
        SharedPreferences sharedPreferences = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
        boolean isAllowed = true;

        // The key comes from CipherClient; a null result means no blocked terms were saved, so
        // every text is allowed.
        Set<String> blockedTerms = sharedPreferences.getStringSet(CipherClient.userblocktext(), null);
        if (blockedTerms != null) {
            ArrayList<String> blockedTermList = new ArrayList<>(blockedTerms);
            for (int i = 0; i < blockedTermList.size(); i++) {
                String term = blockedTermList.get(i);
                // Once a term matches, isAllowed stays false for the rest of the loop, because the
                // first test then fails for every later term.
                if (isAllowed && !text.toLowerCase().contains(term.toLowerCase())) {
                    isAllowed = true;
                } else {
                    isAllowed = false;
                }
            }
        }
        return isAllowed;
    }

   /**
    * Starts an asynchronous load for the current network. Callbacks write the static fields, so a
    * later showInterstitial sees the ad only after loading has finished.
    */
   public static void loadInterstitial(final Activity activity) {
        // Built first because the failure path of each network uses it to load the AdMob fallback.
        preloadCallback = new PreloadAdCallback(activity);
        switch (adManager.getAdType().ordinal()) {
            case 0: // AdMob
                admobLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        admobInterstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field makes showInterstitial skip the primary AdMob path
                        // and try the preloaded ad instead.
                        admobInterstitial = null;
                        if(activity!=null){
                            // AdMob loads are posted to the UI thread because the SDK expects them
                            // on the main thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InterstitialAd.load(activity,adManager.getPreloadAdId(),new AdRequest.Builder().build(), preloadCallback);
                                }
                            });
                        }
                    }
                };
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAd.load(activity, adManager.getInterstitialAdId(), new AdRequest.Builder().build(), admobLoadCallback);
                    }
                });
                break;
            case 1: // preloaded AdMob ad only
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAd.load(activity, adManager.getPreloadAdId(), new AdRequest.Builder().build(), preloadCallback);
                    }
                });
                break;
            case 2: // Audience Network
                // The placement id is read from AdManager's preferences and falls back to the
                // bundled fanintid string when none is stored.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adManager.preferences.getString("WFAud_FULL", adManager.context.getResources().getString(R.string.fanintid)));
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A failed Audience Network load falls back to loading an AdMob ad with
                        // the preload id.
                        if(activity!=null){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InterstitialAd.load(activity,adManager.getPreloadAdId(),new AdRequest.Builder().build(), preloadCallback);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                }).build());
                break;
            case 3: // ironSource
                // The listener is set right after the load starts; showInterstitial later sets a
                // new listener for the events that follow a show.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {

                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        // A failed ironSource load falls back to the AdMob preload id, like the
                        // other networks.
                        if(activity!=null){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InterstitialAd.load(activity,adManager.getPreloadAdId(),new AdRequest.Builder().build(), preloadCallback);
                                }
                            });
                        }
                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {

                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }
                });
                break;
        }
    }




    /**
     * Returns true when an ad is shown or queued and false otherwise. Each call increments
     * adCounter. For example, with getAdCount() of 3, the first two calls only run callback and
     * return false, and the third shows an ad if one is ready. Unless a primary ad is queued,
     * callback runs before the method returns.
     */
    public static boolean showInterstitial(ActionCallback callback, Activity activity) {
        switch (adManager.getAdType().ordinal()) {
            case 0: // AdMob
                adCounter++;
                // The nested if has no braces, so only the readiness check is guarded; when either
                // test fails, control drops to the immediate callback below.
                if (adCounter >= adManager.getAdCount())
                    if (admobInterstitial != null) {
                        loadingDialog = new ConnectingAdDialog.ConnectingAdDialogBuilder(activity);
                        loadingDialog.cancelable = false;
                        loadingDialog.show();
                        // Captured in a final local so the delayed task dismisses this dialog even
                        // if a later call replaces the static loadingDialog.
                        ConnectingAdDialog.ConnectingAdDialogBuilder connectingAdDialogBuilder = loadingDialog;
                        // The no-argument Handler binds to the calling thread's Looper, so this
                        // must run on a thread that has one, normally the UI thread.
                        handler = new Handler();
                        // After the 2250 ms non-cancelable "connecting" dialog, the main ad is
                        // shown. The callback is deferred until the ad is dismissed
                        // or fails to show.
                        pendingShowTask = new Runnable() {
                            @Override
                            public void run() {
                                if (connectingAdDialogBuilder != null) {
                                    connectingAdDialogBuilder.dismiss();
                                }
                                admobInterstitial.show(activity);
                                admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Dismissal reloads the primary ad with the callback saved
                                        // by loadInterstitial, then lets the caller continue.
                                        admobInterstitial = null;
                                        if(activity!=null){
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    InterstitialAd.load(activity,adManager.getInterstitialAdId(), new AdRequest.Builder().build(), admobLoadCallback);
                                                }
                                            });
                                        }
                                        callback.onAction();
                                    }
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                                        // When the ad fails to show, the caller still continues,
                                        // but no reload starts here.
                                        admobInterstitial = null;
                                        callback.onAction();
                                    }
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared as soon as the ad is on screen, so a later call
                                        // cannot show the same ad again.
                                        admobInterstitial = null;
                                    }
                                });
                                // The counter resets only when the delayed task runs, so calls
                                // made during the 2250 ms wait keep counting.
                                adCounter = 0;
                            }
                        };
                        handler.postDelayed(pendingShowTask, 2250);
                        return true;
                    }
                // Reached when the threshold is not met or no primary ad is loaded; the caller
                // continues immediately.
                callback.onAction();
                // adCounter is not reset when nothing is shown, so every later call keeps meeting
                // the threshold until an ad appears.
                if (adCounter >= adManager.getAdCount()) {
                    if(preloadedAdmobAd!=null){
                        // The preloaded ad is shown after callback has already run.
                        preloadedAdmobAd.show(activity);
                        adCounter = 0;
                        return true;
                    }
                }
                break;
            case 1: // preloaded AdMob ad only
                // In this mode callback runs before counting, and only the preloaded ad can
                // appear.
                callback.onAction();
                adCounter++;
                if (adCounter >= adManager.getAdCount()) {
                    if(preloadedAdmobAd!=null){
                        preloadedAdmobAd.show(activity);
                        adCounter = 0;
                        return true;
                    }
                }
                break;
            case 2: // Audience Network
                adCounter++;
                if (adCounter >= adManager.getAdCount()) {
                    // isAdLoaded keeps the code from showing a Facebook ad that is still loading
                    // or failed to load.
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        loadingDialog = new ConnectingAdDialog.ConnectingAdDialogBuilder(activity);
                        loadingDialog.cancelable = false;
                        loadingDialog.show();
                        ConnectingAdDialog.ConnectingAdDialogBuilder connectingAdDialogBuilder = loadingDialog;
                        handler = new Handler();
                        pendingShowTask = new Runnable() {
                            public void run() {
                                if (connectingAdDialogBuilder != null) {
                                    connectingAdDialogBuilder.dismiss();
                                }
                                facebookInterstitial.show();
                                // The new load config carries the listener whose dismissal handler
                                // starts another load and runs callback, so the caller continues
                                // through this listener.
                                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // If the reload fails, the AdMob preload id is loaded as a
                                        // fallback.
                                        if(activity!=null){
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    InterstitialAd.load(activity,adManager.getPreloadAdId(),new AdRequest.Builder().build(), preloadCallback);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        facebookInterstitial.loadAd();
                                        callback.onAction();
                                    }
                                }).build());
                                // Reset once the ad has been shown, so the next run of the
                                // threshold starts from zero.
                                adCounter = 0;
                            }
                        };
                        handler.postDelayed(pendingShowTask, 2250);
                        return true;
                    }
                }
                callback.onAction();
                if (adCounter >= adManager.getAdCount()) {
                    if(preloadedAdmobAd!=null){
                        preloadedAdmobAd.show(activity);
                        adCounter = 0;
                        return true;
                    }
                }
                break;
            case 3: // ironSource
                adCounter++;
                if (adCounter >= adManager.getAdCount()) {
                    // Proceeds only when ironSource reports that an interstitial is loaded.
                    if (IronSource.isInterstitialReady()) {
                        loadingDialog = new ConnectingAdDialog.ConnectingAdDialogBuilder(activity);
                        loadingDialog.cancelable = false;
                        loadingDialog.show();
                        ConnectingAdDialog.ConnectingAdDialogBuilder connectingAdDialogBuilder = loadingDialog;
                        handler = new Handler();
                        pendingShowTask = new Runnable() {
                            public void run() {
                                if (connectingAdDialogBuilder != null) {
                                    connectingAdDialogBuilder.dismiss();
                                }
                                IronSource.showInterstitial();
                                // The listener is replaced right after showing, so close and
                                // show-failure events reach the caller's callback.
                                IronSource.setInterstitialListener(new InterstitialListener() {
                                    @Override
                                    public void onInterstitialAdReady() {

                                    }

                                    @Override
                                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                        if(activity!=null){
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    InterstitialAd.load(activity,adManager.getPreloadAdId(),new AdRequest.Builder().build(), preloadCallback);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onInterstitialAdOpened() {

                                    }

                                    @Override
                                    public void onInterstitialAdClosed() {
                                        // Closing starts the next ironSource load before the
                                        // caller continues.
                                        IronSource.loadInterstitial();
                                        callback.onAction();
                                    }


                                    @Override
                                    public void onInterstitialAdShowSucceeded() {

                                    }

                                    @Override
                                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                        // A failed show lets the caller continue but starts no
                                        // reload.
                                        callback.onAction();
                                    }

                                    @Override
                                    public void onInterstitialAdClicked() {

                                    }
                                });
                                adCounter = 0;
                            }
                        };
                        handler.postDelayed(pendingShowTask, 2250);
                        return true;
                    }
                }
                callback.onAction();
                if (adCounter >= adManager.getAdCount()) {
                    if(preloadedAdmobAd!=null){
                        preloadedAdmobAd.show(activity);
                        adCounter = 0;
                        return true;
                    }
                }
                break;
        }
        // Reached whenever nothing was shown or queued, including below the threshold.
        return false;
    }


    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Shows a top-aligned, full-width error dialog with the given title, message and button label.
     */
    public void showErrorDialog(Activity activity, String title, String message, String buttonLabel) {

        final Dialog dialog = new Dialog(activity);

        // The title feature must be removed before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the dia_error layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both cancel paths turned off, the button is the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dia_error);

        TextView titleText = dialog.findViewById(R.id.title_txt);
        TextView messageText = dialog.findViewById(R.id.msg_txt);
        TextView buttonText = dialog.findViewById(R.id.btntext);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Dims the activity behind the dialog to 70 percent.
        window.setDimAmount(0.7f);

        titleText.setText(title);
        messageText.setText(message);
        buttonText.setText(buttonLabel);

        buttonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onCreate() {
        // ChatApp's own setup runs before the ad SDKs start.
        super.onCreate();
        // adManager is built before the SDKs because both static ad helpers read it.
        adManager = new AdManager(this);
        AudienceNetworkAds.initialize(this);
        // Nothing waits on initialization, since the completion listener is empty.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        new AppOpenManager(this);
        // Assigned last, so application stays null until onCreate finishes.
        application = this;
    }

}
