package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Meta Audience Network SDK class AudienceNetworkAds: no network; every ad load
 * answers "no fill" unless a test has called setTestFill(true).
 */
public class AudienceNetworkAds {
    static boolean testFill;

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here; the SDK's initialize starts the SDK.
     */
    public static void initialize(Context context) {
    }

    /** Only tests call this: true makes later loads fill, false (the default) answers "no fill". */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }
}
