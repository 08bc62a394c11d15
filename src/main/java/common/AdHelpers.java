/*
 * Static, stateless wrappers over the clock, AdMob banner setup and screen metrics, each a single
 * call.
 */
package common;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Small helpers that the banner screens and AppOpenManager share.
 */
public class AdHelpers {

    /**
     * Gives callers one place to read the wall clock.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Sets the banner size on the view and returns a new ad request for it. */
    public static AdRequest buildAdRequest(AdView adView, AdSize adSize) {
        // The size goes on the view before the request is built; the request itself carries no
        // extras or targeting.
        adView.setAdSize(adSize);
        return new AdRequest.Builder().build();
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        // Fills a new DisplayMetrics from the display, so each call returns a fresh object.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }
}
