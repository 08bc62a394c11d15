package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK class AdError: the code and message are not kept. */
public class AdError {
    /**
     * Code and message are dropped here, unlike the SDK's AdError, which returns them from getCode
     * and getMessage.
     */
    public AdError(int code, String message) {
    }
}
