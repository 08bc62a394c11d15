/*
 * Dialog click listener that asks again for phone state, camera and microphone. startScreen is the
 * requesting activity, so its result callback receives code 3.
 */
package app.shared.core.base.common.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.elrevan.livevideocall.strangerchat.videocall.main_activities.StartScreen;

/**
 * "Grant" of StartScreen's permission dialog: asks for the three permissions again, under the same
 * request code 3 that StartScreen.onRequestPermissionsResult handles.
 */
public class GrantButtonListener implements DialogInterface.OnClickListener {
    public final StartScreen startScreen;

    public GrantButtonListener(StartScreen startScreen) {
        this.startScreen = startScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All three permissions go in one request, so the result arrives once, with one grant
        // entry per name in this order.
        ActivityCompat.requestPermissions(startScreen, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 3);
    }
}
