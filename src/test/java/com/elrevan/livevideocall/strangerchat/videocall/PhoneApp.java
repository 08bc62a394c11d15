/*
 * Starts the app's own MainApplication under a chosen device id: onCreate writes that id into the
 * secure ANDROID_ID setting and only then runs the parent's startup, so everything the parent does
 * at start already sees the new id.
 */
package com.elrevan.livevideocall.strangerchat.videocall;

import android.provider.Settings;

import java.util.UUID;

import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;

/**
 * The app's own MainApplication on a phone whose ANDROID_ID is the system property "app.device"
 * (the phone sets it before the app starts), or a new id for each start in the tests.
 */
public class PhoneApp extends MainApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("app.device", "phone-" + UUID.randomUUID()));
        super.onCreate();
    }
}
