/*
 * Clears MainApplication's preloadedAdmobAd slot when the ad shows and again when it closes. On
 * close it also starts loading a replacement into that slot through the shared preloadCallback.
 */
package app.chat.random.video.call.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.PreloadAdCallback;

/**
 * Full-screen callback of the preloaded AdMob ad. The user's action has already run whenever this
 * ad is shown, so it only empties the slot and loads the next preload ad once this one closes.
 */
public class PreloadFullScreenCallback extends FullScreenContentCallback {
    public final PreloadAdCallback loadCallback;

    public PreloadFullScreenCallback(PreloadAdCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Emptying the slot as soon as the ad shows keeps the same ad object from being handed out
        // again while it is on screen.
        MainApplication.preloadedAdmobAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        MainApplication.preloadedAdmobAd = null;
        // loadCallback only supplies the activity used as the load context. The load result is
        // delivered to MainApplication.preloadCallback.
        InterstitialAd.load(loadCallback.activity, MainApplication.adManager.getPreloadAdId(), new AdRequest.Builder().build(), MainApplication.preloadCallback);
    }
}
