/*
 * Full-screen callback for the foreground app-open ad. It raises AppOpenManager's shared
 * isShowingAd flag while the ad is up. On dismissal it clears that flag and the manager's cached
 * ad, then calls loadAd for the next one.
 */
package adsupport.callbacks;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.AppOpenManager;

/**
 * App-open ad shown when the app returns to the foreground on any screen but the splash: once it
 * closes, the next one is loaded.
 */
public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
