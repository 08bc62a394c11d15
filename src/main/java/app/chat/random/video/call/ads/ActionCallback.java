/*
 * Single-method callback holding the action to run after the interstitial step.
 */
package app.chat.random.video.call.ads;

/**
 * The user's action that waits on the interstitial step: MainApplication.showInterstitial runs it
 * at once when no ad is shown, or when the shown ad closes.
 */
public interface ActionCallback {
    void onAction();
}
