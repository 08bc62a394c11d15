/*
 * Wraps the package-named SharedPreferences, opened once in the constructor. Each getter reads its
 * key on every call, so values that SplashScreen stores later are seen without a new instance.
 */
package app.chat.random.video.call.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrevan.livevideocall.strangerchat.videocall.R;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Reads the ad settings that SplashScreen stores in the package-named preferences. A value that was
 * never stored falls back to the ids in the string resources, AdMob as the network and an ad on
 * every third interstitial step.
 */
public class AdManager {
    /** The callers switch on the ordinal, which is the code SplashScreen stores. */
    public enum AdNetwork { ADMOB, MEDIATION, AUDIENCE_NETWORK, IRONSOURCE }

    public final Context context;
    public final SharedPreferences preferences;

    public AdManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Interstitial network. */
    public AdNetwork getAdType() {
        // The stored int is used as an index into the enum's values, from 0 (ADMOB) to 3
        // (IRONSOURCE). A code outside 0..3 throws ArrayIndexOutOfBoundsException.
        return AdNetwork.values()[preferences.getInt("ad_type_full", 0)];
    }

    /** Banner network. */
    public AdNetwork getBannerType() {
        return AdNetwork.values()[preferences.getInt("ad_type_banner", 0)];
    }

    public String getInterstitialAdId() {
        // The string resource is resolved on every call, even when a stored value is returned
        // instead.
        return preferences.getString("ADX_FULL", context.getString(R.string.admob_interstitial_id));
    }

    public String getPreloadAdId() {
        return preferences.getString("MED_FULL", context.getString(R.string.admob_preload_id));
    }

    public String getPrimaryBannerId() {
        return preferences.getString("ADX_BANNER", context.getString(R.string.admob_banner_id));
    }

    public String getBannerId() {
        return preferences.getString("MED_BANNER", context.getString(R.string.admob_secondary_banner_id));
    }

    public String getIronSourceAppKey() {
        return preferences.getString("Appkey_IS", context.getString(R.string.ironsource_app_key));
    }

    /** An ad is shown on every N-th interstitial step. */
    public int getAdCount() {
        // The key comes from CipherClient.counternumber(). For example, a stored 2 means an ad on
        // every second step, and a missing value means every third.
        return preferences.getInt(CipherClient.counternumber(), 3);
    }
}
