/*
 * Activity showing four guide buttons. It starts loading an interstitial in onCreate and routes
 * every click through MainApplication.showInterstitial. That call runs the startActivity lambda
 * either at once or after the ad closes. onPause cancels a pending ad show and its loading dialog
 * on MainApplication's shared static state. IronSource is told of each pause and resume.
 */
package com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;

/**
 * The couple-advice home: each button opens one guide screen after the interstitial step.
 */
public class AdviceMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advice_main_act);

        // Loading starts here so that an ad may be ready by the first click. A click that comes
        // before then still goes through showInterstitial.
        MainApplication.loadInterstitial(this);

        // Each lambda captures this activity, and the guide is started from it whenever
        // showInterstitial runs the action.
        findViewById(R.id.guideMenu).setOnClickListener(v -> MainApplication.showInterstitial(() -> startActivity(new Intent(this, GuideActivity.class)), this));
        findViewById(R.id.guideFive).setOnClickListener(v -> MainApplication.showInterstitial(() -> startActivity(new Intent(this, GuideFiveActivity.class)), this));
        findViewById(R.id.guideFour).setOnClickListener(v -> MainApplication.showInterstitial(() -> startActivity(new Intent(this, GuideFourActivity.class)), this));
        findViewById(R.id.guideDetailThree).setOnClickListener(v -> MainApplication.showInterstitial(() -> startActivity(new Intent(this, GuideDetailThree.class)), this));
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // Like the guide screens: a pending ad step and its dialog do not outlive this screen.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
