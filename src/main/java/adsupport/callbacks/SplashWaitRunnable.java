/*
 * Polls on the manager's handler until an app-open ad can be shown on the splash or the deadline
 * passes, and either outcome ends the polling. The splash is then left either here or by
 * SplashAdCallback once the shown ad closes.
 */
package adsupport.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.AppOpenManager;
import com.elrevan.livevideocall.strangerchat.videocall.main_activities.SplashScreen;
import com.elrevan.livevideocall.strangerchat.videocall.main_activities.StartScreen;
import com.elrevan.livevideocall.strangerchat.videocall.main_activities.TandCScreen;

import common.AdHelpers;

import net.idik.lib.cipher.so.CipherClient;

/**
 * The splash screen's wait for an app-open ad: every 100 ms it shows the ad once one is cached, and
 * after 4 s from resumeTimeMillis it leaves the splash without one.
 */
public class SplashWaitRunnable implements Runnable {
    public final AppOpenManager manager;

    public SplashWaitRunnable(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The comparison is strict, so at exactly 4000 ms the ad check still runs once more.
        if (AdHelpers.currentTimeMillis() - manager.resumeTimeMillis > 4000L) {
            // Removing this runnable also drops any other queued copy of it, so no later tick can
            // leave the splash a second time.
            manager.handler.removeCallbacks(this);
            leaveSplash();
            return;
        }
        // isShowingAd is checked so that a new ad is not shown over one that is already on screen.
        if (!AppOpenManager.isShowingAd && manager.isAdAvailable()) {
            manager.handler.removeCallbacks(this);
            manager.appOpenAd.setFullScreenContentCallback(new SplashAdCallback(manager));
            manager.appOpenAd.show(manager.currentActivity);
        } else {
            // With no ad available, about 40 ticks of 100 ms pass before the deadline ends the
            // wait.
            manager.handler.postDelayed(this, 100);
        }
    }

    /**
     * Opens TandCScreen until the terms are accepted (the flag under CipherClient.tcondpar()),
     * StartScreen after that, and finishes the splash.
     */
    public static void leaveSplash() {
        Activity splash = SplashScreen.currentActivity;
        // The flag is read from the package-named preferences and defaults to false, so a fresh
        // install sees TandCScreen first.
        if (!splash.getSharedPreferences(splash.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(), false)) {
            splash.startActivity(new Intent(splash, TandCScreen.class));
        } else {
            splash.startActivity(new Intent(splash, StartScreen.class));
        }
        splash.finish();
    }
}
