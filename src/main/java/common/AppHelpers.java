/*
 * Stateless helpers that screens call directly: profile strings in the default shared preferences,
 * a connectivity check that also shows a toast, a 12-hour time formatter for epoch-millisecond
 * strings, and native ad loading. loadNativeAd reads its ad type and unit ids from the
 * package-named preferences, which are separate from the default ones used for the profile. It
 * then passes the loaded ad's headline to showHeadline, which replaces the container's content.
 * Nothing is kept between calls.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own static helpers: the profile preferences, the network check, the chat time format
 * and the native ad loader.
 */
public class AppHelpers {

    /** Reads a profile value (name "nm", gender "gndr", country "ctr"). */
    public static String getProfileValue(Context context, String key, String defaultValue) {
        // Shares the default preferences with saveProfileValue; defaultValue is returned while the
        // key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /** Writes a profile value read by getProfileValue. */
    public static void saveProfileValue(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // value for an immediate getProfileValue.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** True when a network is connected; otherwise tells the user so and returns false. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as disconnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        // Every false result shows this toast, so the context must be able to show one.
        Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Formats a message time, given as a string of epoch milliseconds, for the chat list. */
    public static String formatChatTime(String time) {
        try {
            // Builds a new formatter per call; "hh:mm a" gives a 12-hour time with an AM/PM marker
            // in the default locale and time zone, for example 09:05 PM.
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            // Null, empty and non-numeric text all make parseLong throw NumberFormatException, so
            // the row shows no time instead of failing.
            return "";
        }
    }

    /**
     * Loads a native ad of the stored native network ("ad_type_native": 0 AdMob, 1 mediation,
     * 2 Audience Network, 3 ironSource, which has no native ad and uses the mediation unit) into
     * admobNative or, for Audience Network, fbContainer. A loaded ad shows its headline there and
     * makes the container visible; a failed load leaves it as it is.
     */
    public static void loadNativeAd(Activity activity, LinearLayout admobNative, NativeAdLayout fbContainer) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // A missing key means type 0, AdMob.
        int type = prefs.getInt("ad_type_native", 0);
        if (type == 2) {
            // The unit id comes from the pref_fannat preference, falling back to the fannatid
            // resource.
            com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(activity, prefs.getString("pref_fannat", activity.getString(R.string.fannatid)));
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // nativeAd is captured from the enclosing scope, so its headline is read only
                    // once the load has completed.
                    showHeadline(fbContainer, nativeAd.getAdHeadline());
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
            // Audience Network ends here; the AdMob loader below is never built for type 2.
            return;
        }
        // Type 0 takes the AdMob unit; every other value, including 1, 3 or an unknown number such
        // as 5, takes the mediation unit from pref_mednat.
        String adUnitId = type == 0 ? prefs.getString("pref_nat", activity.getString(R.string.admob_native_id))
                : prefs.getString("pref_mednat", activity.getString(R.string.admob_mediation_native_id));
        // Only a loaded ad reaches forNativeAd; with no ad listener attached, a failed load leaves
        // admobNative as it was.
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(nativeAd -> showHeadline(admobNative, nativeAd.getHeadline()))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private static void showHeadline(ViewGroup container, String headline) {
        TextView headlineView = new TextView(container.getContext());
        headlineView.setText(headline);
        // Earlier children, such as a previous headline, are removed first, so repeated loads
        // leave exactly one TextView.
        container.removeAllViews();
        container.addView(headlineView);
        // A container may start hidden; it becomes visible only once a headline has been added.
        container.setVisibility(View.VISIBLE);
    }
}
