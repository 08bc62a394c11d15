package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK class AdRequest: an empty request (no targeting is set). */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
