package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK class LoadAdError (the stand-ins use code 3, "No fill."). */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
