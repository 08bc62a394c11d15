/*
 * Manages one AdMob app-open ad for the whole process: it loads an ad, keeps it for under four
 * hours and shows it when the app comes to the foreground. It listens to every activity's
 * lifecycle, to track the current activity and notice the splash screen pausing, and to the
 * process lifecycle, whose ON_START calls onStart. On the splash screen a handler loop polls every
 * 100 ms for a loaded ad, shows it if one appears, and otherwise after 4 seconds moves on to the
 * terms screen or the start screen depending on a stored flag. The inline splash callback clears
 * the ad after it closes and starts a new load.
 */
package com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.elrevan.livevideocall.strangerchat.videocall.R;
import com.elrevan.livevideocall.strangerchat.videocall.main_activities.SplashScreen;
import com.elrevan.livevideocall.strangerchat.videocall.main_activities.StartScreen;
import com.elrevan.livevideocall.strangerchat.videocall.main_activities.TandCScreen;

import common.AdHelpers;
import adsupport.callbacks.AppOpenAdCallback;
import adsupport.callbacks.SplashAdCallback;
import adsupport.callbacks.SplashWaitRunnable;

import java.util.Date;

import net.idik.lib.cipher.so.CipherClient;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * The cached ad; null means none has loaded yet or the last one was used.
     */
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    public final MainApplication application;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * When the cached ad finished loading; isAdAvailable measures its age from here.
     */
    public long loadTimeMillis = 0L;
    /**
     * True from onAdShowedFullScreenContent until dismissal, and checked before any show so a
     * second ad is not put over the first.
     */
    public static boolean isShowingAd = false;
    /**
     * Set when the splash screen pauses; onActivityResumed restarts the wait loop only when it is
     * true, that is, when the splash comes back rather than on its first resume.
     */
    public boolean splashPaused = false;
    /**
     * The handler and runnable are created once and reused, so onActivityPaused removes the same
     * runnable instance that was posted.
     */
    public Handler handler;
    public Runnable splashWaitRunnable;
    /**
     * Start of the current 4-second splash wait window.
     */
    public long resumeTimeMillis;

    /**
     * Both registrations are needed: without the activity callbacks currentActivity is never set,
     * and without the process observer onStart never fires.
     */
    public AppOpenManager(MainApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Does nothing while a fresh ad is cached, so repeated calls do not replace it. A failed load
     * leaves appOpenAd as it was, so the next foreground event tries again. The ad unit id comes
     * from the private preference "ADX_APPOPEN", with the string resource as default.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTimeMillis = AdHelpers.currentTimeMillis();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {}
                };

        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(
                application,
                application.getSharedPreferences(application.getPackageName(),Context.MODE_PRIVATE).getString("ADX_APPOPEN",application.getResources().getString(R.string.admob_appopenid)),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    public boolean isAdAvailable() {
        // 4 * 60 * 60 * 1000 = 14,400,000 ms; an ad loaded at time t is available at t +
        // 14,399,999 and expired at t + 14,400,000.
        return appOpenAd != null && AdHelpers.currentTimeMillis() - loadTimeMillis < 4 * 60 * 60 * 1000;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Updated on both start and resume, so show() always targets the activity most recently
        // brought forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

        // Restarts the wait only when the splash screen returns after a pause, with a new window
        // starting now.
        if (activity instanceof SplashScreen && splashPaused) {
            resumeTimeMillis = AdHelpers.currentTimeMillis();

            if (handler == null || splashWaitRunnable == null) {
                handler = new Handler();
                splashWaitRunnable = new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = AdHelpers.currentTimeMillis();

                        // Example: resumed at 10,000 ms, a check at 14,001 ms exceeds 4000 and
                        // navigates. A missing flag reads as false, which leads to TandCScreen.
                        if (currentTime - resumeTimeMillis > 4000L) {
                            handler.removeCallbacks(this);
                            if (!SplashScreen.currentActivity.getSharedPreferences(SplashScreen.currentActivity.getPackageName(),Context.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(),false)) {
                                SplashScreen.currentActivity.startActivity(new Intent(SplashScreen.currentActivity,TandCScreen.class));
                                SplashScreen.currentActivity.finish();
                            }
                            else{
                                SplashScreen.currentActivity.startActivity(new Intent(SplashScreen.currentActivity,StartScreen.class));
                                SplashScreen.currentActivity.finish();
                            }
                            return;
                        }

                        // Polling stops as soon as an ad is ready and none is on screen;
                        // navigation then happens from the dismissal callback.
                        if (!isShowingAd && isAdAvailable()) {
                            handler.removeCallbacks(this);
                            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Set the reference to null so isAdAvailable() returns false.
                                    appOpenAd = null;
                                    isShowingAd = false;
                                    if (!SplashScreen.currentActivity.getSharedPreferences(SplashScreen.currentActivity.getPackageName(),Context.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(),false)) {
                                        SplashScreen.currentActivity.startActivity(new Intent(SplashScreen.currentActivity,TandCScreen.class));
                                        SplashScreen.currentActivity.finish();
                                    }
                                    else{
                                        SplashScreen.currentActivity.startActivity(new Intent(SplashScreen.currentActivity,StartScreen.class));
                                        SplashScreen.currentActivity.finish();
                                    }
                                    // A new load starts right after dismissal, so the next return
                                    // to the foreground can have an ad.
                                    loadAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // A failed show is handled like a dismissal, so the splash
                                    // screen still moves on.
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    isShowingAd = true;
                                }
                            };

                            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                            appOpenAd.show(currentActivity);
                        } else {
                            // Checks again in 100 ms, about 40 checks within the 4-second window.
                            handler.postDelayed(this, 100);
                        }
                    }
                };
            }

            // The first check runs on the next pass of the main loop, not after a delay.
            handler.post(splashWaitRunnable);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Stopping the loop while the splash is paused keeps it from showing an ad or navigating
        // in the background; splashPaused lets onActivityResumed start it again.
        if (activity instanceof SplashScreen) {
            splashPaused = true;
            if (handler != null && splashWaitRunnable != null)
                handler.removeCallbacks(splashWaitRunnable);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed; the next start or resume sets it again.
        currentActivity = null;
    }

    /**
     * Called by ProcessLifecycleOwner when the app as a whole enters the foreground. On the splash
     * screen it either shows a ready ad or starts a load plus the wait loop; on other screens it
     * shows a ready ad or loads one for next time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity instanceof SplashScreen) {
            if (!isShowingAd && isAdAvailable()) {
                FullScreenContentCallback fullScreenContentCallback = new SplashAdCallback(this);

                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            } else {
                loadAd();
                // Resets the wait window so the 4-second deadline counts from this foreground
                // event.
                resumeTimeMillis = new Date().getTime();

                if (handler == null || splashWaitRunnable == null) {
                    handler = new Handler();
                    splashWaitRunnable = new SplashWaitRunnable(this);
                }

                handler.post(splashWaitRunnable);
            }
        } else {
            if (!isShowingAd && isAdAvailable()) {
                FullScreenContentCallback fullScreenContentCallback = new AppOpenAdCallback(this);

                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            } else {
                loadAd();
            }
        }
    }
}
