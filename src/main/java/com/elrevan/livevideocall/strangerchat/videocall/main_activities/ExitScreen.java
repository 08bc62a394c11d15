/*
 * Shows an exit confirmation screen and loads a native ad through AppHelpers, passing it both the
 * AdMob and the Facebook native containers. Confirming finishes the activity held in
 * StartScreen.current, when that static reference is set, and then finishes this screen. Declining
 * closes only this screen, which returns the user to the activity below it.
 */
package com.elrevan.livevideocall.strangerchat.videocall.main_activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.ironsource.mediationsdk.IronSource;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import common.AppHelpers;

public class ExitScreen extends AppCompatActivity {
    public Button yes;
    public Button no;
    public LinearLayout admobNativeLayout;
    public NativeAdLayout nativeAdLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exit_screen);
        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);

        admobNativeLayout = findViewById(R.id.admobNative);
       nativeAdLayout = findViewById(R.id.native_ad_container);

       AppHelpers.loadNativeAd(ExitScreen.this,admobNativeLayout,nativeAdLayout);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StartScreen.current is shared static state; the null check covers the case where
                // no start screen is recorded, and then only this screen closes.
                if(StartScreen.current!=null)
                    StartScreen.current.finish();


                ExitScreen.this.finish();

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitScreen.this.finish();

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause and resume are forwarded to the IronSource SDK for this activity.
        IronSource.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        IronSource.onResume(this);

    }

}
