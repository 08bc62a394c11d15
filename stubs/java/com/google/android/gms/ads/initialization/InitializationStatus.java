package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK interface InitializationStatus (used as a type only). */
public interface InitializationStatus {
}
