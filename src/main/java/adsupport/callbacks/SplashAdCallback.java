/*
 * Full-screen callback that SplashWaitRunnable sets on the splash ad. It sets the shared
 * isShowingAd flag while the ad is shown. Dismissal and a failure to show both clear the cached ad
 * and the flag, leave the splash through SplashWaitRunnable.leaveSplash, and load the next ad.
 */
package adsupport.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.AppOpenManager;

/**
 * App-open ad shown on the splash screen: the splash is left when the ad closes, or when it cannot
 * be shown.
 */
public class SplashAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public SplashAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        SplashWaitRunnable.leaveSplash();
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A show failure takes the dismissal path, so the splash is left even when no ad appeared.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
