package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK class MobileAds: no network; every ad load answers "no fill"
 * unless a test has called setTestFill(true).
 */
public class MobileAds {
    private static boolean testFill;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes on a later main-looper turn with an empty status; nothing is started, unlike
        // the SDK.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /** Only tests call this: true makes later loads fill, false (the default) answers "no fill". */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Whether loads fill; read by the stand-in ad classes. */
    public static boolean isTestFill() {
        return testFill;
    }
}
