/*
 * Terms screen that records acceptance and then moves on to StartScreen. The button acts only when
 * both check boxes are ticked. It then stores true in the app's package-named preferences under
 * the key returned by CipherClient.tcondpar(), starts StartScreen and finishes this screen.
 * Otherwise a toast asks the user to accept, and the pause and resume callbacks only forward to
 * IronSource.
 */
package com.elrevan.livevideocall.strangerchat.videocall.main_activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import net.idik.lib.cipher.so.CipherClient;

public class TandCScreen extends AppCompatActivity {
    public Button tncButton;
    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tandc_screen);
        tncButton = findViewById(R.id.app_tnc);
        firstCheckBox = findViewById(R.id.cb1);
        secondCheckBox = findViewById(R.id.cb2);

        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstCheckBox.isChecked() && secondCheckBox.isChecked()) {
                    Context context = getApplicationContext();
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.tcondpar(), true).apply();
                    // StartScreen is launched from SplashScreen.currentActivity rather than from
                    // this activity, so that static reference must point to a live activity when
                    // the button is tapped.
                    SplashScreen.currentActivity.startActivity(new Intent(SplashScreen.currentActivity, StartScreen.class));
                    finish();
                } else {
                    Toast.makeText(TandCScreen.this, "Please! Accept Above conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(TandCScreen.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(TandCScreen.this);
    }
}
